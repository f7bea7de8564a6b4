/*
 * Runs the app once under Robolectric with native graphics, for inspection rather than assertions.
 * It binds the location service and launches the splash activity. Idling 700 ms lets the splash
 * start its next activity, which is then built from the recorded intent and idled for three
 * seconds. After each launch, print writes the fragment tree and the visible texts to standard
 * output, and at the end the decor view is drawn into a bitmap and saved as a PNG.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welsafen.softwaresolutions.android.geolink.locator.LogLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program with Robolectric as its host (README: "Start the program"): launches the
 * launcher activity, lets the splash's delayed task run, then prints the activity, its fragments
 * and the texts on screen, and saves target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        // The host hands GeolinkActivity's bindService the real service's binder.
        LogLocationService service = Robolectric.setupService(LogLocationService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LogLocationService.class), service.onBind(null));
        // setup brings the splash up to resumed; the activity it starts is only recorded once the
        // looper is idled.
        Activity splash = Robolectric.buildActivity(MainActivity_.class).setup().get();
        print("Launched " + splash.getClass().getSimpleName(), splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Built from the intent the splash recorded, so the main activity gets the same extras as
        // in a real launch.
        Activity main = Robolectric.buildActivity(GeolinkActivity_.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print("Showing " + main.getClass().getSimpleName(), main);

        View root = main.getWindow().getDecorView();
        // Both sizes are at least 1 because createBitmap rejects zero, which a view that was never
        // laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must already exist
        // there for the stream to open.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title);
        // Only a FragmentActivity has a support fragment manager; other activities print just
        // their texts.
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager(), "  ");
        }
        System.out.println("  texts:");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printFragments(FragmentManager manager, String indent) {
        for (Fragment fragment : manager.getFragments()) {
            System.out.println(indent + "fragment " + fragment.getClass().getSimpleName()
                    + (fragment.getTag() != null ? " [" + fragment.getTag() + "]" : ""));
            // getChildFragmentManager throws for a fragment not attached to a host, so only added
            // fragments are descended into.
            if (fragment.isAdded()) {
                printFragments(fragment.getChildFragmentManager(), indent + "  ");
            }
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible ends the walk for its whole subtree, so texts inside a hidden
        // container are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; buttons and edit fields are TextViews too, so their labels and
        // contents are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
