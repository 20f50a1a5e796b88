/*
 * Builds the folio screen and keeps it in step with the folio's scroll position. getView creates,
 * once, a drawer layout that holds a content frame and a table-of-contents list, subscribes to
 * folio changes and shows the article at the focus index. showFocusedArticle is the one place that
 * swaps articles, and it runs again on the UI thread whenever the folio's scrollPosition or the
 * focused article's tiles change. Each article view starts invisible, and the listener given to a
 * ContentReadyHandler switches its visibility. onDestroy unsubscribes and sets a flag that turns
 * any queued update into a no-op.
 */
package com.quarorel.dpscontent.folioview.controller;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quarorel.dpscontent.content.ContentFactory;
import com.quarorel.dpscontent.content.ContentReadyHandler;
import com.quarorel.dpscontent.content.IContent;
import com.quarorel.dpscontent.content.delegates.IContentLifecycle.ReadyState;
import com.quarorel.dpscontent.foliomodel.Tile;
import com.quarorel.dpscontent.folioview.toc.TocListView;
import com.quarorel.dpscontent.folioview.view.FolioDrawerLayout;
import com.quarorel.dpscontent.model.Article;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.model.PropertyChange;
import com.quarorel.dpscontent.model.ScrollPosition;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The folio view: the focused article, its tiles stacked top to bottom, and the table of contents
 * as the left drawer. The article is shown once its tiles are read and their content is ready;
 * it follows the folio's reading position.
 */
public class FolioViewController {

    /**
     * The drawer width is in density-independent pixels; at density 2.0, 280 dp becomes 560 px.
     */
    private static final int TOC_WIDTH_DP = 280;

    /**
     * These are filled by field injection rather than by the constructor, so the constructor must
     * not use them. They are first needed when getView shows an article.
     */
    @Inject
    ContentFactory _contentFactory;

    @Inject
    ThreadUtils _threadUtils;

    private final Folio _folio;
    private final Activity _activity;
    /**
     * It stays null until the first getView, which also makes it the guard that runs setup once.
     */
    private FolioDrawerLayout _drawerLayout = null;
    private FrameLayout _contentFrame = null;
    /**
     * It is compared by identity with the article at the focus index and with the key passed to
     * the ready listener.
     */
    private Article _focusedArticle = null;
    /**
     * It is non-null only while the focused article's tiles are built into views;
     * showFocusedArticle reads null as "still to build".
     */
    private LinearLayout _articleView = null;
    private ContentReadyHandler _contentReadyHandler = null;
    /**
     * onDestroy sets it, and showFocusedArticle checks it first, because runnables already posted
     * to the UI thread can still run.
     */
    private boolean _destroyed = false;

    /**
     * Both change handlers post this runnable to the UI thread, since the signals may fire on
     * other threads.
     */
    private final Runnable _showFocusedArticleRunnable = new Runnable() {
        @Override
        public void run() {
            showFocusedArticle();
        }
    };

