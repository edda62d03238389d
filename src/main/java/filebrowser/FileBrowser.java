/*
 * Lets the user pick a file by walking folders through a chain of AlertDialogs. showDialog()
 * builds the list for currentPath. A click either moves currentPath into the chosen folder and
 * calls showDialog() again, or hands the file to every FileSelectListener. Call setExtension
 * before showDialog() for the filter to apply; while the extension is null, every file is listed.
 */
package filebrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog that browses the folders from a starting one: it lists the parent folder, the
 * subfolders and the files with the chosen extension. A folder opens in the same way; a picked
 * file goes to every listener.
 */
public class FileBrowser {
    /**
     * The list entry for the parent folder; a click recognises it again by its text.
     */
    private static final String PARENT = "..";

    /** Receives the picked file. */
    public interface FileSelectListener {
        void fileSelected(File file);
    }

    /** The listeners a picked file goes to. */
    public static class ListenerList<L> {
        public final List<L> listeners = new ArrayList<>();
    }

    public final ListenerList<FileSelectListener> fileListenerList = new ListenerList<>();
    private final Activity activity;
    private File currentPath;
    private String extension;

    public FileBrowser(Activity activity, File path) {
        this.activity = activity;
        this.currentPath = path;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void showDialog() {
        final List<String> names = new ArrayList<>();
        // A root folder has no parent, so it gets no ".." entry.
        if (currentPath.getParentFile() != null) {
            names.add(PARENT);
        }
        File[] files = currentPath.listFiles();
        if (files != null) {
            // Sorting once and then making two passes puts all folders, each with a trailing
            // slash, above the files, with each group in File's natural order.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    names.add(file.getName() + "/");
                }
            }
            for (File file : files) {
                // Only regular files pass. The extension test is a case-sensitive suffix match, so
                // ".m3u" does not list LIST.M3U.
                if (file.isFile() && (extension == null || file.getName().endsWith(extension))) {
                    names.add(file.getName());
                }
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(currentPath.getPath())
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index matches names because the dialog items were built from that
                        // same list.
                        String name = names.get(which);
                        File chosen = name.equals(PARENT) ? currentPath.getParentFile() : new File(currentPath, name);
                        dialog.dismiss();
                        if (chosen.isDirectory()) {
                            currentPath = chosen;
                            // currentPath changes before the redraw, so a later showDialog() opens
                            // in the last folder visited.
                            showDialog();
                        } else {
                            for (FileSelectListener listener : fileListenerList.listeners) {
                                listener.fileSelected(chosen);
                            }
                        }
                    }
                })
                .show();
    }
}
