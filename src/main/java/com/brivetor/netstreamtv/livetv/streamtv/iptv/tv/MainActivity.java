/*
 * Hosts the main screen: a toolbar, a navigation drawer and one container whose fragment the
 * drawer swaps. onCreate builds the views, shows PlaylistFragment first, wires the drawer's item
 * listener, and only then starts the Google Mobile Ads and Audience Network SDKs. Most drawer
 * choices call AdManager.showAd before replacing the fragment or launching an email, store or
 * share intent, and the drawer then closes. The gallery entry does nothing unless AdManager
 * reports an ad is ready.
 */
package com.brivetor.netstreamtv.livetv.streamtv.iptv.tv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.ads.AdManager;
import app.channels.M3uFragment;
import app.gallery.GalleryFragment;
import app.playlist.PlaylistFragment;
import app.slideshow.SlideshowFragment;

import androidx.navigation.ui.AppBarConfiguration;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    private AppBarConfiguration mAppBarConfiguration;

    /**
     * Kept as fields so the anonymous drawer listener can reuse them after onCreate returns.
     */
    public DrawerLayout drawer;
    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls, which look up views in this layout and return
        // null without it.
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's menu button to the drawer; the two strings are accessibility
        // descriptions for opening and closing.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        // The listener keeps the toggle icon in step while the drawer is dragged; syncState sets
        // the icon to match the drawer's current state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Raises the navigation view above its siblings in the drawer so it receives touches
        // first.
        navigationView.bringToFront();

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Runs on every onCreate, including after a configuration change, so a fresh
        // PlaylistFragment replaces whatever was restored; commit schedules the swap rather than
        // applying it at once.
        transaction.replace(R.id.replaceFragID, new PlaylistFragment());
        transaction.commit();

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Each case replaces the same container, so one screen fragment is shown at a
                // time; unlisted ids skip straight to closing the drawer.
                switch (menuItem.getItemId()) {
                    case R.id.nav_channelLink:
                        AdManager.showAd();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.replaceFragID, new M3uFragment());
                        transaction.commit();
                        setTitle("M3U IPTV  Link");
                        break;

                    case R.id.nav_gallery:
                        // With no ad ready, no ad is shown and the current fragment stays, though
                        // the drawer still closes below.
                        if (AdManager.isReady()) {
                            AdManager.showAd();
                            FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                            transaction1.replace(R.id.replaceFragID, new GalleryFragment());
                            transaction1.commit();
                            setTitle("ALL CHANNEL");
                        }
                        break;

                    case R.id.nav_home:
                        AdManager.showAd();
                        FragmentTransaction transaction2 = fragmentManager.beginTransaction();
                        transaction2.replace(R.id.replaceFragID, new PlaylistFragment());
                        transaction2.commit();
                        setTitle("PLAY LIST");
                        break;

                    case R.id.nav_slideshow:
                        AdManager.showAd();
                        FragmentTransaction transaction3 = fragmentManager.beginTransaction();
                        transaction3.replace(R.id.replaceFragID, new SlideshowFragment());
                        transaction3.commit();
                        setTitle("Favorite Channel");
                        break;

                    case R.id.nav_send:
                        AdManager.showAd();
                        // The message/rfc822 type steers the chooser toward email apps, with
                        // recipient, subject and body prefilled.
                        Intent email_Intent = new Intent(Intent.ACTION_SEND);
                        email_Intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});//Email address typed in this(You can type multiple mail id you want to send same email)
                        email_Intent.putExtra(Intent.EXTRA_SUBJECT, "Write Subject");
                        email_Intent.putExtra(Intent.EXTRA_TEXT, "Type message here");
                        email_Intent.setType("message/rfc822");

                        startActivity(Intent.createChooser(email_Intent, "Select Email for message :"));
                        break;

                    case R.id.nav_more:
                        AdManager.showAd();
                        // Opens the store's developer page in whatever app handles that URL.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                        startActivity(browserIntent);
                        break;

                    case R.id.nav_share:
                        AdManager.showAd();
                        // Shares a plain-text store link to this app's own package.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Install now");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.brivetor.netstreamtv.livetv.streamtv.iptv.tv");
                        startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        break;


                }

                // Reached for every item, including the gallery case when no ad is ready.
                drawer.closeDrawer(Gravity.START);
                // Returning false leaves the tapped item unmarked as selected in the drawer.
                return false;
            }
        });


        // The ad SDKs start only after the UI and the first fragment are set up.
        initializead();

        AudienceNetworkAds.initialize(this);
    }


    private void initializead() {
        // The callback fires asynchronously once initialization finishes and does nothing but log.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                // Logs one line per mediation adapter with its description and its latency in
                // milliseconds.
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        });
    }


}