    private final Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
        @Override
        public void onDispatch(List<PropertyChange<Folio>> changes) {
            for (PropertyChange<Folio> change : changes) {
                // Other folio properties are ignored. Several scrollPosition entries post several
                // runs, which does no harm because a run with nothing changed leaves the views as
                // they are.
                if ("scrollPosition".equals(change.getPropertyName())) {
                    _threadUtils.runOnUiThread(_showFocusedArticleRunnable);
                }
            }
        }
    };

    // The lazy parse sets the tiles from a background thread.
    private final Signal.Handler<List<PropertyChange<Article>>> _articleChangedHandler = new Signal.Handler<List<PropertyChange<Article>>>() {
        @Override
        public void onDispatch(List<PropertyChange<Article>> changes) {
            for (PropertyChange<Article> change : changes) {
                // When tiles arrive, the next run finds _articleView null and tiles present, so it
                // builds the view.
                if ("tiles".equals(change.getPropertyName())) {
                    _threadUtils.runOnUiThread(_showFocusedArticleRunnable);
                }
            }
        }
    };

    private final ContentReadyHandler.ContentReadyListener _contentReadyListener = new ContentReadyHandler.ContentReadyListener() {
        @Override
        public void onShowContent(Object key) {
            // The identity check drops callbacks whose key is not the focused article.
            if (key == _focusedArticle && _articleView != null) {
                _articleView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideContent(Object key) {
            if (key == _focusedArticle && _articleView != null) {
                _articleView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * An unread folio is set to its first article: the last in the list for right binding.
     */
    public FolioViewController(Folio folio, Activity activity) {
        _folio = folio;
        _activity = activity;

        // Only BEGINNING is rewritten, so a saved reading position is kept. With five articles,
        // right binding stores index 4 and left binding index 0; an empty folio stays at
        // BEGINNING.
        int articleCount = folio.getArticles().size();
        if (folio.getScrollPosition().equals(ScrollPosition.BEGINNING) && articleCount > 0) {
            folio.setScrollPosition(new ScrollPosition(folio.isRightBinding() ? articleCount - 1 : 0));
        }
    }

    public View getView() {
        if (_drawerLayout == null) {
            _drawerLayout = new FolioDrawerLayout(_activity);

            _contentFrame = new FrameLayout(_activity);
            // The content frame is added first and without a gravity, so DrawerLayout treats it as
            // the main content and draws the drawer above it.
            _drawerLayout.addView(_contentFrame, new DrawerLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            int tocWidth = (int) (TOC_WIDTH_DP * _activity.getResources().getDisplayMetrics().density);
            _drawerLayout.addView(new TocListView(_activity, _folio), new DrawerLayout.LayoutParams(
                    tocWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));

            // The subscription comes before the first showFocusedArticle, so no scroll change
            // after this point is missed.
            _folio.getChangedSignal().add(_folioChangedHandler);
            showFocusedArticle();
        }
        return _drawerLayout;
    }

    /**
     * Stops following the folio and drops the article view.
     */
    public void onDestroy() {
        // The flag is set first, so a runnable still queued on the UI thread returns early instead
        // of rebuilding views.
        _destroyed = true;
        _folio.getChangedSignal().remove(_folioChangedHandler);
        removeArticleView();
        // This is cleared only after removeArticleView, which needs it to unsubscribe the article
        // handler.
        _focusedArticle = null;
    }

    private void showFocusedArticle() {
        if (_destroyed) {
            return;
        }

        int index = _folio.getScrollPosition().getFocusIndex();
        List<Article> articles = _folio.getArticles();
        // An index outside the list gives no article. For example, index 3 with three articles
        // removes the old view and shows nothing.
        Article article = index >= 0 && index < articles.size() ? articles.get(index) : null;

        // On a change of article, the old view and subscriptions go first. The new article is then
        // watched, so its tiles arriving later trigger this method again.
        if (article != _focusedArticle) {
            removeArticleView();
            _focusedArticle = article;
            if (article != null) {
                article.getChangedSignal().add(_articleChangedHandler);
            }
        }

        // The view is built once per article and only after its tiles are set; null tiles leave
        // the work to the article-change handler.
        if (article != null && _articleView == null && article.getTiles() != null) {
            buildArticleView(article);
        }
    }

    private void buildArticleView(Article article) {
        LinearLayout articleView = new LinearLayout(_activity);
        articleView.setOrientation(LinearLayout.VERTICAL);
        // The view starts invisible, so content is not seen until the ready listener shows it.
        articleView.setVisibility(View.INVISIBLE);

        List<IContent> contents = new ArrayList<IContent>();
        for (Tile tile : article.getTiles()) {
            IContent content = _contentFactory.contentForTile(article, tile, _activity);
            // A tile for which the factory returns null is left out. The cast requires every
            // content object to be a View.
            if (content != null) {
                contents.add(content);
                // Height 0 with weight 1 splits the height equally; three tiles in 900 px get 300
                // px each.
                articleView.addView((View) content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
        }

        _articleView = articleView;
        _contentFrame.addView(articleView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The handler is created after the view is attached. The article is its key, which the
        // listener compares with _focusedArticle, and READY_TO_DISPLAY is the state it waits for.
        _contentReadyHandler = new ContentReadyHandler(article, contents, _contentReadyListener, ReadyState.READY_TO_DISPLAY, _threadUtils);
    }

    /**
     * Undoes buildArticleView and the article subscription. Each part is null-checked, so a call
     * with nothing shown does nothing.
     */
    private void removeArticleView() {
        if (_focusedArticle != null) {
            _focusedArticle.getChangedSignal().remove(_articleChangedHandler);
        }
        if (_contentReadyHandler != null) {
            // The handler is disabled before it is dropped, since the discarded contents may still
            // change their ready state later.
            _contentReadyHandler.setEnabled(false);
            _contentReadyHandler = null;
        }
        if (_articleView != null) {
            _contentFrame.removeView(_articleView);
            _articleView = null;
        }
    }
}
