/*
 * Stand-in for the ads SDK's listener of paid events.
 */
package adevents;

public interface PaidEventListener {
    void onPaidEvent(AdValue value);
}
