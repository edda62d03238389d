/*
 * A read-only holder: nothing here sets name or path, so a plain new ChannelItem() returns null
 * from both getters.
 */
package model;

/** A default playlist as the online database holds it: its name and the path of its M3U. */
public class ChannelItem {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
