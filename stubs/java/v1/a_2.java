/*
 * Stand-in for the ads SDK's full-screen ad. The ad service is not rebuilt: load reports failure
 * to its callback on the main thread, so no such ad ever exists to be shown.
 */
package v1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class a_2 {
    public static void load(Context context, String adUnitId, AdRequest request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new LoadAdError(3, "No ad to show.")));
    }

    public abstract void c(FullScreenContentCallback callback);

    public abstract void e(android.app.Activity activity);
}
