// Stand-in for the ad SDK's debug logger (com.kwad.sdk, an ad service that is not rebuilt): it hands
// the line on to Android's log.
package com.kwad.sdk.core.e;

import android.util.Log;

public final class b {
    private b() {
    }

    /** Logs msg at debug level under tag. */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
