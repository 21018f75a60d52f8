/*
 * Drives the ads binder classes inside one process: proxies are built directly on stubs of this
 * file, so each proxy call is written to a parcel, handed to the stub by code and dispatched to a
 * recording method. Calls keeps the order and arguments of what arrives. Local is a single binder
 * that fits wherever any listener interface is asked for, so the tests can check with assertSame
 * that the same object comes out. The call helper writes raw parcels by code for stubs with no
 * proxy in play, and reports codes a stub does not take. Further tests read parcelables back from
 * one shared parcel and check the fallback service, forwarders and converters.
 */
package app.ads.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.AdListener;
import com.google.android.gms.internal.ads.AdLoadCallback;
import com.google.android.gms.internal.ads.Codecs;
import com.google.android.gms.internal.ads.CreatedAdListener;
import com.google.android.gms.internal.ads.InspectorListener;
import com.google.android.gms.internal.ads.MediationAdapter;
import com.google.android.gms.internal.ads.PackageListener;
import com.google.android.gms.internal.ads.PublisherListener;
import com.google.android.gms.internal.ads.RewardListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Proxy to Binder to stub round trips of the ads binder package, in one process. */
@RunWith(RobolectricTestRunner.class)
public class AdsRemoteTest {

    /** A binder of this process that stands for any of the listener interfaces. */
    static class Local extends Binder implements InspectorListener, PackageListener, RewardListener, AdListener,
            PublisherListener, MediationAdapter, CreatedAdListener, AppEventListener, NativeAdListener, Callback,
            AdCallback, NativeAd, VideoController, AdLoaderBuilder {
        /**
         * Registers this object under the same descriptor the call helper writes as its token, so
         * a local-interface lookup on this binder with that descriptor yields the object itself.
         */
        Local() {
            attachInterface(this, "Liteapks");
        }

        /**
         * The object is both the binder and every interface it implements, so it hands back
         * itself.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** Records each call's name in order and its argument under that name. */
    static class Calls {
        /**
         * Keeps every call in arrival order, repeats included, so the tests can compare the whole
         * sequence at once.
         */
        final List<String> names = new ArrayList<>();
        /**
         * Keyed by call name only, so a repeated call overwrites the earlier argument: two
         * setMuted calls would leave two names but only the last value here.
         */
        final Map<String, Object> args = new HashMap<>();

        void add(String name, Object arg) {
            names.add(name);
            args.put(name, arg);
        }
    }

    /**
     * Overlay stub that records each event it receives; only setOrientation and setEvent carry an
     * argument, the rest record null.
     */
    static class Overlay extends OverlayEventStub {
        final Calls calls = new Calls();
        public void start() { calls.add("start", null); }
        public void setOrientation(int o) { calls.add("setOrientation", o); }
        public void pause() { calls.add("pause", null); }
        public void stop() { calls.add("stop", null); }
        public void destroy() { calls.add("destroy", null); }
        public void resume() { calls.add("resume", null); }
        public void restart() { calls.add("restart", null); }
        public void setEvent(OverlayEvent e) { calls.add("setEvent", e); }
        public void close() { calls.add("close", null); }
    }

    /**
     * Every method records its name before returning a fixed value, and the getters return the
     * fields below, so a test can check with assertSame that exactly these objects came back
     * through the proxy.
     */
    static class Service extends AdServiceStub {
        final Calls calls = new Calls();
        /**
         * Three separate binders, so a mix-up between getBannerAd, getNativeAd and
         * getVideoController fails assertSame.
         */
        final Local banner = new Local(), nativeAd = new Local(), video = new Local();
        final Overlay interstitial = new Overlay();
        /**
         * Built once, so every getContext call returns the same wrapper.
         */
        final IObjectWrapper context = ObjectWrapper.wrap("ctx");
        public void reset() { calls.add("reset", null); }
        /**
         * Records the unwrapped int rather than the parcelable, so the test compares 7 with the
         * value that was read back.
         */
        public void sendCode(CodeParcelable c) { calls.add("sendCode", c.code); }
        /**
         * Records the binder held by the wrapper, so the test compares the binder it passed in and
         * not the wrapper object.
         */
        public void setEventListener(BinderProxyBase l) { calls.add("setEventListener", l.asBinder()); }
        public void setMuted(boolean b) { calls.add("setMuted", b); }
        /**
         * Both arguments go under one name as a two-element list, request first.
         */
        public void requestAd(AdRequest r, AdCallback c) { calls.add("requestAd", Arrays.asList(r, c)); }
        public void setAdListener(AdListener l) { calls.add("setAdListener", l); }
        public void setAppListener(AppEventListener l) { calls.add("setAppListener", l); }
        public void pause() { calls.add("pause", null); }
        public boolean isReady() { calls.add("isReady", null); return true; }
        public void setRewardListener(RewardListener l) { calls.add("setRewardListener", l); }
        public boolean isInitialized() { calls.add("isInitialized", null); return true; }
        public void setCallback(Callback c) { calls.add("setCallback", c); }
        public void resume() { calls.add("resume", null); }
        public void setContextWrapper(IObjectWrapper w) { calls.add("setContextWrapper", w); }
        public void setSettings(Settings s) { calls.add("setSettings", s); }
        public void setAdResponse(AdResponse r) { calls.add("setAdResponse", r); }
        public void setVideoListener(VideoListener l) { calls.add("setVideoListener", l); }
        public void setAdUnitId(String s) { calls.add("setAdUnitId", s); }
        /**
         * Records the unwrapped count, compared with 9 in the test.
         */
        public void setAdSize(CountParcelable s) { calls.add("setAdSize", s.count); }
        public void stop() { calls.add("stop", null); }
        public void setFullScreenListener(ResultCallback c) { calls.add("setFullScreenListener", c); }
        public void setUserId(String s) { calls.add("setUserId", s); }
        /**
         * One known entry, so the test can see a bundle value cross the reply.
         */
        public Bundle getExtras() { calls.add("getExtras", null); Bundle b = new Bundle(); b.putString("k", "v"); return b; }
        public AdResponse getAdResponse() { calls.add("getAdResponse", null); return new AdResponse(); }
        public InterstitialAd getInterstitial() { calls.add("getInterstitial", null); return interstitial; }
        public AppEventListener getBannerAd() { calls.add("getBannerAd", null); return banner; }
        public NativeAd getNativeAd() { calls.add("getNativeAd", null); return nativeAd; }
        public void initialize() { calls.add("initialize", null); }
        public boolean loadAd(AdRequest r) { calls.add("loadAd", r); return true; }
        public void setNativeListener(NativeAdListener l) { calls.add("setNativeListener", l); }
        public VideoController getVideoController() { calls.add("getVideoController", null); return video; }
        public void setInterstitial(InterstitialAd a) { calls.add("setInterstitial", a); }
        public IObjectWrapper getContext() { calls.add("getContext", null); return context; }
        public void setInspector(InspectorListener i) { calls.add("setInspector", i); }
        public String getMediationAdapter() { calls.add("getMediationAdapter", null); return "adapter"; }
        public void setPublisherListener(PublisherListener l) { calls.add("setPublisherListener", l); }
        public String getVersion() { calls.add("getVersion", null); return "version"; }
        public String getMediationVersion() { calls.add("getMediationVersion", null); return "mediation"; }
        public void setTestMode(boolean b) { calls.add("setTestMode", b); }
        public void setPackageName(PackageListener l, String s) { calls.add("setPackageName", Arrays.asList(l, s)); }
    }

    /**
     * Only createAdLoaderBuilderForUnit, createBannerAd and createAdWithListener record their
     * arguments; every other factory returns null without recording.
     */
    static class Creator extends AdCreatorStub {
        final Calls calls = new Calls();
        final Local made = new Local();
        public AdService createSearchAdManager(IObjectWrapper w, AdResponse r, String u, int v) { return null; }
        public com.google.android.gms.internal.ads.RewardedAd createRewardedAd(IObjectWrapper w, MediationAdapter a, int v) { return null; }
        public com.google.android.gms.internal.ads.NativeAdView createNativeAdView(IObjectWrapper w, IObjectWrapper w2, IObjectWrapper w3) { return null; }
        public com.google.android.gms.internal.ads.InterstitialAdManager createInterstitialAd(IObjectWrapper w, String u, MediationAdapter a, int v) { return null; }
        public com.google.android.gms.internal.ads.AppOpenAd createAppOpenAd(IObjectWrapper w, MediationAdapter a, int v) { return null; }
        public AdService createBannerAdManager(IObjectWrapper w, AdResponse r, String u, MediationAdapter a, int v) { return null; }
        public ScriptLoader createNativeAdLoader(IObjectWrapper w, MediationAdapter a, int v) { return null; }
        public com.google.android.gms.internal.ads.AdOverlay createOverlayAd(IObjectWrapper w) { return null; }
        public AdLoaderBuilder createAdLoaderBuilderForUnit(IObjectWrapper w, String u, MediationAdapter a, int v) {
            calls.add("createAdLoaderBuilderForUnit", Arrays.asList(w, u, a, v));
            // The same binder on every call, so the test can match the builder it gets back with
            // assertSame.
            return made;
        }
        public com.google.android.gms.internal.ads.VersionedAdBinder createVersionedAdBinder(IObjectWrapper w, IObjectWrapper w2) { return null; }
        public AdService createBannerAd(IObjectWrapper w, AdResponse r, String u, MediationAdapter a, int v) {
            // Records only whether a response arrived, so the test can check it without comparing
            // parcelable objects.
            calls.add("createBannerAd", Arrays.asList(w, r != null, u, a, v));
            // A fresh Service, so the test can only check the type of the binder in the reply.
            return new Service();
        }
        public com.google.android.gms.internal.ads.AdWithListener createAdWithListener(IObjectWrapper w, MediationAdapter a, int v, CreatedAdListener l) {
            calls.add("createAdWithListener", Arrays.asList(w, a, v, l));
            return null;
        }
        public com.google.android.gms.internal.ads.AdapterCreator createAdapterCreator(IObjectWrapper w, MediationAdapter a, int v) { return null; }
        public AdSettings createAdSettings(IObjectWrapper w, int v) { return null; }
        public AdService createInlineAdManager(IObjectWrapper w, AdResponse r, String u, MediationAdapter a, int v) { return null; }
    }

    /**
     * Sends one call as a caller in another process would; returns the reply after its header, or
     * null when the stub does not take the code.
     */
    private static Parcel call(IBinder binder, int code, Consumer<Parcel> args) throws RemoteException {
        // Both parcels come from the pool; data goes back at once after the transaction, and reply
        // belongs to the caller, who recycles it.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The token is written ahead of the arguments, where a proxy writes it.
        data.writeInterfaceToken("Liteapks");
        args.accept(data);
        // Flags 0 make this a two-way call, so the stub's reply is filled in; false means the
        // stub's dispatch did not recognise the code.
        boolean taken = binder.transact(code, data, reply, 0);
        data.recycle();
        if (!taken) {
            return null;
        }
        // Consumes the reply header and rethrows an exception the stub wrote there, so the
        // returned parcel is positioned at the result value.
        reply.readException();
        return reply;
    }

    @Test
    public void adServiceCallsArriveWithTheirArgumentsAndReturnTheirResults() {
        Service service = new Service();
        // The proxy wraps the stub binder directly, so each call below travels through a
        // transaction into Service.
        AdServiceProxy proxy = new AdServiceProxy(service);
        // Two distinct binders, so the checks below can tell which setters got listener and which
        // got other.
        Local listener = new Local(), other = new Local(), eventBinder = new Local();
        // Its body is empty: only its identity is checked after setFullScreenListener.
        ResultCallback fullScreen = new ResultCallbackStub() {
            public void onResult(ResponseInfo info) { }
        };
        IObjectWrapper wrapped = ObjectWrapper.wrap("context");

        proxy.reset();
        proxy.sendCode(new CodeParcelable(7));
        proxy.setEventListener(new BinderProxyBase(eventBinder));
        proxy.setMuted(true);
        proxy.requestAd(new AdRequest(), listener);
        proxy.setAdListener(listener);
        proxy.setAppListener(other);
        proxy.pause();
        assertTrue(proxy.isReady());
        proxy.setRewardListener(listener);
        assertTrue(proxy.isInitialized());
        proxy.setCallback(listener);
        proxy.resume();
        proxy.setContextWrapper(wrapped);
        proxy.setSettings(new Settings());
        // Null arguments are sent on purpose; the checks below expect null, not an empty object,
        // on the stub side.
        proxy.setAdResponse(null);
        proxy.setVideoListener(null);
        proxy.setAdUnitId("unit-1");
        proxy.setAdSize(new CountParcelable(9));
        proxy.stop();
        proxy.setFullScreenListener(fullScreen);
        proxy.setUserId("user-1");
        assertEquals("v", proxy.getExtras().getString("k"));
        assertNotNull(proxy.getAdResponse());
        assertSame(service.interstitial, proxy.getInterstitial());
        assertSame(service.banner, proxy.getBannerAd());
        assertSame(service.nativeAd, proxy.getNativeAd());
        proxy.initialize();
        assertTrue(proxy.loadAd(new AdRequest()));
        proxy.setNativeListener(other);
        assertSame(service.video, proxy.getVideoController());
        proxy.setInterstitial(service.interstitial);
        assertSame(service.context, proxy.getContext());
        proxy.setInspector(other);
        assertEquals("adapter", proxy.getMediationAdapter());
        proxy.setPublisherListener(other);
        assertEquals("version", proxy.getVersion());
        assertEquals("mediation", proxy.getMediationVersion());
        proxy.setTestMode(true);
        proxy.setPackageName(other, "pkg");

        Calls calls = service.calls;
        // The full name list proves each proxy method reached its matching stub method in the same
        // order; a crossed transaction code would show up as a wrong or swapped name.
        assertEquals(Arrays.asList("reset", "sendCode", "setEventListener", "setMuted", "requestAd",
                "setAdListener", "setAppListener", "pause", "isReady", "setRewardListener", "isInitialized",
                "setCallback", "resume", "setContextWrapper", "setSettings", "setAdResponse", "setVideoListener",
                "setAdUnitId", "setAdSize", "stop", "setFullScreenListener", "setUserId", "getExtras",
                "getAdResponse", "getInterstitial", "getBannerAd", "getNativeAd", "initialize", "loadAd",
                "setNativeListener", "getVideoController", "setInterstitial", "getContext", "setInspector",
                "getMediationAdapter", "setPublisherListener", "getVersion", "getMediationVersion", "setTestMode",
                "setPackageName"), calls.names);
        assertEquals(7, calls.args.get("sendCode"));
        assertSame(eventBinder, calls.args.get("setEventListener"));
        assertEquals(true, calls.args.get("setMuted"));
        List<?> request = (List<?>) calls.args.get("requestAd");
        assertTrue(request.get(0) instanceof AdRequest);
        assertSame(listener, request.get(1));
        // The name is the assertion message, so a failure says which setter lost the listener.
        for (String name : new String[] {"setAdListener", "setRewardListener", "setCallback"}) {
            assertSame(name, listener, calls.args.get(name));
        }
        for (String name : new String[] {"setAppListener", "setNativeListener", "setInspector", "setPublisherListener"}) {
            assertSame(name, other, calls.args.get(name));
        }
        assertSame(wrapped, calls.args.get("setContextWrapper"));
        assertTrue(calls.args.get("setSettings") instanceof Settings);
        assertNull(calls.args.get("setAdResponse"));
        assertNull(calls.args.get("setVideoListener"));
        assertEquals("unit-1", calls.args.get("setAdUnitId"));
        assertEquals(9, calls.args.get("setAdSize"));
        assertSame(fullScreen, calls.args.get("setFullScreenListener"));
        assertEquals("user-1", calls.args.get("setUserId"));
        assertTrue(calls.args.get("loadAd") instanceof AdRequest);
        assertSame(service.interstitial, calls.args.get("setInterstitial"));
        assertEquals(true, calls.args.get("setTestMode"));
        assertEquals(Arrays.asList(other, "pkg"), calls.args.get("setPackageName"));
    }

    @Test
    public void overlayResultAndIdentityCallsReachTheirStubs() {
        Overlay overlay = new Overlay();
        // Same arrangement as the ad service: the proxy wraps the Overlay binder.
        OverlayEventProxy proxy = new OverlayEventProxy(overlay);
        proxy.start();
        proxy.setOrientation(3);
        proxy.pause();
        proxy.stop();
        proxy.destroy();
        proxy.resume();
        proxy.restart();
        proxy.setEvent(new OverlayEvent());
        proxy.close();
        assertEquals(Arrays.asList("start", "setOrientation", "pause", "stop", "destroy", "resume", "restart", "setEvent",
                "close"), overlay.calls.names);
        assertEquals(3, overlay.calls.args.get("setOrientation"));
        assertTrue(overlay.calls.args.get("setEvent") instanceof OverlayEvent);

        List<ResponseInfo> results = new ArrayList<>();
        ResultCallbackStub callback = new ResultCallbackStub() {
            public void onResult(ResponseInfo info) { results.add(info); }
        };
        // A stub passed to asInterface comes back as itself, and null comes back as null instead
        // of a proxy.
        assertSame(callback, ResultCallbackStub.asInterface(callback));
        assertNull(ResultCallbackStub.asInterface(null));
        new ResultCallbackProxy(callback).onResult(new ResponseInfo());
        // The second call sends null, checking that the null marker is read back as null rather
        // than as an empty ResponseInfo.
        new ResultCallbackProxy(callback).onResult(null);
        assertTrue(results.get(0) instanceof ResponseInfo);
        assertNull(results.get(1));

        IdentityStub identity = new IdentityStub() {
            public String getName() { return "name"; }
            public String getSignature() { return "signature"; }
        };
        // As with asInterface, the local stub is returned unchanged rather than wrapped.
        assertSame(identity, IdentityStub.fromBinder(identity));
        IdentityProxy identityProxy = new IdentityProxy(identity);
        assertEquals("name", identityProxy.getName());
        assertEquals("signature", identityProxy.getSignature());
    }

    @Test
    public void controlAndCreatorCodesDispatchTheirArguments() throws RemoteException {
        Calls control = new Calls();
        ControlStub stub = new ControlStub() {
            public void begin() { control.add("begin", null); }
            public void end() { control.add("end", null); }
            public void flush() { control.add("flush", null); }
            public void release() { control.add("release", null); }
            public void setBlocked(boolean b) { control.add("setBlocked", b); }
        };
        // Codes 1 to 4 carry no arguments and must map to begin, end, flush and release in that
        // order; each reply is recycled here because call leaves that to the caller.
        for (int code = 1; code <= 4; code++) {
            call(stub, code, data -> { }).recycle();
        }
        // Code 5 carries one boolean written with the same codec the stub reads it with.
        call(stub, 5, data -> Codecs.writeBoolean(data, true)).recycle();
        assertEquals(Arrays.asList("begin", "end", "flush", "release", "setBlocked"), control.names);
        assertEquals(true, control.args.get("setBlocked"));
        // Code 6 is outside what the stub takes, so call returns null.
        assertNull(call(stub, 6, data -> { }));

        Creator creator = new Creator();
        IObjectWrapper wrapped = ObjectWrapper.wrap("activity");
        Local adapter = new Local(), listener = new Local();
        // Code 1 dispatches to createBannerAd; the arguments go in the order the stub reads them:
        // wrapper, response, unit id, adapter, then the int.
        Parcel reply = call(creator, 1, data -> {
            Codecs.writeStrongBinder(data, wrapped);
            Codecs.writeParcelable(data, new AdResponse());
            data.writeString("unit");
            Codecs.writeStrongBinder(data, adapter);
            data.writeInt(5);
        });
        // The binder in the reply is the Service returned by createBannerAd.
        assertTrue(reply.readStrongBinder() instanceof Service);
        assertEquals(Arrays.asList(wrapped, true, "unit", adapter, 5), creator.calls.args.get("createBannerAd"));
        // Code 16 dispatches to createAdWithListener, whose four arguments are checked below; its
        // reply is not read.
        call(creator, 16, data -> {
            Codecs.writeStrongBinder(data, wrapped);
            Codecs.writeStrongBinder(data, adapter);
            data.writeInt(6);
            Codecs.writeStrongBinder(data, listener);
        });
        assertEquals(Arrays.asList(wrapped, adapter, 6, listener), creator.calls.args.get("createAdWithListener"));
        // Code 4 reaches a creator method that returns null, so the reply holds a null binder.
        assertNull(call(creator, 4, data -> Codecs.writeStrongBinder(data, wrapped)).readStrongBinder());

        // The loader factory reaches the creator's code 3 through the service it wraps the binder in.
        Object service = new AdLoaderBuilderFactory().getRemoteCreator(creator);
        // Passes 7 and expects it, with the other arguments, to arrive at
        // createAdLoaderBuilderForUnit and the made binder to come back.
        IBinder builder = ((AdLoaderBuilderService) service).newAdLoaderBuilder(wrapped, "unit-3", adapter, 7);
        assertSame(creator.made, builder);
        assertEquals(Arrays.asList(wrapped, "unit-3", adapter, 7), creator.calls.args.get("createAdLoaderBuilderForUnit"));
    }

    @Test
    public void parcelablesReadBackTheirFields() {
        // Four objects are written back to back into one parcel and read back in the same order,
        // so each reader must consume exactly what its writer wrote.
        Parcel parcel = Parcel.obtain();
        new VersionInfo().writeToParcel(parcel, 0);
        new VersionInfo(1, 2, null).writeToParcel(parcel, 0);
        new VersionInfo(3, 4, "x").writeToParcel(parcel, 0);
        new CountParcelable(9).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VersionInfo info = VersionInfo.CREATOR.createFromParcel(parcel);
        // The no-argument VersionInfo reads back this default minimum version.
        assertEquals(223712000, info.getMinVersion());
        VersionInfo noName = VersionInfo.CREATOR.createFromParcel(parcel);
        // VersionInfo(1, 2, null) reads back 2, so a null name does not upset the fields around
        // it.
        assertEquals(2, noName.getMinVersion());
        // Fields 1 and 3 are skipped; field 2 is read as the code.
        assertEquals(4, CodeParcelable.CREATOR.createFromParcel(parcel).code);
        assertEquals(9, CountParcelable.CREATOR.createFromParcel(parcel).count);
        // The final position equal to the size shows nothing was left unread or read past the end.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }

    @Test
    public void fallbackPostsItsCallbackAndForwardersHandTheirValuesOn() {
        List<Integer> codes = new ArrayList<>();
        AdLoadCallback callback = new AdLoadCallback() {
            public void onAdFailedToLoad(int code) { codes.add(code); }
            public IBinder asBinder() { return null; }
        };
        FallbackAdService fallback = new FallbackAdService();
        // Neither call reports at once: the empty list below shows the failure is posted to the
        // main looper.
        fallback.loadAd(new AdRequest(), callback);
        fallback.requestAd(new AdRequest(), callback);
        assertTrue(codes.isEmpty());
        // Running the main looper delivers both posted callbacks, each with code 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 1), codes);

        List<AdValue> paid = new ArrayList<>();
        // The forwarder copies precision, currency code and micros from the parcel into the
        // AdValue handed to the consumer.
        new ResponseForwarder(paid::add).onResult(new AdValueParcel(2, "EUR", 1500L));
        assertEquals(2, paid.get(0).precision);
        assertEquals("EUR", paid.get(0).currencyCode);
        assertEquals(1500L, paid.get(0).valueMicros);
        // A null consumer: the test only requires that the call returns without throwing.
        new ResponseForwarder(null).onResult(new AdValueParcel(2, "EUR", 1500L));

        Local binder = new Local();
        // The converter wraps the binder in an interface whose asBinder gives back the same
        // binder; null converts to null.
        AdServiceCreator serviceCreator = (AdServiceCreator) AdServiceCreatorConverter.INSTANCE.convert(binder);
        assertSame(binder, serviceCreator.asBinder());
        assertSame(binder, ((IInterface) AdSettingsCreatorConverter.INSTANCE.convert(binder)).asBinder());
        assertNull(AdServiceCreatorConverter.INSTANCE.convert(null));
        // No remote ads module is installed, so no builder can be had.
        Context context = RuntimeEnvironment.getApplication();
        assertNull(new AdLoaderBuilderFactory().createAdLoaderBuilder(context, "unit", binder));
    }
}
