/*
 * Pairs each #EXTINF name with the first link line after it, reading the text as UTF-8 line by
 * line. parse() reads the constructor's stream. parseFile runs a fresh parser on a file it opens
 * itself and leaves this instance's stream unused.
 */
package parser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import model.PlayItem;

/**
 * Reads the #EXTINF entries of an M3U playlist: the text after the entry's last comma is the
 * channel's name, the next line that is not a comment its link.
 */
public class M3uParser {
    private final InputStream stream;

    /** stream is the playlist that parse() reads; parseFile opens its own. */
    public M3uParser(InputStream stream) {
        this.stream = stream;
    }

    /** The channels of the playlist file at path, or null when it can't be read. */
    public ArrayList<PlayItem> parseFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return new M3uParser(in).parse();
        } catch (IOException e) {
            // null marks an unreadable file. An empty list means a readable file with no entries.
            return null;
        }
    }

    /** The channels of the stream given to the constructor. */
    public ArrayList<PlayItem> parse() throws IOException {
        ArrayList<PlayItem> channels = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        String name = null;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXTINF")) {
                // lastIndexOf returns -1 when there is no comma, so then the whole line becomes
                // the name. For #EXTINF:-1 group="A,B",News 24 the name is "News 24".
                name = line.substring(line.lastIndexOf(',') + 1).trim();
            } else if (name != null && !line.isEmpty() && !line.startsWith("#")) {
                channels.add(new PlayItem(name, line));
                name = null;
            }
        }
        return channels;
    }
}
