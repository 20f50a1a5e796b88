package com.quarorel.dpscontent.folioview.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarorel.dpscontent.LibraryActivity;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.model.ScrollPosition;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.utils.ActivityLifecycleService;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves the reading position of the current folio. Jumps (from the table of contents) save the
 * position they leave on a back stack; turning to the next or previous article does not.
 */
@Singleton
public class NavigationController {

    private final Context _context;
    private final ActivityLifecycleService _activityLifecycleService;
    private final Deque<ScrollPosition> _backStack = new ArrayDeque<ScrollPosition>();
    private final Signal<Void> _newPositionSavedSignal = new Signal<Void>();
    private final Signal<Void> _navigatedBackSignal = new Signal<Void>();
    private Folio _currentFolio = null;

    @Inject
    public NavigationController(Context context, ActivityLifecycleService activityLifecycleService) {
        _context = context;
        _activityLifecycleService = activityLifecycleService;
    }

    /**
     * A different folio starts with an empty back stack.
     */
    public void setCurrentFolio(Folio folio) {
        if (folio != _currentFolio) {
            _currentFolio = folio;
            _backStack.clear();
        }
    }

    public Signal<Void> getNewPositionSavedSignal() {
        return _newPositionSavedSignal;
    }

    public Signal<Void> getNavigatedBackSignal() {
        return _navigatedBackSignal;
    }

    /**
     * Saves the current position, then focuses the article at the index. Jumping to the focused
     * article or out of range does nothing.
     */
    public void goToArticle(int index) {
        if (_currentFolio != null && index >= 0 && index < _currentFolio.getArticles().size()) {
            ScrollPosition current = _currentFolio.getScrollPosition();
            if (current.getFocusIndex() != index) {
                _backStack.push(current);
                _newPositionSavedSignal.dispatch(null);
                _currentFolio.setScrollPosition(new ScrollPosition(index));
            }
        }
    }

    public boolean canGoToPreviousReadingPosition() {
        return !_backStack.isEmpty();
    }

    /**
     * Returns to the last saved position, if any.
     */
    public void goToLastSavedPosition() {
        if (_currentFolio != null && !_backStack.isEmpty()) {
            _currentFolio.setScrollPosition(_backStack.pop());
            _navigatedBackSignal.dispatch(null);
        }
    }

    /**
     * Turns to the next article in reading order: a right-bound folio reads from its last article
     * to its first. Returns false at the end.
     */
    public boolean goToNextArticle() {
        return goToAdjacentArticle(_currentFolio != null && _currentFolio.isRightBinding() ? -1 : 1);
    }

    /**
     * Turns to the previous article in reading order. Returns false at the beginning.
     */
    public boolean goToPreviousArticle() {
        return goToAdjacentArticle(_currentFolio != null && _currentFolio.isRightBinding() ? 1 : -1);
    }

    /**
     * Brings the library back (the activities above it are cleared) and leaves the current one.
     */
    public void gotoLibrary() {
        Activity activity = _activityLifecycleService.getCurrentActivity();
        Intent intent = new Intent(_context, LibraryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (activity != null) {
            activity.startActivity(intent);
            activity.finish();
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(intent);
        }
    }

    private boolean goToAdjacentArticle(int step) {
        if (_currentFolio == null) {
            return false;
        }
        int index = _currentFolio.getScrollPosition().getFocusIndex() + step;
        if (index < 0 || index >= _currentFolio.getArticles().size()) {
            return false;
        }
        _currentFolio.setScrollPosition(new ScrollPosition(index));
        return true;
    }
}
