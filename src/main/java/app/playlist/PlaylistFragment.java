/*
 * Shows the stored IPTV playlists in a list and adds new ones from a typed URL, a picked or
 * scanned .m3u file, and two Firebase Realtime Database keys. Each source becomes a PlaylistSource
 * passed to UrlLoadTask or FileLoadTask. These parse it off the main thread and replace any stored
 * playlist with the same path in the DatabaseHelper. On success they start ListRefreshTask, which
 * reloads the RecyclerView. The store, dialog and views are set up in onViewCreated before any
 * task can run, because the tasks' callbacks use them.
 */
package app.playlist;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import adapter.PlayListAdapter;

import database.DatabaseHelper;

import filebrowser.FileBrowser;

import model.ChannelItem;
import model.PlayItem;

import parser.M3uParser;
import parser.UrlParser;

import app.ads.AdManager;
import utils.PlaylistSource;

public class PlaylistFragment extends Fragment {
    public RecyclerView playListRecycler;
    /**
     * Stored playlists shown in the list; ListRefreshTask replaces this list from the store on a
     * background thread before it builds the adapter.
     */
    public ArrayList<PlayItem> channels;
    /**
     * Shared by the Firebase listeners and all three tasks; it is created in onViewCreated before
     * any of them can run.
     */
    public DatabaseHelper playlistStore;
    /**
     * Only UrlLoadTask shows this dialog. It is made non-cancelable in onViewCreated, so it stays
     * up until that task's onPostExecute dismisses it.
     */
    public ProgressDialog progressDialog;
    public TextView liveNumberText;
    public TextView countText;
    public RelativeLayout loadingLayout;
    public TextView emptyText;
    public String[] filePaths;
    public PlaylistFileScanner fileScanner;
    public com.google.android.gms.ads.AdView adView;


    public FrameLayout adContainer;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent ;

        switch (item.getItemId()){
            case R.id.RateUs:
                 intent =  new Intent (Intent.ACTION_VIEW , Uri.parse("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID"));
                startActivity(intent);
                return false;
            case R.id.MoreApp:
                intent =  new Intent (Intent.ACTION_VIEW , Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                startActivity(intent);
                return false;
            case R.id.addurl:
                showUrlInputDialog();

                return false;
            case R.id.addfile:
                // Below API 23 permissions are granted at install time, so the browser opens at
                // once, with FileSelectHandler as its listener.
                if(Build.VERSION.SDK_INT<23){
                    Log.v("Constraints","Permission is granted");
                    FileBrowser playlistSelector = new FileBrowser(this.getActivity(),Environment.getExternalStorageDirectory());
                    playlistSelector.setExtension(".m3u");
                    playlistSelector.fileListenerList.listeners.add(new FileSelectHandler(PlaylistFragment.this));
                    playlistSelector.showDialog();
                    return false;
                }

                // On API 23 and up the browser opens only if write access is already granted.
                // Otherwise a request with code 1 is made and the method returns, and nothing here
                // reopens the browser after the grant.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    FileBrowser playlistSelector = new FileBrowser(this.getActivity(),Environment.getExternalStorageDirectory());
                    playlistSelector.setExtension(".m3u");
                    playlistSelector.fileListenerList.listeners.add(new FileSelectCallback(PlaylistFragment.this));
                    playlistSelector.showDialog();
                    Log.v("Constraints","Permission is granted");
                    return false;
                }

                Log.v("Constraints","Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;


            case R.id.ShareApp:
                // Sends the store link as plain text through the system chooser, so the user picks
                // the target app.
                Intent sharelink = new Intent(Intent.ACTION_SEND);
                sharelink.setType("text/plain");
                sharelink.putExtra(Intent.EXTRA_SUBJECT, "Install now");
                sharelink.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=APP_PACKAGE_ID");
                startActivity(Intent.createChooser(sharelink, "Share via"));

                return false;

            default:
                return false;
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The scanner, store and progress dialog are created first because the Firebase callbacks
        // and the tasks started below use them.
        fileScanner = new PlaylistFileScanner(getContext() , getActivity());

        playlistStore = new DatabaseHelper(getActivity());
        new AdManager(getContext(),getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..Data Parsing...");
        progressDialog.setCancelable(false);


        // The views must be found before any task starts, since each task's onPreExecute writes to
        // loadingLayout, liveNumberText and countText.
        playListRecycler = view.findViewById(R.id.playListRecyclerID);
        liveNumberText = view.findViewById(R.id.livenumber);
        countText = view.findViewById(R.id.countfile);
        loadingLayout = view.findViewById(R.id.relativID);
        emptyText = view.findViewById(R.id.emptyTxtID);

        // The floating button opens the same URL dialog as the add-URL menu item.
        view.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showUrlInputDialog();
            }
        });

