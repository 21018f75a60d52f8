package app.ads.remote;

import adevents.AdValue;
import adevents.PaidEventListener;

public final class ResponseForwarder
        extends AdValueCallbackStub
{
    private final PaidEventListener listener;

    public ResponseForwarder(PaidEventListener paramListener)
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
