package com.bellarex.shockpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Not a test: the app's start under Robolectric, its host here (README: the start command). It
 * starts the launcher activity as the launcher intent does, lets the splash move on, and writes
 * PNGs of the screens (target/screens/privacy.png, splash.png, home.png). On the first start the
 * privacy screen waits for the user's consent, which is given there, as a user gives it, and home
 * opens; the next start shows the splash, which moves on to home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        Activity privacy = show(launch);
        idleFor(1000);
        save(privacy, "privacy");
        privacy.findViewById(R.id.understandCheckBox).performClick();
        privacy.findViewById(R.id.getStartedButton).performClick();
        privacy.finish();
        show(shadowOf(privacy).getNextStartedActivity()).finish();

        long start = SystemClock.uptimeMillis();
        Activity splash = show(launch);
        // Idling runs the frames of the fade-in, which moves the clock on.
        idleFor(start + 4000 - SystemClock.uptimeMillis());
        save(splash, "splash");
        idleFor(start + 5500 - SystemClock.uptimeMillis());

        Activity home = show(shadowOf(splash).getNextStartedActivity());
        idleFor(500);
        save(home, "home");
    }

    private static Activity show(Intent intent) throws ReflectiveOperationException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idleFor(0);
        // The first frame starts the animations that run from the first frame on, as the fade-in.
        draw(activity);
        return activity;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Draws a frame of the screen at the current time. The renderer would set the frame's time,
     * which the running animations read; here the host sets it.
     */
    private static Bitmap draw(Activity activity) throws ReflectiveOperationException {
        View screen = activity.getWindow().getDecorView();
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(screen);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(info, SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void save(Activity activity, String name) throws IOException, ReflectiveOperationException {
        Bitmap bitmap = draw(activity);
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }
}
