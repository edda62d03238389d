/*
 * An immutable name and URL, used both for stored playlists and for the channels M3uParser reads.
 */
package model;

/** A playlist or a channel: a name and the URL or path it is read from. */
public class PlayItem {
    private final String name;
    private final String url;

    public PlayItem(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
