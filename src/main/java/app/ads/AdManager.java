/*
 * Keeps one interstitial ad loaded for the whole app. The constructor stores the context and
 * activity in static fields and starts a load. showAd() shows the ad only once isReady() sees it
 * loaded, then starts the next load, so callers never load ads themselves. isOnline() reads the
 * stored context as well, so an AdManager must have been constructed before any static method is
 * called.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.R;

/**
 * The app's one ad manager: the last screen that created it is kept in static fields, and an
 * interstitial is loaded so that showAd() has one ready.
 */
public class AdManager {
    public static final int ADS_SPACE_BETWEEN_ITEMS = 8;

    public static Context context;
    public static Activity activity;
    public static InterstitialAd interstitialAd;

    public AdManager(Context context, Activity activity) {
        AdManager.context = context;
        AdManager.activity = activity;
        loadInterstitial();
    }

    private static void loadInterstitial() {
        // Replaces the field with a new ad object on every load, so isReady() stays false until
        // this one has finished loading.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** True when an interstitial is loaded. */
    public static boolean isReady() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /** Shows the loaded interstitial, if any, and loads the next one. */
    public static void showAd() {
        if (isReady()) {
            interstitialAd.show();
            loadInterstitial();
        }
    }

    /** True when the active network is connected. */
    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
