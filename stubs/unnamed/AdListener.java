/*
 * Stand-in for the ad SDK's listener (not available for this build): callbacks with empty bodies
 * for callers to override. The stand-in InterstitialAd never shows an ad, so it never calls them.
 */
package unnamed;

public abstract class AdListener {
    public void a() {
    }

    public void onAdClosed() {
    }
}
