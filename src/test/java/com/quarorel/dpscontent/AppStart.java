/*
 * Runs the app in Robolectric and prints a text tree of each screen instead of asserting anything.
 * start launches the library activity. When the folio.dir property names a folder, it also opens
 * the reader on it, rotating the simulated screen if the reader asks for another orientation.
 * Before walking the decor view, each print lets queued work run, fakes WebView page completion,
 * and lets work run again.
 */
package com.quarorel.dpscontent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quarorel.dpscontent.folioview.FolioActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric and prints what each screen shows: the launcher's library and,
 * given -Dfolio.dir=DIR, the reader on that folio. Run with: mvn test -Dtest=AppStart [-Dfolio.dir=DIR]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        // This is the intent the home screen would send, and setup drives the library activity
        // through its whole start sequence.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        print(Robolectric.buildActivity(LibraryActivity.class, launch).setup());

        String folioDir = System.getProperty("folio.dir");
        if (folioDir != null && !folioDir.isEmpty()) {
            Intent intent = new Intent(MainApplication.getAppContext(), FolioActivity.class).putExtra("folio_dir", folioDir);
            // Only create runs at first, so the orientation the reader requests can be read and
            // applied before the activity is started.
            ActivityController<FolioActivity> reader = Robolectric.buildActivity(FolioActivity.class, intent).create();
            // A reader that finishes itself during onCreate gets no further lifecycle steps and is
            // printed marked as finished.
            if (!reader.get().isFinishing()) {
                // The phone's part: turn the screen when the reader asks for another orientation.
                int requested = reader.get().getRequestedOrientation();
                boolean landscape = requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || requested == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                boolean portrait = requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || requested == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                int screen = reader.get().getResources().getConfiguration().orientation;
                // The screen rotates only on a mismatch, so no needless configuration change
                // happens. For example, SENSOR_LANDSCAPE requested on a portrait screen switches
                // the qualifiers to +land.
                if (landscape && screen != Configuration.ORIENTATION_LANDSCAPE
                        || portrait && screen != Configuration.ORIENTATION_PORTRAIT) {
                    RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
                    reader.configurationChange();
                }
                // Runs the remaining lifecycle steps that setup would have run after create.
                reader.start().postCreate(null).resume().visible();
            }
            print(reader);
        }
    }

    private static void print(ActivityController<?> controller) throws InterruptedException {
        // Work runs twice: once so pages start loading, and again for whatever the faked
        // onPageFinished calls trigger.
        settle();
        finishPageLoads(controller.get().getWindow().getDecorView());
        settle();
        Activity activity = controller.get();
        // Prints a header such as "== FolioActivity (finished)" or "== LibraryActivity: title";
        // the title is added only when the action bar exists and has one.
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : "")
                + (activity.getActionBar() != null && activity.getActionBar().getTitle() != null ? ": " + activity.getActionBar().getTitle() : ""));
        print(activity.getWindow().getDecorView(), "");
    }

    // Gives the background work, and what it posts to the main thread, a second to run.
    private static void settle() throws InterruptedException {
        // Fifty rounds of a 20 ms real sleep plus 20 ms of main-looper time let background threads
        // and their main-thread posts interleave for about one second.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    // The phone's WebView engine: each page that is loading finishes loading.
    private static void finishPageLoads(View view) {
        // Only WebViews with a URL have started a load, and each one receives onPageFinished with
        // that URL from its own client.
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            WebViewClient client = Shadows.shadowOf((WebView) view).getWebViewClient();
            client.onPageFinished((WebView) view, ((WebView) view).getUrl());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            finishPageLoads(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof WebView ? " " + ((WebView) view).getUrl() : "";
        // Containers print only when they carry text, so layouts show up as indentation rather
        // than as lines of their own; leaf views always print.
        if (!text.isEmpty() || !(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
