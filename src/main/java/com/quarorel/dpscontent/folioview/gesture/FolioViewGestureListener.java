package com.quarorel.dpscontent.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quarorel.dpscontent.folioview.controller.NavigationController;
import com.quarorel.dpscontent.folioview.model.FolioViewModel;
import com.quarorel.dpscontent.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gestures on the folio view: a horizontal fling turns the article; taps go to the unhandled
 * tap listener.
 */
@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final NavigationController _navigationController;
    private final FolioViewModel _folioViewModel;
    private View _root = null;
    private GestureDetector.OnDoubleTapListener _unhandledOnDoubleTapListener = null;

    @Inject
    public FolioViewGestureListener(NavigationController navigationController, FolioViewModel folioViewModel) {
        _navigationController = navigationController;
        _folioViewModel = folioViewModel;
    }

    public void setRoot(View root) {
        _root = root;
    }

    public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        _unhandledOnDoubleTapListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return _unhandledOnDoubleTapListener != null && _unhandledOnDoubleTapListener.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return _unhandledOnDoubleTapListener != null && _unhandledOnDoubleTapListener.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return _unhandledOnDoubleTapListener != null && _unhandledOnDoubleTapListener.onDoubleTapEvent(e);
    }

    /**
     * A mostly horizontal fling across at least a tenth of the root turns the article: a fling to
     * the left goes forward in a left-bound folio, backward in a right-bound one.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Folio folio = _folioViewModel.getCurrentFolio();

        if (folio == null || e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)
                || (_root != null && Math.abs(e2.getX() - e1.getX()) < _root.getWidth() / 10f)) {
            return false;
        }

        boolean forward = (velocityX < 0) != folio.isRightBinding();
        return forward ? _navigationController.goToNextArticle() : _navigationController.goToPreviousArticle();
    }
}
