package app.ads.remote;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class ResponseForwarder
        extends AdValueCallbackStub
{
    private final OnPaidEventListener listener;

    public ResponseForwarder(OnPaidEventListener paramListener)
    {
        this.listener = paramListener;
    }

    @Override
    public final void onResult(AdValueParcel paramValue) {


        // With a null listener the event is dropped. Otherwise precision, currency code and micros
        // are passed on in that order.
        if (this.listener != null) {
            this.listener.onPaidEvent(AdValue.create(paramValue.precision, paramValue.currencyCode, paramValue.valueMicros));
        }
    }
}
