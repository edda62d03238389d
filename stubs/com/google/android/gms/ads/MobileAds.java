// Stand-in for the mobile ad SDK's initialization, which is not served here: it reports its own
// stand-in adapter as ready at once, so that the app's log loop runs.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.Collections;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back before returning, on the calling thread; the SDK calls back later.
        listener.onInitializationComplete(new InitializationStatus(Collections.singletonMap(
                MobileAds.class.getName(), new AdapterStatus("stand-in adapter: loads no ads", 0))));
    }
}
