/*
 * Stand-in for the ad SDK's full-screen ad (not available for this build). It keeps the ad unit,
 * listener and last request it is given so the app runs; there is no ad server here, so no ad is
 * ever loaded or shown and the listener is never called.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private AdRequest lastRequest;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        Log.d("InterstitialAd", "no ad server: nothing loaded for unit " + adUnitId);
    }
}
