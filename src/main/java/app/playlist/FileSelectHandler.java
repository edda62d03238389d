/*
 * Turns a file picked in the FileBrowser dialog into a FileLoadTask on the owning PlaylistFragment
 * and logs the path. The fragment attaches it on devices below API 23, in place of
 * FileSelectCallback.
 */
package app.playlist;

import android.util.Log;

import java.io.File;

import filebrowser.FileBrowser;

import utils.PlaylistSource;

public class FileSelectHandler implements FileBrowser.FileSelectListener {



    public final PlaylistFragment fragment;

    public FileSelectHandler(final PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void fileSelected(File file) {
        PlaylistSource source = new PlaylistSource(file.getAbsolutePath(),"");
        // FileLoadTask is an inner class, so it is created through the fragment instance and works
        // on that fragment's store and views.
        fragment.new FileLoadTask().execute(source);
        System.out.println(file.getAbsolutePath());
        Log.d(FileSelectHandler.class.getName(), "selected file " + file.toString());
        System.out.println("selected file :" + file.toString());
    }


}