        // For each of the two keys, onDataChange turns the result value into a ChannelItem. While
        // the screen is shown, it queues a download only when that path is not yet stored, so
        // repeated callbacks do not reload an existing playlist. Errors in onCancelled are ignored.
        FirebaseDatabase.getInstance().getReference("English").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot result) {
                if (!isAdded()) return;
                ChannelItem item = result.getValue(ChannelItem.class);
                String name = item.getName();
                String url = item.getPath();
                if(!playlistStore.hasPlaylist(url))
                    new UrlLoadTask().execute(new PlaylistSource(url,name));
            }

            @Override public void onCancelled(DatabaseError error){
            }
        });

        // Same handling as the English key. Both listeners can queue downloads, and tasks started
        // with execute run one after another.
        FirebaseDatabase.getInstance().getReference("India").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot result) {
                if (!isAdded()) return;
                ChannelItem item = result.getValue(ChannelItem.class);
                String name = item.getName();
                String url = item.getPath();
                if(!playlistStore.hasPlaylist(url))
                    new UrlLoadTask().execute(new PlaylistSource(url,name));
            }

            @Override public void onCancelled(DatabaseError error){
            }
        });


        // The boolean p in the pass preferences defaults to true and marks that the one-time
        // storage scan is still due.
        SharedPreferences sharedPreference= getActivity().getSharedPreferences("pass",Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sharedPreference.edit();
        boolean first = sharedPreference.getBoolean("p",true);
        PlaylistFileScanner scanner = this.fileScanner;
        boolean permissionGranted;
        // ask for read access before scanning the storage for playlists
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(scanner.context,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) scanner.context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            Toast.makeText(scanner.context, "Need to Permission for add file", Toast.LENGTH_SHORT).show();
            permissionGranted = false;
        } else {
            permissionGranted = true;
        }
        // Scans only when read access is already granted and the first-run flag is set. When a
        // permission request was just shown, the scan waits for a later onViewCreated.
        if (permissionGranted && first) {
            ArrayList<File> files = fileScanner.findPlaylistFiles(Environment.getExternalStorageDirectory());
            // The flag is cleared only when at least one file was found, so a scan that finds
            // nothing runs again next time. For example, three found files queue three
            // FileLoadTasks and then set p to false.
            if (!files.isEmpty()) {
                filePaths = new String[files.size()];
                for (int i = 0; i < filePaths.length; ++i) {
                    String filePath = files.get(i).getAbsolutePath();
                    // Each file gets its own FileLoadTask with an empty name, which makes the task
                    // name the playlist after the file.
                    new FileLoadTask().execute(new PlaylistSource(filePath,""));
                }
                Ed.putBoolean("p",false);
                // commit writes the flag synchronously before returning.
                Ed.commit();
            }
        }



        // Reads the store on the main thread only to choose between the list and the empty
        // message; ListRefreshTask reads it again in the background to fill the adapter.
        channels = playlistStore.getPlaylists();
        if(!channels.isEmpty()) {
            // display channels
            new ListRefreshTask().execute();
        }else{
            // first time your no channel
            emptyText.setVisibility(View.VISIBLE);

        }


       adContainer = view.findViewById(R.id.ad_view_container);
        // Create an ad.
       adView = new com.google.android.gms.ads.AdView(getContext());
        adView.setAdUnitId(getString(R.string.admob_banner_id));
       adContainer.addView(adView);

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        // Set the custom ad size here.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Converts the display width from pixels to dp for the adaptive banner, truncating the
        // result: 1080 pixels at density 2.625 give 411.43, stored as 411.
        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        // The anchored adaptive size picks a banner height suited to that width in the current
        // orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);

        adView.setAdSize(adSize);
        adView.loadAd(request);

    }

    @Override
    public void onDestroyView() {
        // Releases the banner before the view hierarchy holding adContainer is torn down.
        adView.destroy();
        super.onDestroyView();
    }

    /**
     * Reloads all playlists from the store off the main thread, then shows them in a one-column
     * grid through a new adapter. Every successful load ends by starting this task.
     */
    public class ListRefreshTask extends AsyncTask<Void, Integer, Void>{

        @Override
        protected Void doInBackground(Void... s) {
            channels = playlistStore.getPlaylists();
            return null;
        }
        @Override
        protected void onPostExecute(Void positions) {
            playListRecycler.setVisibility(View.VISIBLE);
            PlayListAdapter playListAdapter = new PlayListAdapter(getActivity(),getActivity(),channels,playListRecycler);
            playListRecycler.setLayoutManager(new GridLayoutManager(getActivity(),1));
            playListRecycler.setAdapter(playListAdapter);
            emptyText.setVisibility(View.GONE); // disapear to display resulte app

        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Downloads and parses a playlist URL, then stores it under that URL. A PlaylistSource with an
     * empty name gets a dated default name.
     */
    public class UrlLoadTask extends AsyncTask<PlaylistSource, Integer, Void>{

        /**
         * Set by doInBackground and read by onPostExecute, which AsyncTask runs afterwards on the
         * main thread.
         */
        public boolean parseFailed;

        @Override
        protected Void doInBackground(PlaylistSource... playlistSource) {
            String url = playlistSource[0].url;
            String name = playlistSource[0].name;
            UrlParser parser = new UrlParser();
            // A null list means the download or parse failed, and nothing is written to the store
            // in that case.
            ArrayList m3uList = parser.parseUrl(url);
            if (m3uList != null) {
                // successful url parser read
                if (playlistStore.hasPlaylist(url)) {
                    playlistStore.deletePlaylist(url);
                    if (name.isEmpty()){
                        // With an empty name, the playlist is called "My IPTV Playlist :" followed
                        // by the current date formatted as yyyy/MM/dd.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        Date d = new Date();
                        playlistStore.addPlaylist(url,"My IPTV Playlist :"+sdf.format(d));}
                    else playlistStore.addPlaylist(url,name);
                    playlistStore.addPlayEntry(0,"play1","nothing");
                    playlistStore.insertChannels(m3uList, url , liveNumberText,countText, getActivity());
                }else{
                    // Same steps as the branch above, without the delete, for a URL not yet
                    // stored.
                    if (name.isEmpty()){  SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        Date d = new Date();
                        playlistStore.addPlaylist(url,"My IPTV Playlist :"+sdf.format(d));
                    }else playlistStore.addPlaylist(url,name);
                    playlistStore.addPlayEntry(0,"play1","nothing");
                    playlistStore.insertChannels(m3uList, url , liveNumberText,countText, getActivity()); // here my progress bar
                }
                System.out.println("ligne num :"+playlistStore.getLineCount(url));
                parseFailed = false;
            } else {
                System.out.println("error connection please try again");
                parseFailed = true;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.GONE);
            liveNumberText.setText("Please wait downlaoding...");
            countText.setText("");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Left or rotated while loading: the data is stored, and the views went with the screen.
            if (!isAdded()) return;
            // On failure the dialog is closed, loadingLayout is shown again and an alert appears;
            // its OK button keeps loadingLayout visible.
            if (parseFailed) {
                progressDialog.dismiss();
                loadingLayout.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(PlaylistFragment.this.getContext());
                builder.setMessage("Please check your connection or your IPTV URL source provider");
                builder.setTitle("Error parsing");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                );
                AlertDialog okDialog = builder.create();
                okDialog.show();
            } else {
                // On success the labels report completion, and ListRefreshTask reloads the list so
                // the new playlist appears.
                Toast.makeText(getContext(),"Complete parsing",Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
                liveNumberText.setText("Complete");
                progressDialog.dismiss();
                countText.setText("file found");
                new ListRefreshTask().execute();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Shows the first value passed to publishProgress after "Running...", so 42 gives
            // "Running...42".
            liveNumberText.setText("Running..." + values[0]);
        }
    }

    /**
     * Parses an .m3u file at a local path and stores it the way UrlLoadTask does. It names the
     * playlist after the file and shows no progress dialog.
     */
    public class FileLoadTask extends AsyncTask<PlaylistSource, Integer, Void>{

        /**
         * Same role as parseFailed in UrlLoadTask: set in doInBackground and read in
         * onPostExecute.
         */
        public boolean loadFailed;

        @Override
        protected Void doInBackground(PlaylistSource... localPlaylistName) {
            String url = localPlaylistName[0].url;
            M3uParser parser = new M3uParser(null);
            ArrayList m3uList = parser.parseFile(url);
            if (m3uList != null) {
                // successful file parser read
                if (playlistStore.hasPlaylist(url)) {
                    playlistStore.deletePlaylist(url);
                    // The name is the text after the last slash, so /sdcard/tv/list.m3u gives
                    // list.m3u. A path without a slash keeps the whole string, since lastIndexOf
                    // returns -1 and the substring starts at 0.
                    playlistStore.addPlaylist(url,url.substring(url.lastIndexOf("/") + 1, url.length()));
                    playlistStore.addPlayEntry(0,"play1","nothing");
                    playlistStore.insertChannels(m3uList, url , liveNumberText,countText, getActivity());
                }else{
                    playlistStore.addPlaylist(url,url.substring(url.lastIndexOf("/") + 1, url.length()));
                    playlistStore.addPlayEntry(0,"play1","nothing");
                    playlistStore.insertChannels(m3uList, url , liveNumberText,countText, getActivity());
                }
                loadFailed = false;
            } else {
                loadFailed = true;
                System.out.println("error connection please try again");
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.GONE);
            liveNumberText.setText("Please wait downlaoding...");
            countText.setText("");
        }

        @Override
        protected void onPostExecute(Void result) {
            // Returns when the fragment is no longer attached, because the alert and the view
            // updates need its context and views.
            if (!isAdded()) return;
            if (loadFailed) {
                loadingLayout.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(PlaylistFragment.this.getContext());
                builder.setMessage("Please check your connection or your IPTV File source provider");
                builder.setTitle("Error parsing");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                );
                AlertDialog okDialog = builder.create();
                okDialog.show();
            } else {
                // successful add file
                new ListRefreshTask().execute();
                loadingLayout.setVisibility(View.GONE);
                liveNumberText.setText("Complete");
                countText.setText("file found");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            liveNumberText.setText("Running..." + values[0]);
        }
    }

    /**
     * Opens the dialog for adding a playlist by URL and returns true. On API 23 and up, when the
     * permission check fails, it requests a permission and returns false instead.
     */
    public boolean showUrlInputDialog() {

       // Below API 23 both URL and name are required; an empty field only shows a toast and leaves
       // the dialog open.
       if(Build.VERSION.SDK_INT<23){
           Log.v("Constraints","Permission is granted");
           AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
           View dialogView = getLayoutInflater().inflate(R.layout.url_add_layout, null);
           final EditText userInput = dialogView.findViewById(R.id.urlID);
           final EditText userName = dialogView.findViewById(R.id.nameID);
           alertDialog.setView(dialogView);
           final AlertDialog dialog = alertDialog.create();
           dialog.show();
           Button button =dialogView.findViewById(R.id.btnAddID);
           button.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if (userInput.getText().toString().isEmpty() || userName.getText().toString().isEmpty()) {
                       Toast.makeText(getContext(), "data emty", Toast.LENGTH_SHORT).show();
                   } else {
                       new UrlLoadTask().execute(new PlaylistSource(userInput.getText().toString(), userName.getText().toString()));
                       dialog.dismiss();
                   }
               }
           });

           return true;
       }

        // INTERNET is an install-time permission, so this check passes whenever the manifest
        // declares it.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

            // this is set the view from XML inside AlertDialog
            View dialogView = getLayoutInflater().inflate(R.layout.url_add_layout, null);

            // Now Set the Alert Dialog View mens dialogView this is content in alert dialog
            final EditText userInput = dialogView.findViewById(R.id.urlID);
            final EditText userName = dialogView.findViewById(R.id.nameID);
            alertDialog.setView(dialogView);


            final AlertDialog dialog = alertDialog.create();
            // finaly show up
            dialog.show();


            // where press Button add in Dialog
            Button button =dialogView.findViewById(R.id.btnAddID);
            // Here only the URL is required. An empty URL does nothing and keeps the dialog open,
            // while an empty name makes UrlLoadTask use its dated default name.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userInput.getText().toString().isEmpty()) {
                    } else {
                        new UrlLoadTask().execute(new PlaylistSource(userInput.getText().toString(), userName.getText().toString()));
                        dialog.dismiss();
                    }
                }
            });

            Log.v("Constraints","Permission is granted");
            return true;

        }else {

            Log.v("Constraints","Permission is revoked");
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu , MenuInflater menuInflater){
        // Inflates viewtype into the menu; onOptionsItemSelected acts only on the item ids it
        // lists.
        menuInflater.inflate(R.menu.viewtype,menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_home,container,false);
    }
}
