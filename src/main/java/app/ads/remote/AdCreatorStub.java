/*
 * Receives binder transactions for AdCreator and turns each code into a call on the matching
 * factory method. Each case reads its arguments from the parcel in the order the caller wrote them
 * and checks that nothing is left over. It then stores the returned interface in result. The
 * shared tail writes a no-exception header followed by that result as a strong binder. Codes 4 and
 * 7 skip the factory call and reply with a null binder, and codes outside 1 to 17 return false.
 */
package app.ads.remote;

import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.BaseStub;
import com.google.android.gms.internal.ads.Codecs;
import com.google.android.gms.internal.ads.CreatedAdListener;
import com.google.android.gms.internal.ads.CreatedAdListenerStub;
import com.google.android.gms.internal.ads.MediationAdapter;
import com.google.android.gms.internal.ads.MediationAdapterStub;

/**
 * Subclasses supply the fifteen AdCreator methods, and this class only decodes transactions into
 * calls on them.
 */
public abstract class AdCreatorStub extends BaseStub implements AdCreator {

    public AdCreatorStub() {
        // Every proxy and stub in this package passes this same descriptor, so both ends of a
        // binder agree on the interface token.
        super("Liteapks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        IInterface result;
        switch (code) {
            case 1: {
                // Code 1 expects a wrapper binder, an AdResponse parcelable, the ad unit id
                // string, an adapter binder and a version int. Reading any field out of order
                // would shift every later one.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                AdResponse adResponse = Codecs.createParcelable(parcel, AdResponse.CREATOR);
                String adUnitId = parcel.readString();
                MediationAdapter adapter = MediationAdapterStub.asInterface(parcel.readStrongBinder());
                int version = parcel.readInt();
                // Checks that the parcel holds no unread bytes after the last expected argument,
                // so a caller that writes extra data is not silently accepted.
                Codecs.enforceNoDataAvail(parcel);
                result = createBannerAd(wrapper, adResponse, adUnitId, adapter, version);
                break;
            }
            // Code 2 uses code 1's exact layout but is routed to createInlineAdManager.
            case 2: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                AdResponse adResponse = Codecs.createParcelable(parcel, AdResponse.CREATOR);
                String adUnitId = parcel.readString();
                MediationAdapter adapter = MediationAdapterStub.asInterface(parcel.readStrongBinder());
                int version = parcel.readInt();
                Codecs.enforceNoDataAvail(parcel);
                result = createInlineAdManager(wrapper, adResponse, adUnitId, adapter, version);
                break;
            }
            // Code 3 omits the AdResponse, so the ad unit id string follows the wrapper directly.
            case 3: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                String adUnitId = parcel.readString();
                MediationAdapter adapter = MediationAdapterStub.asInterface(parcel.readStrongBinder());
                int version = parcel.readInt();
                Codecs.enforceNoDataAvail(parcel);
                result = createAdLoaderBuilderForUnit(wrapper, adUnitId, adapter, version);
                break;
            }
            case 4:
                // Unsupported call: the argument is read and a null binder is returned.
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // The trailing-data check still runs, even though the argument itself is
                // discarded.
                Codecs.enforceNoDataAvail(parcel);
                reply.writeNoException();
                // The exception header is written before the null binder, which keeps the same
                // reply layout as the shared tail.
                Codecs.writeStrongBinder(reply, null);
                return true;
            case 5: {
                // Code 5 carries two wrappers and nothing else.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                IObjectWrapper wrapper2 = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                Codecs.enforceNoDataAvail(parcel);
                result = createVersionedAdBinder(wrapper, wrapper2);
                break;
            }
            case 6: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                MediationAdapter adapter = MediationAdapterStub.asInterface(parcel.readStrongBinder());
                int version = parcel.readInt();
                Codecs.enforceNoDataAvail(parcel);
                result = createAppOpenAd(wrapper, adapter, version);
                break;
            }
            case 7:
                // Unsupported call: the argument is read and a null binder is returned.
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                Codecs.enforceNoDataAvail(parcel);
                reply.writeNoException();
                Codecs.writeStrongBinder(reply, null);
                return true;
            case 8: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                Codecs.enforceNoDataAvail(parcel);
                result = createOverlayAd(wrapper);
                break;
            }
            case 9: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // Code 9 reads a version but no adapter or ad unit id.
                int version = parcel.readInt();
                Codecs.enforceNoDataAvail(parcel);
                result = createAdSettings(wrapper, version);
                break;
            }
            case 10: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // Code 10 uses code 1's layout without the adapter binder.
                AdResponse adResponse = Codecs.createParcelable(parcel, AdResponse.CREATOR);
                String adUnitId = parcel.readString();
                int version = parcel.readInt();
                Codecs.enforceNoDataAvail(parcel);
                result = createSearchAdManager(wrapper, adResponse, adUnitId, version);
                break;
            }
            case 11: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                IObjectWrapper wrapper2 = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // The three wrappers are read in order and go to the three positional parameters
                // of createNativeAdView.
                IObjectWrapper wrapper3 = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                Codecs.enforceNoDataAvail(parcel);
                result = createNativeAdView(wrapper, wrapper2, wrapper3);
                break;
            }
            case 12: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                String adUnitId = parcel.readString();
                MediationAdapter adapter = MediationAdapterStub.asInterface(parcel.readStrongBinder());
                int version = parcel.readInt();
                Codecs.enforceNoDataAvail(parcel);
                result = createInterstitialAd(wrapper, adUnitId, adapter, version);
                break;
            }
            case 13: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // Code 13 shares code 1's layout, so the two cases differ only in which factory
                // receives the arguments.
                AdResponse adResponse = Codecs.createParcelable(parcel, AdResponse.CREATOR);
                String adUnitId = parcel.readString();
                MediationAdapter adapter = MediationAdapterStub.asInterface(parcel.readStrongBinder());
                int version = parcel.readInt();
                Codecs.enforceNoDataAvail(parcel);
                result = createBannerAdManager(wrapper, adResponse, adUnitId, adapter, version);
                break;
            }
            case 14: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                MediationAdapter adapter = MediationAdapterStub.asInterface(parcel.readStrongBinder());
                int version = parcel.readInt();
                Codecs.enforceNoDataAvail(parcel);
                result = createAdapterCreator(wrapper, adapter, version);
                break;
            }
            case 15: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                MediationAdapter adapter = MediationAdapterStub.asInterface(parcel.readStrongBinder());
                int version = parcel.readInt();
                Codecs.enforceNoDataAvail(parcel);
                result = createRewardedAd(wrapper, adapter, version);
                break;
            }
            case 16: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                MediationAdapter adapter = MediationAdapterStub.asInterface(parcel.readStrongBinder());
                int version = parcel.readInt();
                // Only code 16 reads a binder after the version int, and that binder becomes the
                // CreatedAdListener.
                CreatedAdListener listener = CreatedAdListenerStub.asInterface(parcel.readStrongBinder());
                Codecs.enforceNoDataAvail(parcel);
                result = createAdWithListener(wrapper, adapter, version, listener);
                break;
            }
            case 17: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                MediationAdapter adapter = MediationAdapterStub.asInterface(parcel.readStrongBinder());
                int version = parcel.readInt();
                Codecs.enforceNoDataAvail(parcel);
                result = createNativeAdLoader(wrapper, adapter, version);
                break;
            }
            // Unknown codes return false before anything has been written to reply.
            default:
                return false;
        }
        // This runs for every case that leaves through break. The exception header must come
        // before the result binder so the receiving side reads them in the same order.
        reply.writeNoException();
        Codecs.writeStrongBinder(reply, result);
        return true;
    }
}
