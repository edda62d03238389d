/*
 * Drives the playlist screens end to end under Robolectric: each test starts MainActivity or
 * PlayListActvity, imports a playlist through the URL dialog, the file browser, the startup scan
 * or the default-playlist download, then checks the database and the list. A JDK HttpServer on a
 * free loopback port serves the bodies in served and counts requests. Imports finish on background
 * threads and post back to the main thread, so waitUntil drains the main looper between short
 * sleeps. store reads the database through the test application's context.
 */
package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.MainActivity;
import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.PlayListActvity;
import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.R;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import database.DatabaseHelper;
import model.PlayItem;

/** The playlist screens as a user runs them, against M3U files and a playlist server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistScreenTest {
    /**
     * Holds two channels, so each import of it must count 2 lines; the first title contains a
     * comma, and the second entry puts an option line and a blank line between its #EXTINF and its
     * URL.
     */
    private static final String M3U = "#EXTM3U\n#EXTINF:-1 tvg-id=\"a\",News, Live\nhttp://tv.test/news\n"
            + "#EXTINF:-1,Music\n#EXTVLCOPT:http-user-agent=x\n\nhttp://tv.test/music\n";

    private HttpServer server;
    /**
     * Maps a request path to the body served for it; a path with no entry gets a 404. The test
     * thread writes while the server thread reads, so the map must be concurrent.
     */
    private final Map<String, String> served = new ConcurrentHashMap<>();
    /**
     * Counts every request that reaches the handler, 404s included, so a test can prove nothing
     * extra was fetched.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Starts with no permits, so each /slow request waits for one release; with no executor set
     * the server runs handlers on its own single thread, so a waiting /slow request also holds
     * back every request behind it.
     */
    private final Semaphore slowReply = new Semaphore(0);
    private String base;
    private DatabaseHelper store;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port so runs do not collide; backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Blocks before the body is looked up, so served may still change while the request
            // waits.
            if (exchange.getRequestURI().getPath().startsWith("/slow")) slowReply.acquireUninterruptibly();
            String body = served.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // Length -1 sends the 404 with no body; a found body is sent with its exact byte
            // count.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        served.put("/list.m3u", M3U);
        store = new DatabaseHelper(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void stop() {
        // Releases one permit so a /slow handler still waiting can finish; stop(0) then closes
        // without waiting. Clearing the URL property leaves later tests with no database address.
        slowReply.release();
        server.stop(0);
        System.clearProperty(FirebaseDatabase.URL_SETTING);
    }

    /**
     * Polls up to 1000 times, about ten seconds, draining the main looper each round so callbacks
     * posted by background imports run; the final assert fails the test if the condition never
     * held.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static PlaylistFragment screen(MainActivity activity) {
        return (PlaylistFragment) activity.fragmentManager.findFragmentById(R.id.replaceFragID);
    }

    private static File storageFile(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Parent folders are created so nested names such as tv/scan.m3u can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), M3U.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private void addUrl(MainActivity activity, String url, String name) {
        activity.findViewById(R.id.fab).performClick();
        // The dialog the add button just opened is the latest one, and its fields and button are
        // looked up in it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.urlID)).setText(url);
        ((EditText) dialog.findViewById(R.id.nameID)).setText(name);
        dialog.findViewById(R.id.btnAddID).performClick();
    }

    @Test
    public void urlAddedThroughTheDialogIsStoredListedAndReplacedOnReimport() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        PlaylistFragment fragment = screen(activity);
        assertTrue(fragment.emptyText.isShown());
        String url = base + "/list.m3u";
        addUrl(activity, url, "Sports");
        waitUntil(() -> fragment.playListRecycler.getAdapter() != null);
        assertEquals("Complete parsing", ShadowToast.getTextOfLatestToast());
        assertEquals(1, fragment.playListRecycler.getAdapter().getItemCount());
        assertEquals("Sports", store.getPlaylists().get(0).getName());
        assertEquals(2, store.getLineCount(url));

        shadowOf(activity).clickMenuItem(R.id.addurl);
        // Re-importing the same URL with an empty name must keep one playlist, rename it to the
        // dated default and leave 2 lines, not 4.
        addUrl(activity, url, "");
        String dated = "My IPTV Playlist :" + new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        waitUntil(() -> store.getPlaylists().size() == 1 && dated.equals(store.getPlaylists().get(0).getName())
                && store.getLineCount(url) == 2);
        // Two media items in total shows the first import's channels were replaced, not kept
        // alongside the new ones.
        assertEquals(2, store.getMediaItems().size());
    }

    @Test
    public void downloadEndingAfterRotationIsStoredWithoutACrash() throws Exception {
        served.put("/slow.m3u", M3U);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        addUrl(controller.get(), base + "/slow.m3u", "Late");
        // Recreating destroys the activity that started the download while the /slow request is
        // still held by the semaphore.
        controller.recreate();
        slowReply.release();
        waitUntil(() -> store.getLineCount(base + "/slow.m3u") == 2);
        // After the lines are stored, the pause and idle let any result callback posted to the
        // destroyed screen run, so a crash there would fail the test.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Late", store.getPlaylists().get(0).getName());
    }

    @Test
    public void emptyUrlDoesNothingAndUnreachableUrlShowsErrorParsing() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // An empty URL must leave the input dialog showing, so the same dialog is reused for the
        // next URL.
        addUrl(activity, "", "Nothing");
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.urlID)).setText(base + "/missing.m3u");
        input.findViewById(R.id.btnAddID).performClick();
        waitUntil(() -> "Error parsing".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertTrue(store.getPlaylists().isEmpty());
    }

    @Test
    public void pickedFileIsStoredUnderItsFileName() throws Exception {
        File file = storageFile("news.m3u");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.addfile);
        AlertDialog browser = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> names = java.util.Arrays.asList(shadowOf(browser).getItems());
        // The browser lists file names, so the row for news.m3u is found by its text rather than
        // by a fixed position.
        shadowOf(browser).clickOnItem(names.indexOf("news.m3u"));
        // The playlist is keyed by the file's absolute path but named after the file alone.
        waitUntil(() -> store.hasPlaylist(file.getAbsolutePath()));
        waitUntil(() -> screen(activity).playListRecycler.getAdapter() != null);
        assertEquals("news.m3u", store.getPlaylists().get(0).getName());
        assertEquals(2, store.getLineCount(file.getAbsolutePath()));
    }

    @Test
    public void startupScanImportsStoredFilesOnce() throws Exception {
        File file = storageFile("tv/scan.m3u");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The first start is expected to scan external storage and import tv/scan.m3u from its
        // subfolder.
        Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> store.getLineCount(file.getAbsolutePath()) == 2);
        // After deleting it, a second start must not import it again; the pause and idle give any
        // scan time to finish before absence is checked.
        store.deletePlaylist(file.getAbsolutePath());
        Robolectric.setupActivity(MainActivity.class);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(store.hasPlaylist(file.getAbsolutePath()));
    }

    @Test
    public void defaultPlaylistsAreImportedUnlessStored() throws Exception {
        served.put("/English.json", "{\"name\":\"English TV\",\"path\":\"" + base + "/en.m3u\"}");
        served.put("/India.json", "{\"name\":\"India TV\",\"path\":\"" + base + "/in.m3u\"}");
        served.put("/en.m3u", M3U);
        // The India path is stored beforehand and is not served, so fetching it would add a 404
        // request and break the count.
        store.addPlaylist(base + "/in.m3u", "Mine");
        // Points FirebaseDatabase at the local server, where English.json and India.json answer
        // the app's key reads; stop clears it again.
        System.setProperty(FirebaseDatabase.URL_SETTING, base);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> store.getLineCount(base + "/en.m3u") == 2);
        waitUntil(() -> screen(activity).playListRecycler.getAdapter().getItemCount() == 2);
        // Exactly 3 requests are expected: English.json, India.json and en.m3u; the pause and idle
        // after reaching 3 give a late fourth request time to show up.
        waitUntil(() -> requests.get() >= 3);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, requests.get());
        List<PlayItem> playlists = store.getPlaylists();
        assertEquals("Mine", playlists.get(0).getName());
        assertEquals("English TV", playlists.get(1).getName());
    }

    @Test
    public void playListActivityImportsItsUrlAndAPickedFile() throws Exception {
        String url = base + "/list.m3u";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayListActvity.class)
                .putExtra("pid", url).putExtra("pn", "From link");
        PlayListActvity activity = Robolectric.buildActivity(PlayListActvity.class, intent).setup().get();
        waitUntil(() -> activity.playListRecView.getAdapter() != null);
        assertEquals("From link", store.getPlaylists().get(0).getName());
        assertEquals(2, store.getLineCount(url));

        File file = storageFile("local.m3u");
        // readfile on the storage root must find exactly the one M3U file just written.
        assertEquals(List.of(file), activity.readfile(Environment.getExternalStorageDirectory()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With write permission held, getFileFromStorage returns true and opens the file browser
        // dialog.
        assertTrue(activity.getFileFromStorage());
        AlertDialog browser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(browser).clickOnItem(java.util.Arrays.asList(shadowOf(browser).getItems()).indexOf("local.m3u"));
        waitUntil(() -> activity.playListRecView.getAdapter().getItemCount() == 2);
        assertEquals("local.m3u", store.getPlaylists().get(1).getName());
    }
}
