/*
 * Feeds M3U text to M3uParser from memory and checks how entries are formed and what unreadable
 * input returns.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;

import model.PlayItem;

public class M3uParserTest {
    private static ArrayList<PlayItem> parse(String text) throws Exception {
        return new M3uParser(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).parse();
    }

    @Test
    public void entryIsNamedAfterItsLastCommaAndLinkedToTheNextNonCommentLine() throws Exception {
        // Trace: the orphan URL before any #EXTINF is dropped; News takes the text after its last
        // comma, trimmed to Live, and the next non-comment, non-blank line, trimmed, as its URL;
        // Skipped is overwritten by the following #EXTINF; the final entry has no link and is
        // dropped, leaving 2.
        ArrayList<PlayItem> channels = parse("#EXTM3U\nhttp://tv.test/orphan\n"
                + "#EXTINF:-1 group-title=\"a,b\",News, Live \n#EXTVLCOPT:x\n\n  http://tv.test/news  \n"
                + "#EXTINF:-1,Skipped\n#EXTINF:-1,Music\nhttp://tv.test/music\n#EXTINF:-1,No link\n");
        assertEquals(2, channels.size());
        assertEquals("Live", channels.get(0).getName());
        assertEquals("http://tv.test/news", channels.get(0).getUrl());
        assertEquals("Music", channels.get(1).getName());
        assertEquals("http://tv.test/music", channels.get(1).getUrl());
    }

    @Test
    public void emptyPlaylistGivesNoEntryAndAnUnreadableOneNull() throws Exception {
        assertTrue(parse("#EXTM3U\n").isEmpty());
        assertNull(new M3uParser(null).parseFile("/no/such/file.m3u"));
        assertNull(new UrlParser().parseUrl("not a url"));
    }
}
