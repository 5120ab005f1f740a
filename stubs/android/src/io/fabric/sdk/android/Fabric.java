// Stand-in for io.fabric.sdk.android.Fabric (the Fabric crash-reporting SDK, which no registry
// serves): starting it with its kits only logs; nothing is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    /**
     * Starts none of the kits, unlike the library.
     */
    public static Fabric with(Context context, Object... kits) {
        Log.d("Fabric", "stand-in started with " + kits.length + " kit(s)");
        return new Fabric();
    }
}
