/*
 * Keeps the playlists and their channels in an SQLite file, iptv.db. Playlists are keyed by URL or
 * file path, and each channel row repeats that key in its playlist column; getLineCount and
 * deletePlaylist find a playlist's channels through it. An import goes through addPlaylist and
 * then insertChannels, which writes all the channels in one transaction. getMediaItems then reads
 * every channel of every playlist in insertion order.
 */
package database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.TextView;

import java.util.ArrayList;

import model.PlayItem;
import model.MediaItem;

/**
 * Stores the playlists, keyed by their URL or absolute file path, and their channels.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 1 with no upgrade steps, so onCreate runs only when the file does not exist yet.
        super(context, "iptv.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE playlist (url TEXT PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE channel (id INTEGER PRIMARY KEY AUTOINCREMENT, playlist TEXT, name TEXT, link TEXT)");
        db.execSQL("CREATE TABLE play_entry (number INTEGER, name TEXT, link TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean hasPlaylist(String url) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "playlist", "url = ?", new String[]{url}) > 0;
    }

    /** The stored playlists, in the order they were added. */
    public ArrayList<PlayItem> getPlaylists() {
        ArrayList<PlayItem> playlists = new ArrayList<>();
        // ORDER BY rowid keeps insertion order, and try-with-resources closes the cursor even if
        // reading fails.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT name, url FROM playlist ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                playlists.add(new PlayItem(cursor.getString(0), cursor.getString(1)));
            }
        }
        return playlists;
    }

    /** Removes the playlist and its channels. */
    public void deletePlaylist(String url) {
        SQLiteDatabase db = getWritableDatabase();
        // Both deletes are needed: no foreign key ties channel.playlist to playlist.url, so
        // removing the playlist row alone would leave its channels in place.
        db.delete("channel", "playlist = ?", new String[]{url});
        db.delete("playlist", "url = ?", new String[]{url});
    }

    public void addPlaylist(String url, String name) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("name", name);
        // CONFLICT_REPLACE turns a second add of the same url into a rename. REPLACE deletes the
        // old row and inserts a new one, so that playlist moves to the end of getPlaylists().
        getWritableDatabase().insertWithOnConflict("playlist", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addPlayEntry(int number, String name, String link) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("name", name);
        values.put("link", link);
        getWritableDatabase().insert("play_entry", null, values);
    }

    /**
     * Stores the parsed channels under the playlist url in one transaction, showing the progress
     * in the two views on the UI thread.
     */
    public void insertChannels(ArrayList<PlayItem> channels, String url, final TextView liveNumber,
                               final TextView count, Activity activity) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction makes the batch all or nothing and avoids a commit for every row.
        db.beginTransaction();
        try {
            for (int i = 0; i < channels.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("playlist", url);
                values.put("name", channels.get(i).getName());
                values.put("link", channels.get(i).getUrl());
                db.insert("channel", null, values);
                final int done = i + 1;
                final int total = channels.size();
                // Progress goes to the UI thread every 100 rows and on the last row; with 250
                // channels it shows 100, 200 and 250. A null activity skips these updates, and the
                // two views may then be null.
                if (activity != null && (done % 100 == 0 || done == total)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            liveNumber.setText("Running..." + done);
                            count.setText(done + " / " + total);
                        }
                    });
                }
            }
            // Without this call endTransaction rolls every insert back, which is what happens when
            // the loop throws.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** How many channels are stored for the playlist url. */
    public long getLineCount(String url) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "channel", "playlist = ?", new String[]{url});
    }

    /** Every stored channel. */
    public ArrayList<MediaItem> getMediaItems() {
        ArrayList<MediaItem> items = new ArrayList<>();
        // Reads the channels of all playlists, ordered by id. AUTOINCREMENT ids only grow, so this
        // is the order in which they were inserted.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT name, link FROM channel ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                items.add(new MediaItem(cursor.getString(0), cursor.getString(1)));
            }
        }
        return items;
    }
}
