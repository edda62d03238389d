/*
 * Plays one stream. It titles the toolbar from the intent, attaches a MediaController for play,
 * pause and seek, and starts the VideoView on the link.
 */
package com.brivetor.netstreamtv.livetv.streamtv.iptv.tv;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** Plays the stream of the "link" extra, titled with the "Title" extra. */
public class PlayerAct extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(getIntent().getStringExtra("Title"));

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("link")));
        // start() may come before the stream is prepared; VideoView keeps the request and begins
        // playing once preparation finishes.
        videoView.start();
    }
}
