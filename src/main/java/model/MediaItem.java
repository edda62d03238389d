/*
 * An immutable title and path; DatabaseHelper.getMediaItems fills path from a channel's link
 * column, the stream address.
 */
package model;

/** A stored channel as the channel grid shows it. */
public class MediaItem {
    private final String title;
    private final String path;

    public MediaItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
