// Stand-in for the Vitamio player library (io.vov.vitamio), not the real library.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    /**
     * The stand-in has no native libraries to unpack, so it is always ready.
     */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
