/*
 * An immutable pair of a playlist's location and its display name, both fixed at construction.
 */
package utils;

/** What an import task is given: the playlist's URL or file path and its name. */
public class PlaylistSource {
    public final String url;
    public final String name;

    public PlaylistSource(String url, String name) {
        this.url = url;
        this.name = name;
    }
}
