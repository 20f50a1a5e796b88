package com.quarorel.dpscontent.folioview.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;

/**
 * The folio view's root: the content, and the table of contents as the left drawer. The drawer
 * is opened from the menu, not by dragging: while it is closed, touches on the page are left to
 * the activity's gesture detector.
 */
public class FolioDrawerLayout extends DrawerLayout {

    public FolioDrawerLayout(Context context) {
        super(context);
        // Locked closed only stops the edge drag; openDrawer still opens it.
        setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isDrawerVisible(Gravity.LEFT) && super.onTouchEvent(event);
    }
}
