/*
 * Covers what happens from launch until home starts: the splash with its fade and timer, the
 * privacy gate with its tick and network checks, the links on that gate, and the purchase flags
 * written from the billing query. launch starts MainActivity through the package's launcher
 * intent, and idleFor advances looper time so delayed posts fire. The preference manager and the
 * purchase store are process-wide singletons, so freshSingletons clears them before each test.
 * HomeActivityTest shares freshSingletons and also borrows launch and idleFor to reach home.
 */
package com.bellarex.shockpad;

import static com.bellarex.shockpad.ConnectActivityTest.idle;
import static com.bellarex.shockpad.ConnectActivityTest.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bellarex.shockpad.application.ShockPadApplication;
import com.bellarex.shockpad.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Scanner;

import purchase.PurchaseStore;
import util.AppUtils;

/** The start: splash, privacy gate and the purchase query, started as the launcher starts the app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        freshSingletons();
    }

    /** The settings and the store are process-wide singletons that outlive each test's application. */
    static void freshSingletons() throws ReflectiveOperationException {
        // Both fields are static, so null is passed as the target object. setAccessible lifts the
        // access check on fields this class cannot otherwise reach.
        for (Field field : new Field[]{PreferenceManager.class.getDeclaredField("managerInstance"),
                PurchaseStore.class.getDeclaredField("storeInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Starts the activity that the launcher intent names. */
    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Guards the manifest: the launcher entry must be MainActivity, so tests start the app the
        // way a launcher would.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Advances the paused main looper's clock by the given time, running every task that falls due
     * within it.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * With the policy accepted, the splash view shows and the privacy view is gone. A touch during
     * the wait shows the wait-while-loading message. Home starts only once, after about five
     * seconds, and the splash finishes.
     */
    @Test
    public void splashFadesInHintsOnTouchAndOpensHomeOnceAfterFiveSeconds() {
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).acceptPrivacyPolicy();
        long start = SystemClock.uptimeMillis();
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.standardView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.privacyView).getVisibility());
        assertTrue(activity.findViewById(R.id.mainLogo).getAnimation() instanceof AlphaAnimation);

        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(activity.getString(R.string.waitWhileLoading), latestMessage());

        // Idling runs the fade's frames, which moves the clock on.
        idleFor(start + 4900 - SystemClock.uptimeMillis());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 500 ms more reaches 5400 ms, past the five-second delay.
        idleFor(500);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A further ten seconds must not start home a second time.
        idleFor(10000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Every flag is first set to true, so only a write from the start-up query can make it false.
     * A query reporting nothing bought must clear all of them.
     */
    @Test
    public void startWritesEveryProductsFlagFromTheBillingQuery() {
        PurchaseStore store = PurchaseStore.getInstance(RuntimeEnvironment.getApplication());
        for (String sku : AppUtils.getSkus()) {
            store.setPurchased(sku, true);
        }
        launch();
        for (String sku : AppUtils.getSkus()) {
            assertFalse(store.isPurchased(sku));
        }

        // A product paid in the store is stored as paid at the next start.
        ((ShockPadApplication) RuntimeEnvironment.getApplication()).getBilling().markPurchased("remove_ads");
        // The second launch runs the query again against the same application's billing, which now
        // reports remove_ads.
        launch();
        assertTrue(store.isPurchased("remove_ads"));
    }

    /**
     * Without an accepted policy, the splash shows the privacy view in portrait. Get Started
     * without the tick highlights the checkbox wrapper and shows the requirement toast. With the
     * tick but no active network, it shows the no-connection dialog and stays. With both, it
     * stores the acceptance, starts home and finishes.
     */
    @Test
    @SuppressWarnings("deprecation")
    public void privacyGateNeedsTheTickAndAConnection() {
        MainActivity activity = launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.privacyView).getVisibility());
        View getStarted = activity.findViewById(R.id.getStartedButton);

        getStarted.performClick();
        assertEquals(R.drawable.highlight_border_background,
                shadowOf(activity.findViewById(R.id.understandCheckBoxWrapper).getBackground()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.acceptRequirement), ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.understandCheckBox)).setChecked(true);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that the last step can restore it.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        getStarted.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.noInternetConnectionText), shadowOf(dialog).getMessage());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        getStarted.performClick();
        // The acceptance is read back from the stored settings file rather than the singleton, so
        // it must really have been written.
        assertTrue(activity.getSharedPreferences("PSJOY_SETTINGS", Context.MODE_PRIVATE).getBoolean("ACCEPTED_PRIVACY", false));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * The licences text holds two links, the EULA first and the privacy policy second. The EULA
     * link opens a dialog with the raw resource's text, and the policy link starts an intent whose
     * data is the policy link string. The separate store link starts an intent for the store page.
     */
    @Test
    public void linksOpenTheEulaThePolicyAndTheStorePage() {
        MainActivity activity = launch();
        TextView licences = activity.findViewById(R.id.licencesTextView);
        ClickableSpan[] spans = spans(licences);
        spans[0].onClick(licences);
        String eula = new Scanner(activity.getResources().openRawResource(R.raw.eula)).useDelimiter("\\A").next();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(eula, shadowOf(dialog).getMessage().toString());

        spans[1].onClick(licences);
        assertEquals(activity.getString(R.string.privacyPolicyLink), shadowOf(activity).getNextStartedActivity().getDataString());

        TextView pspad = activity.findViewById(R.id.pspadLink);
        spans(pspad)[0].onClick(pspad);
        assertEquals("market://details?id=com.example.pspad", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * getSpans does not promise text order, so the spans are sorted by start offset, making index
     * 0 the first link as read.
     */
    private static ClickableSpan[] spans(TextView view) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        return spans;
    }
}
