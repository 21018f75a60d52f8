/*
 * Stand-in for the ads SDK's receiver of paid-event values (ResponseForwarder fills it in).
 */
package app.ads.remote;

public abstract class AdValueCallbackStub {
    public abstract void onResult(AdValueParcel value);
}
