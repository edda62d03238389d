/*
 * Checks MainActivity's navigation under Robolectric: the start screen, each drawer item's
 * fragment and title, the M3U link form launching PlayListActvity, the ad gate before the gallery,
 * and the send, more and share intents. pick opens the drawer, fires a menu item, drains the main
 * looper so the fragment change commits, and requires the drawer to have closed.
 */
package com.brivetor.netstreamtv.livetv.streamtv.iptv.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdManager;
import app.channels.M3uFragment;
import app.gallery.GalleryFragment;
import app.playlist.PlaylistFragment;
import app.slideshow.SlideshowFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Runs work the activity posted during setup, so each test starts from a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment screen() {
        return activity.fragmentManager.findFragmentById(R.id.replaceFragID);
    }

    private void pick(int itemId) {
        activity.drawer.openDrawer(Gravity.START);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Fires the item as a tap would, through the navigation view's selection listener.
        navigation.getMenu().performIdentifierAction(itemId, 0);
        // Draining the looper lets the fragment transaction and the drawer closing take effect
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void startShowsToolbarAndPlaylistScreen() {
        assertNotNull(activity.getSupportActionBar());
        assertTrue(screen() instanceof PlaylistFragment);
        assertTrue(screen().getView().isShown());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        pick(R.id.nav_channelLink);
        assertTrue(screen() instanceof M3uFragment);
        // The expected title contains two spaces, matching the app's text exactly.
        assertEquals("M3U IPTV  Link", activity.getTitle().toString());
        pick(R.id.nav_gallery);
        assertTrue(screen() instanceof GalleryFragment);
        assertEquals("ALL CHANNEL", activity.getTitle().toString());
        pick(R.id.nav_slideshow);
        assertTrue(screen() instanceof SlideshowFragment);
        assertEquals("Favorite Channel", activity.getTitle().toString());
        pick(R.id.nav_home);
        assertTrue(screen() instanceof PlaylistFragment);
        assertEquals("PLAY LIST", activity.getTitle().toString());
    }

    @Test
    public void m3uLinkScreenOpensPlayListActvityWithUrlAndName() {
        pick(R.id.nav_channelLink);
        ((EditText) activity.findViewById(R.id.urlID)).setText("http://tv.test/list.m3u");
        ((EditText) activity.findViewById(R.id.nameID)).setText("Sports");
        // Cleared so that the next started activity is the one this click launches.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btnAddID).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayListActvity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://tv.test/list.m3u", open.getStringExtra("pid"));
        assertEquals("Sports", open.getStringExtra("pn"));
    }

    @Test
    public void galleryStaysClosedUntilAnAdIsReady() {
        // Without a loaded interstitial, choosing the gallery must keep the playlist screen and
        // its title.
        AdManager.interstitialAd = null;
        pick(R.id.nav_gallery);
        assertTrue(screen() instanceof PlaylistFragment);
        assertFalse("ALL CHANNEL".equals(activity.getTitle().toString()));
    }

    @Test
    public void sendMoreAndShareStartTheirIntents() {
        pick(R.id.nav_send);
        // Send and share wrap their intent in a chooser, so the inner one is read from
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", send.getType());
        pick(R.id.nav_more);
        // More starts a view intent directly, with no chooser.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        pick(R.id.nav_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
    }
}
