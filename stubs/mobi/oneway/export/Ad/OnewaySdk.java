// Stand-in for the Oneway ad SDK (an ad service, not served): the SDK's start; the placeholder ads
// need no settings.
package mobi.oneway.export.Ad;

import android.content.Context;

public class OnewaySdk {
    /**
     * This does nothing here; the SDK's configure sets the SDK up with the publish id.
     */
    public static void configure(Context context, String publishId) {
    }
}
