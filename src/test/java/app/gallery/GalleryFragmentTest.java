/*
 * Drives the channel grid screen end to end under Robolectric. Three channels are stored, and
 * MainActivity is opened on the gallery item of its navigation drawer. The tests then search,
 * click cells, go offline, use the rate menu and open PlayerAct directly, each starting from the
 * state that openAllChannels sets up.
 */
package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.VideoView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.MainActivity;
import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.PlayerAct;
import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import database.DatabaseHelper;
import model.PlayItem;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    private MainActivity activity;
    private RecyclerView grid;

    @Before
    public void openAllChannels() {
        DatabaseHelper store = new DatabaseHelper(RuntimeEnvironment.getApplication());
        store.addPlaylist("http://tv.test/list.m3u", "List");
        // A null activity and null views skip the progress updates, which no screen needs here.
        store.insertChannels(new ArrayList<>(Arrays.asList(new PlayItem("News 24", "http://tv.test/news"),
                new PlayItem("Music Hits", "http://tv.test/music"), new PlayItem("World NEWS", "http://tv.test/world"))),
                "http://tv.test/list.m3u", null, null, null);
        activity = Robolectric.setupActivity(MainActivity.class);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        // Runs the queued fragment transaction so the grid exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        grid = activity.findViewById(R.id.recycleViewID);
    }

    private void search(String text) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int cell) {
        // A measure and layout pass makes the RecyclerView create its view holders; before that,
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 1600);
        grid.findViewHolderForAdapterPosition(cell).itemView.performClick();
    }

    @Test
    public void searchNarrowsTheGridAndAClickPlaysThatChannel() {
        assertEquals(3, grid.getAdapter().getItemCount());
        search("news");
        // "news" matches News 24 and World NEWS regardless of case.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Cell 1 of the filtered grid is World NEWS, index 2 of the full list, so its link and
        // title must reach PlayerAct.
        click(1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerAct.class.getName(), play.getComponent().getClassName());
        assertEquals("http://tv.test/world", play.getStringExtra("link"));
        assertEquals("World NEWS", play.getStringExtra("Title"));
        search("");
        // Emptying the query brings back all three channels.
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void offlineClickAsksForAConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click must show the toast below and start nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Drops anything started during setup, so the null check below concerns only this click.
        shadowOf(activity).clearNextStartedActivities();
        click(0);
        // The expected text includes its trailing space.
        assertEquals("Check Your Internet Connection ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuRateOpensTheStorePage() {
        shadowOf(activity).clickMenuItem(R.id.rate);
        // Only the intent's action is checked, not the page it opens.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void playerPlaysTheLinkUnderItsTitle() {
        // The extra keys match the ones PlayerAct reads, "link" and "Title".
        Intent intent = new Intent(activity, PlayerAct.class).putExtra("link", "http://tv.test/news").putExtra("Title", "News 24");
        PlayerAct player = Robolectric.buildActivity(PlayerAct.class, intent).setup().get();
        assertEquals("News 24", player.getTitle().toString());
        assertEquals("http://tv.test/news", shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }
}
