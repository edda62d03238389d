// Stand-in for the mobile ad SDK's initialization, which is not served here: it reports its own
// stand-in adapter as ready at once, so that the app's log loop runs.
package adsdk;

import android.content.Context;

import java.util.Collections;

import adstatus.AdapterState;
import adstatus.InitStatus;
import adstatus.InitializationListener;

public class AdSdk {
    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationComplete(new InitStatus(Collections.singletonMap(
                AdSdk.class.getName(), new AdapterState("stand-in adapter: loads no ads", 0))));
    }
}
