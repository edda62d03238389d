/*
 * Lists the IPTV playlists stored through DatabaseHelper and imports new ones, showing an adaptive
 * banner ad below them. On create, the "pid" and "pn" extras name a playlist source. If that link
 * is not yet stored, Loadatafromurl parses it on a background thread and writes a playlist row, a
 * play entry and its channels. getFileFromStorage does the same for a local .m3u file picked in a
 * FileBrowser dialog, through Loadata. Both loaders share helper and the status views, and each
 * success branch runs LoadPlayList to rebuild the RecyclerView from the database.
 */
package com.brivetor.netstreamtv.livetv.streamtv.iptv.tv;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.app.ActivityCompat;

import filebrowser.FileBrowser;

import androidx.core.content.ContextCompat;

import database.DatabaseHelper;

import app.ads.AdManager;
import utils.PlaylistSource;

import model.PlayItem;

import parser.M3uParser;
import parser.UrlParser;

import com.google.firebase.database.DatabaseReference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import adapter.PlayListAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PlayListActvity extends AppCompatActivity {
    public String[] itemALL;
    public DatabaseReference refindia;
    /**
     * Playlist source taken from the "pid" extra, used as the key for hasPlaylist and passed to
     * the URL loader.
     */
    public String link = "";
    public String name = "";
    /**
     * Parameters for the URL import started in onCreate; the file-picker listeners build their own
     * local PlaylistSource instead.
     */
    public PlaylistSource myTaskParams;
    public DatabaseHelper helper;
    public RecyclerView playListRecView;
    /**
     * Assigned in onCreate and again on LoadPlayList's background thread, then read by its
     * onPostExecute to build the adapter.
     */
    public ArrayList<PlayItem> play_list;
    /**
     * livenumber and countfile show load status and are also handed to helper.insertChannels along
     * with the activity.
     */
    public TextView livenumber, countfile, emptyTxt;
    /**
     * Created in Loadatafromurl.onPreExecute and dismissed in both branches of its onPostExecute;
     * Loadata never uses it.
     */
    public ProgressDialog dialog;
    /**
     * Hidden while a load runs and shown again when parsing fails.
     */
    public RelativeLayout relativeLayout;

    public DatabaseReference reference;
    public AdView adView;
    private FrameLayout adContainerView;

    /**
     * Needs adView to exist already, which is why onCreate calls it only after creating the AdView
     * and adding it to its container.
     */
    private void loadBanner() {
        AdRequest.Builder adRequest = new AdRequest.Builder();
        AdRequest request = adRequest.build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(request);
    }

    /**
     * Returns true once the picker dialog is shown, and false after asking for
     * WRITE_EXTERNAL_STORAGE with request code 1, in which case no picker appears during this
     * call.
     */
    public boolean getFileFromStorage() {

        File m;
        // Below API 23 permissions are granted at install time, so the picker opens without a
        // runtime check.
        if (Build.VERSION.SDK_INT < 23) {
            Log.v("Constraints", "Permission is granted");
            m = Environment.getExternalStorageDirectory();
            FileBrowser fileBrowser = new FileBrowser(PlayListActvity.this, m);
            fileBrowser.setExtension(".m3u");
            FileBrowser.FileSelectListener listener = new FileBrowser.FileSelectListener() {
                @Override
                public void fileSelected(File file) {

                    // The name is left empty because Loadata takes the playlist name from the file
                    // path instead.
                    PlaylistSource myTaskParams = new PlaylistSource(file.getAbsolutePath(), "");
                    new Loadata().execute(myTaskParams);

                    System.out.println(file.getAbsolutePath());
                    Log.d(getClass().getName(), "selected file " + file.toString());
                    System.out.println("selected file :" + file.toString());


                }
            };
            // The listener is registered before showDialog so that a selection reaches it and
            // starts the import.
            fileBrowser.fileListenerList.listeners.add(listener);
            fileBrowser.showDialog();
            return true;
        }

        // On API 23 and above the same picker flow runs only once the storage permission is held.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //permission is granted, you can read the external storage
            m = Environment.getExternalStorageDirectory();
            FileBrowser fileBrowser = new FileBrowser(PlayListActvity.this, m);
            fileBrowser.setExtension(".m3u"); // the extension you want to filter
            FileBrowser.FileSelectListener listener = new FileBrowser.FileSelectListener() {
                @Override
                public void fileSelected(File file) {

                    PlaylistSource myTaskParams = new PlaylistSource(file.getAbsolutePath(), "");
                    new Loadata().execute(myTaskParams);

                    System.out.println(file.getAbsolutePath());
                    Log.d(getClass().getName(), "selected file " + file.toString());
                    System.out.println("selected file :" + file.toString());

                }
            };
            fileBrowser.fileListenerList.listeners.add(listener);
            fileBrowser.showDialog();
            Log.v("Constraints", "Permission is granted");
            return true;
        }

        Log.v("Constraints", "Permission is revoked");
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        return false;
    }

    /**
     * Ad width is the screen width converted from pixels to dp and truncated by the int cast, e.g.
     * 1080 px at density 3.0 gives 360.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list_actvity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        helper = new DatabaseHelper(this);
        new AdManager(this, PlayListActvity.this);

        playListRecView = findViewById(R.id.playListRecyclerID);
        livenumber = findViewById(R.id.livenumber);
        countfile = findViewById(R.id.countfile);
        relativeLayout = findViewById(R.id.relativID);
        emptyTxt = findViewById(R.id.emptyTxtID);

        link = getIntent().getStringExtra("pid");
        name = getIntent().getStringExtra("pn");
        // A non-empty link means an import was requested by the caller.
        if (!link.isEmpty())

        {
            // Only links that are not stored yet are fetched; an already stored playlist is just
            // listed below.
            if (!helper.hasPlaylist(link)) {
                myTaskParams = new PlaylistSource(link, name);
                new Loadatafromurl().execute(myTaskParams);
            }

        }

        // Reads the playlists synchronously to decide between showing the list and showing the
        // empty text. An import started above still runs concurrently, and its success path
        // reloads the list and hides the empty text.
        if (!(play_list = helper.getPlaylists()).isEmpty()) {
            new LoadPlayList().execute();
        } else {

            emptyTxt.setVisibility(View.VISIBLE);
        }
        adContainerView = findViewById(R.id.ad_view_container);
        // Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainerView.addView(adView);

        loadBanner();
    }

    /**
     * Reloads every stored playlist off the UI thread, then binds a fresh adapter on the UI
     * thread.
     */
    public class LoadPlayList extends AsyncTask<Void, Integer, Void> {

        @Override
        public Void doInBackground(Void... params) {

            play_list = helper.getPlaylists();

            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(Void aVoid) {

            playListRecView.setVisibility(View.VISIBLE);
            // A new adapter is built on each run rather than updating an existing one, so the list
            // always reflects the latest database read.
            PlayListAdapter adapter = new PlayListAdapter(getApplicationContext(), PlayListActvity.this, play_list, playListRecView);

            /** Setting the Layout Manager **/
            playListRecView.setLayoutManager(new GridLayoutManager(PlayListActvity.this, 1));

            /** Attaching the Adapter **/
            playListRecView.setAdapter(adapter);

            emptyTxt.setVisibility(View.GONE);

        }
    }

    /**
     * Imports a local .m3u file whose absolute path arrives as the url field; the name field is
     * ignored.
     */
    public class Loadata extends AsyncTask<PlaylistSource, Integer, Void> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background work has completed.
         */
        public boolean Error;

        @Override
        public Void doInBackground(PlaylistSource... params) {

            String url = params[0].url;

            M3uParser parser = new M3uParser(null);

            // A null result is the only failure signal checked here; a non-null list, even an
            // empty one, counts as success.
            ArrayList<PlayItem> list = parser.parseFile(url);

            if (list != null) {

                // Deleting an existing playlist for the same path first makes a re-import replace
                // it instead of adding a second copy.
                if (helper.hasPlaylist(url)) {
                    helper.deletePlaylist(url);

                }
                // Uses the last path segment as the name, e.g. "/sdcard/tv/list.m3u" gives
                // "list.m3u"; with no slash, lastIndexOf returns -1 and the whole string is kept.
                helper.addPlaylist(url, url.substring(url.lastIndexOf("/") + 1, url.length()));
                helper.addPlayEntry(0, "play1", "nothing");
                helper.insertChannels(list, url, livenumber, countfile, PlayListActvity.this);
                Error = false;
            } else {
                Error = true;
                System.out.println("error connection please try again");
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs only if publishProgress is called for this task; values[0] is appended to the
            // status text.
            livenumber.setText("Running..." + values[0]);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            relativeLayout.setVisibility(View.GONE);
            livenumber.setText("Please wait downlaoding...");
            countfile.setText("");

        }

        @Override
        public void onPostExecute(Void aVoid) {
            // On failure the list is not reloaded and the hidden layout is shown again behind an
            // error dialog.
            if (Error) {
                relativeLayout.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(PlayListActvity.this);
                builder.setMessage("Please check your connection or your IPTV File source provider");
                builder.setTitle("Error parsing");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                relativeLayout.setVisibility(View.VISIBLE);
                            }
                        });
                AlertDialog alert1 = builder.create();
                alert1.show();

            } else {

                // Reloading from the database makes the new playlist appear in the RecyclerView.
                new LoadPlayList().execute();
                relativeLayout.setVisibility(View.GONE);
                livenumber.setText("Complete");
                countfile.setText("file found");

            }

        }
    }

    /**
     * Imports a playlist from a URL, naming it from the caller or by date, under a progress dialog
     * that cannot be cancelled.
     */
    public class Loadatafromurl extends AsyncTask<PlaylistSource, Integer, Void> {
        public boolean error;

        @Override
        public Void doInBackground(PlaylistSource... params) {

            String url = params[0].url;
            String name = params[0].name;
            UrlParser parser = new UrlParser();

            ArrayList<PlayItem> list = parser.parseUrl(url);

            if (list != null) {

                // Both branches insert the same rows; the only difference is that an existing
                // playlist for this URL is deleted first.
                if (helper.hasPlaylist(url)) {
                    helper.deletePlaylist(url);
                    // With an empty name the label is "My IPTV Playlist :" followed by today's
                    // date formatted as yyyy/MM/dd.
                    if (name.isEmpty()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        java.util.Date date = new Date();
                        helper.addPlaylist(url, "My IPTV Playlist :" + sdf.format(date));
                    } else {
                        helper.addPlaylist(url, name);
                    }
                    helper.addPlayEntry(0, "play1", "nothing");
                    helper.insertChannels(list, url, livenumber, countfile, PlayListActvity.this);
                    // Logs the line count the helper reports for this URL after insertion.
                    System.out.println("ligne num :" + helper.getLineCount(url));
                } else {
                    if (name.isEmpty()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        java.util.Date date = new Date();
                        helper.addPlaylist(url, "My IPTV Playlist :" + sdf.format(date));
                    } else {
                        helper.addPlaylist(url, name);
                    }

                    helper.addPlayEntry(0, "play1", "nothing");
                    helper.insertChannels(list, url, livenumber, countfile, PlayListActvity.this);
                    System.out.println("ligne num :" + helper.getLineCount(url));
                }
                error = false;
            } else {
                System.out.println("error connection please try again");
                error = true;
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            livenumber.setText("Running..." + values[0]);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            relativeLayout.setVisibility(View.GONE);
            livenumber.setText("Please wait downlaoding...");
            countfile.setText("");
            // The dialog blocks interaction until onPostExecute dismisses it, which happens in
            // both the error and the success branch.
            dialog = new ProgressDialog(PlayListActvity.this);
            dialog.setMessage("Please wait..Data Parsing...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (error) {
                // The dialog is dismissed before the error alert is built so that the two are
                // never shown together.
                dialog.dismiss();
                relativeLayout.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(PlayListActvity.this);
                builder.setMessage("Please check your connection or your IPTV URL source provider");
                builder.setTitle("Error parsing");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                relativeLayout.setVisibility(View.VISIBLE);
                            }
                        });
                AlertDialog alert1 = builder.create();
                alert1.show();
            } else {

                Toast.makeText(PlayListActvity.this, "Complete parsing", Toast.LENGTH_SHORT).show();
                relativeLayout.setVisibility(View.GONE);
                livenumber.setText("Complete");
                countfile.setText("file found");
                dialog.dismiss();

                // Runs after the status views are updated, so the refreshed list replaces the
                // empty text.
                new LoadPlayList().execute();

            }

        }
    }

    /**
     * Collects .m3u files depth first under root. A null from listFiles, such as for an unreadable
     * folder or a plain file, yields an empty list, and the suffix match is case-sensitive, so
     * ".M3U" is skipped.
     */
    public ArrayList<File> readfile(File root) {

        ArrayList<File> filelist = new ArrayList<>();
        File rootFiles[] = root.listFiles();
        if (rootFiles != null) {
            for (File Files : rootFiles) {
                // A hidden directory is not descended into; it falls to the else branch and is
                // added only if its own name ends with ".m3u".
                if (Files.isDirectory() && !Files.isHidden())

                    filelist.addAll(readfile(Files));
                else {
                    if (Files.getName().endsWith(".m3u")) {
                        filelist.add(Files);
                    }
                }
            }
        }
        return filelist;
    }

}
