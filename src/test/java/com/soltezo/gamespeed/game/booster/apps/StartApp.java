/*
 * The walk is capped at ten screens. It ends early when no activity was started or the started
 * intent names no component. Each screen is built from the intent that started it and taken
 * through setup. Text is gathered depth-first from shown views only. The final decor view is drawn
 * at its own size, or at 480x800 if it was never laid out.
 */
package com.soltezo.gamespeed.game.booster.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start under its host, Robolectric (the README's start command; not part of the test
 * suite): starts the manifest's launcher activity, lets the main looper run through the splash
 * delay, follows the activities that get started, prints each screen reached with its visible
 * texts, and writes a PNG of the last one to target/last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // The cap stops screens that start each other from looping forever; an implicit intent
        // without a component also ends the walk.
        for (int screens = 0; intent != null && intent.getComponent() != null && screens < 10; screens++) {
            // asSubclass throws when the started component is not an Activity, which fails the run
            // instead of skipping the screen.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the main looper and moves its clock up to five seconds, so delayed posts such
            // as a splash timer fire and start the next screen.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("Screen: " + type.getName() + "\n  texts:" + texts);
            // Takes the next started activity off the shadow's queue; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (activity != null) {
            View root = activity.getWindow().getDecorView();
            // Bitmap.createBitmap rejects a zero width or height, hence the 480x800 fallback for a
            // view that was never laid out.
            int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target directory must already
            // exist or opening the stream throws.
            try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Last screen drawn to target/last-screen.png");
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown also checks the ancestors, so a hidden parent cuts off its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
