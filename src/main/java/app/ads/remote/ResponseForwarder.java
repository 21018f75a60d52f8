/*
 * Receives an AdValueParcel over a binder and hands it to an OnPaidEventListener as an AdValue
 * built from its precision, currency code and micros; without a listener the value is dropped.
 */
package app.ads.remote;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class ResponseForwarder
        extends AdValueCallbackStub
{
    private final OnPaidEventListener listener;

    public ResponseForwarder(OnPaidEventListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onResult(AdValueParcel value) {


        if (this.listener != null) {
            this.listener.onPaidEvent(AdValue.create(value.precision, value.currencyCode, value.valueMicros));
        }
    }
}
