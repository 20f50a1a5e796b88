package com.quarorel.dpscontent.folioview.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.quarorel.dpscontent.model.Folio;

/**
 * The HUD: the activity's action bar, titled with the folio's title, with home as up. The window
 * is fullscreen while the HUD is hidden.
 */
public class HudViewController {

    private static final int HUD_TIMEOUT_MILLIS = 3000;

    private final Activity _activity;
    private final ActionBar _actionBar;
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final Runnable _hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideHud();
        }
    };

    public HudViewController(Activity activity, Folio folio) {
        _activity = activity;
        _actionBar = activity.getActionBar();
        _actionBar.setTitle(folio.getTitle());
        _actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void hideHud() {
        _handler.removeCallbacks(_hideRunnable);
        _actionBar.hide();
        _activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showHud() {
        _handler.removeCallbacks(_hideRunnable);
        _activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        _actionBar.show();
    }

    public boolean hudIsVisible() {
        return _actionBar.isShowing();
    }

    /**
     * Hides the HUD after a delay; a later call, or showing or hiding it, restarts or stops it.
     */
    public void startHudTimer() {
        _handler.removeCallbacks(_hideRunnable);
        _handler.postDelayed(_hideRunnable, HUD_TIMEOUT_MILLIS);
    }
}
