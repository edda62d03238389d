/*
 * Walks a folder tree depth first and collects the .m3u files. Each call returns a fresh list, and
 * the recursion merges these lists upward.
 */
package app.playlist;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/** Finds the .m3u playlist files on the device's storage. */
public class PlaylistFileScanner {
    public final Context context;

    public PlaylistFileScanner(Context context, Activity activity) {
        this.context = context;
    }

    /** Every file ending in ".m3u" under root, recursing into folders that are not hidden. */
    public ArrayList<File> findPlaylistFiles(File root) {
        ArrayList<File> found = new ArrayList<>();
        File[] files = root.listFiles();
        // listFiles() gives null for a folder it cannot read, and that folder then adds nothing.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !file.isHidden()) {
                    found.addAll(findPlaylistFiles(file));
                } else if (file.getName().endsWith(".m3u")) {
                    found.add(file);
                }
            }
        }
        return found;
    }
}
