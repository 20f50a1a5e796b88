package com.quarorel.dpscontent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quarorel.dpscontent.folioview.FolioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric and prints what each screen shows: the launcher's library and,
 * given -Dfolio.dir=DIR, the reader on that folio. Run with: mvn test -Dtest=AppStart [-Dfolio.dir=DIR]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        print(Robolectric.buildActivity(LibraryActivity.class, launch).setup().get());

        String folioDir = System.getProperty("folio.dir");
        if (folioDir != null && !folioDir.isEmpty()) {
            Intent intent = new Intent(MainApplication.getAppContext(), FolioActivity.class).putExtra("folio_dir", folioDir);
            print(Robolectric.buildActivity(FolioActivity.class, intent).setup().get());
        }
    }

    private static void print(Activity activity) {
        ShadowLooper.idleMainLooper();
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : "")
                + (activity.getActionBar() != null && activity.getActionBar().getTitle() != null ? ": " + activity.getActionBar().getTitle() : ""));
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof WebView ? " " + ((WebView) view).getUrl() : "";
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
