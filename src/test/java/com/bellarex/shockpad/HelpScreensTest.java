/*
 * Drives the help section under Robolectric: the help list, the swipeable guides, the FAQ and
 * troubleshooting pages, and the about screen. Each test opens its screen through start, which
 * runs the full activity setup and then drains the main looper, so work posted during setup has
 * run before any view is read. The guide checks feed made-up touch gestures through swipe and read
 * the visible pager child through shownPageText, which also asserts that no other page is visible.
 * Started activities and dialogs are read back from Robolectric's shadows, and each started intent
 * is taken off the queue as it is checked.
 */
package com.bellarex.shockpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    /**
     * Generic over the activity class, so callers get the concrete type back without a cast. The
     * looper is drained after setup so that work posted during create, start and resume shows in
     * the views before the caller reads them.
     */
    private static <T extends Activity> T start(Class<T> activityClass) {
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void helpRowsOpenTheirGuidesAndUpClosesHelp() {
        HelpActivity activity = start(HelpActivity.class);
        ViewGroup rows = activity.findViewById(R.id.recyclerView);
        // Lists the expected target of each row in list order. The row count must equal this
        // length, so an extra or absent row fails before any click.
        Class<?>[] guides = {IntroductionGuideActivity.class, ConnectionGuideActivity.class,
                InstallationGuideActivity.class, CustomizeGuideActivity.class, FaqActivity.class,
                TroubleshootingActivity.class};
        assertEquals(guides.length, rows.getChildCount());
        for (int i = 0; i < guides.length; i++) {
            View row = rows.getChildAt(i);
            assertFalse(((TextView) row.findViewById(R.id.helpHeading)).getText().toString().isEmpty());
            assertFalse(((TextView) row.findViewById(R.id.helpText)).getText().toString().isEmpty());
            assertNotNull(((ImageView) row.findViewById(R.id.helpImage)).getDrawable());
            // Each click must start exactly one activity. getNextStartedActivity removes that
            // intent from the queue, so the next row's check sees only its own start.
            row.performClick();
            assertEquals(guides[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // The toolbar's up arrow is an ImageButton child with no id used here, so every
        // ImageButton child is clicked. The help screen must then be finishing.
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guidesShowTheirPagesInOrderAndSwipePageByPage() {
        checkGuide(IntroductionGuideActivity.class, 4, R.string.intro_page_one_text, R.string.intro_last_page_text);
        checkGuide(ConnectionGuideActivity.class, 7, R.string.connection_step1_text, R.string.connection_step7_text);
        checkGuide(InstallationGuideActivity.class, 6, R.string.install_step_one_text, R.string.install_step_six_text);
        checkGuide(CustomizeGuideActivity.class, 8, R.string.customize_step_one_text, R.string.customize_step_eight_text);
    }

    /**
     * pages is the expected child count of the pager, and firstText and lastText are the string
     * resources of the first and last page. For the connection guide, 7 pages: six left drags walk
     * from page 0 to page 6, a seventh leaves it on page 6, and one right drag returns to page 5.
     */
    private static void checkGuide(Class<? extends Activity> guide, int pages, int firstText, int lastText) {
        Activity activity = start(guide);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(pages, pager.getChildCount());
        assertEquals(activity.getString(firstText), shownPageText(pager, 0));
        // Each leftward drag must advance exactly one page. The return value is ignored because
        // the call's own assertions check which page is visible.
        for (int page = 1; page < pages; page++) {
            swipe(pager, 300, 50);
            shownPageText(pager, page);
        }
        assertEquals(activity.getString(lastText), shownPageText(pager, pages - 1));
        // A further left drag past the end must keep the last page shown.
        swipe(pager, 300, 50);
        shownPageText(pager, pages - 1);
        // A rightward drag, from x 50 to 300, goes back one page.
        swipe(pager, 50, 300);
        shownPageText(pager, pages - 2);
    }

    /** Checks that only the page at index is shown and returns its text. */
    private static String shownPageText(ViewPager pager, int index) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(i == index, pager.getChildAt(i).getVisibility() == View.VISIBLE);
        }
        return ((TextView) pager.getChildAt(index).findViewById(R.id.guidePageText)).getText().toString();
    }

    /**
     * Builds a three-event gesture at y 100: a down at fromX, a move to toX and an up at toX,
     * stamped 0, 10 and 20 ms after the down time. Dragging from a larger x to a smaller one moves
     * the guides to the next page.
     */
    private static void swipe(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {fromX, toX, toX};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + 10 * i, actions[i], xs[i], 100, 0);
            view.dispatchTouchEvent(event);
            // Obtained events come from a shared pool, so each one is recycled once it has been
            // dispatched.
            event.recycle();
        }
    }

    @Test
    public void faqAndTroubleshootingShowTheirPageUnderTheToolbar() {
        checkStaticPage(FaqActivity.class, R.string.faq_content);
        checkStaticPage(TroubleshootingActivity.class, R.string.troubleshooting_content);
    }

    /**
     * Expects the content root to hold the toolbar at index 0 and a ScrollView at index 1, whose
     * first child is the TextView carrying the page's whole text. Any other nesting fails the
     * casts or the sameness check. A non-null action bar shows that a bar is installed for the
     * screen.
     */
    private static void checkStaticPage(Class<? extends Activity> screen, int content) {
        Activity activity = start(screen);
        assertNotNull(activity.getActionBar());
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(activity.findViewById(R.id.toolbar), root.getChildAt(0));
        ScrollView page = (ScrollView) root.getChildAt(1);
        assertEquals(activity.getString(content), ((TextView) page.getChildAt(0)).getText().toString());
    }

    /**
     * The first list row opens the open-source licences as a WebView dialog. The second opens the
     * EULA as the dialog's plain message.
     */
    @Test
    public void aboutOpensTheLicencesOnceAndTheEula() throws Exception {
        AboutActivity activity = start(AboutActivity.class);
        ListView list = activity.findViewById(R.id.privacyListView);
        assertEquals(2, list.getChildCount());
        assertEquals(activity.getString(R.string.openSource), ((TextView) list.getChildAt(0)).getText());

        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog licences = (AlertDialog) ShadowDialog.getLatestDialog();
        WebView webView = (WebView) shadowOf(licences).getView();
        assertEquals("file:///android_asset/open_source_licences.html", shadowOf(webView).getLastLoadedUrl());
        // Scanning with the \A delimiter, which matches the start of input, makes next return the
        // whole stream as one token, so the asset is read in full. The text must mention the Gson
        // library.
        try (InputStream html = activity.getAssets().open("open_source_licences.html")) {
            assertTrue(new Scanner(html).useDelimiter("\\A").next().contains("Gson"));
        }
        // After dismissal, a second click must bring back the same dialog object and show it again
        // rather than build a new one.
        licences.dismiss();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertSame(licences, ShadowDialog.getLatestDialog());
        assertTrue(licences.isShowing());

        list.performItemClick(list.getChildAt(1), 1, 1);
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message must equal the raw EULA resource character for character.
        try (InputStream raw = activity.getResources().openRawResource(R.raw.eula)) {
            assertEquals(new Scanner(raw).useDelimiter("\\A").next(), shadowOf(eula).getMessage().toString());
        }
    }
}
