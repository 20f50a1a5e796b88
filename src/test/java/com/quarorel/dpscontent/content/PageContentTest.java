/*
 * Checks how folio pages become views: a FolioActivity opened on a temporary folio with a raster
 * tile, a PDF tile and an anchored HTML tile, the views ContentFactory builds for each kind of
 * tile, and ContentReadyHandler's show and hide calls. open() writes the folio files, starts the
 * activity and waits until the tile views exist and are ready, leaving them in _raster, _pdf and
 * _html for the page tests. Those tests also check that an article stays hidden until its HTML has
 * loaded, that destroying the activity drops cached renderers and bitmaps, and that the web view
 * pauses and resumes with its own activity. The handler tests build Item objects whose ready state
 * they set directly, and read the listener's calls from _log.
 */
package com.quarorel.dpscontent.content;

import static com.quarorel.dpscontent.TestSupport.get;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.TestSupport;
import com.quarorel.dpscontent.content.delegates.ContentLifecycleDelegate;
import com.quarorel.dpscontent.content.delegates.IContentLifecycle;
import com.quarorel.dpscontent.content.delegates.IContentLifecycle.ReadyState;
import com.quarorel.dpscontent.foliomodel.HtmlAsset;
import com.quarorel.dpscontent.foliomodel.PdfAsset;
import com.quarorel.dpscontent.foliomodel.RasterAsset;
import com.quarorel.dpscontent.foliomodel.Tile;
import com.quarorel.dpscontent.folioview.FolioActivity;
import com.quarorel.dpscontent.image.BitmapFactory;
import com.quarorel.dpscontent.jsapi.ReadingApiMediator;
import com.quarorel.dpscontent.model.Article;
import com.quarorel.dpscontent.signal.SignalFactory;
import com.quarorel.dpscontent.utils.ActivityLifecycleService;
import com.quarorel.dpscontent.utils.ModificationKey;
import com.quarorel.dpscontent.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PageContentTest {

    /**
     * A fresh folder for each test; every folio file is written into its root.
     */
    @Rule
    public TemporaryFolder _dir = new TemporaryFolder();

    private ActivityController<FolioActivity> _controller;
    private CrossfadeView _raster, _pdf;
    private HtmlAssetView _html;

    @After
    public void tearDown() throws Exception {
        TestSupport.releaseDatabase();
    }

    /**
     * A minimal one-page PDF with a 200 by 100 MediaBox; the page tests expect its renderings at
     * 200x100 and 400x200.
     */
    private static final byte[] PDF = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1/MediaBox[0 0 200 100]>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes();

    private File write(String name, byte[] data) throws Exception {
        File file = new File(_dir.getRoot(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    /**
     * Writes a blank ARGB_8888 bitmap as PNG; only its width and height matter to the tests.
     */
    private File png(String name, int width, int height) throws Exception {
        File file = new File(_dir.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static boolean ready(IContent content) {
        // A view counts as ready once its lifecycle delegate reports READY_TO_DISPLAY.
        return content.getLifecycleDelegate().getReadyState() == ReadyState.READY_TO_DISPLAY;
    }

    private static Bitmap bitmap(View view) {
        // The view must be an AssetView holding a BitmapDrawable, or the casts throw
        // ClassCastException.
        return ((BitmapDrawable) ((AssetView) view).getDrawable()).getBitmap();
    }

    private static String size(View view) {
        // Formats the shown bitmap as "WxH", e.g. "30x20".
        return bitmap(view).getWidth() + "x" + bitmap(view).getHeight();
    }

    /**
     * Depth-first search that returns the first HtmlAssetView in the tree, or null.
     */
    private static HtmlAssetView find(View view) {
        if (view instanceof HtmlAssetView) {
            return (HtmlAssetView) view;
        }
        // The loop condition checks instanceof ViewGroup on each pass, so a leaf view skips the
        // loop and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HtmlAssetView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private ViewGroup open() throws Exception {
        png("page.png", 30, 20);
        png("thumb.png", 3, 2);
        write("page.pdf", PDF);
        write("page.html", "<p id='x'>x</p>".getBytes());
        // One article, marked trusted; its file lists a raster tile and a PDF tile, each with a
        // 3x2 thumbnail, then an HTML tile pointing at anchor x.
        write("Folio.xml", "<folio id='f1'><article id='a1' file='a1.xml' trusted='true'/></folio>".getBytes());
        write("a1.xml", ("<article><tile content='page.png' thumbnail='thumb.png'/><tile content='page.pdf' thumbnail='thumb.png'/>"
                + "<tile content='page.html#x'/></article>").getBytes());
        // The activity reads the folio from the directory named in the "folio_dir" extra.
        Intent intent = new Intent(MainApplication.getAppContext(), FolioActivity.class).putExtra("folio_dir", _dir.getRoot().getPath());
        _controller = Robolectric.buildActivity(FolioActivity.class, intent).setup();
        // The condition assigns _html as it searches, so the field is set once the HTML view
        // appears.
        TestSupport.await(() -> (_html = find(_controller.get().getWindow().getDecorView())) != null);
        // The HTML view's parent is the article view, which holds the three tile views in folio
        // order.
        ViewGroup article = (ViewGroup) _html.getParent();
        assertEquals(3, article.getChildCount());
        _raster = (CrossfadeView) article.getChildAt(0);
        _pdf = (CrossfadeView) article.getChildAt(1);
        // Assertions on the crossfade children need both tiles READY_TO_DISPLAY first.
        TestSupport.await(() -> ready(_raster) && ready(_pdf));
        return article;
    }

    @Test
    public void articleShowsItsTilesOnceAllAreReady() throws Exception {
        ViewGroup article = open();
        // The raster tile holds the 3x2 thumbnail first, then the 30x20 page.
        assertEquals(2, _raster.getChildCount());
        assertEquals("3x2", size(_raster.getChildAt(0)));
        assertEquals("30x20", size(_raster.getChildAt(1)));
        // The PDF tile holds the thumbnail plus two renderings, the 200x100 page at 1x and at 2x
        // (400x200).
        assertEquals(3, _pdf.getChildCount());
        assertEquals("3x2", size(_pdf.getChildAt(0)));
        assertEquals("200x100", size(_pdf.getChildAt(1)));
        assertEquals("400x200", size(_pdf.getChildAt(2)));
        // The expected URL is the file URI with the anchor kept, e.g. file:/.../page.html#x.
        String url = Uri.fromFile(new File(_dir.getRoot(), "page.html")) + "#x";
        assertEquals(url, shadowOf(_html).getLastLoadedUrl());
        // The article is trusted, so its web view gets a DpsBridge interface;
        // contentForTileFollowsTheTile shows an untrusted one gets none.
        assertTrue(shadowOf(_html).getJavascriptInterface("DpsBridge") instanceof ReadingApiMediator);
        // After a second the crossfade is done and the thumbnail is fully transparent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, _raster.getChildAt(0).getAlpha(), 0f);

        // The article stays INVISIBLE until the web view reports the page finished; calling its
        // client by hand stands for that event.
        assertEquals(View.INVISIBLE, article.getVisibility());
        shadowOf(_html).getWebViewClient().onPageFinished(_html, url);
        assertEquals(View.VISIBLE, article.getVisibility());
    }

    @Test
    public void destroyReleasesRenderersAndBitmaps() throws Exception {
        ViewGroup article = open();
        // Decoding the same URI again returns the very Bitmap on screen, and the renderer is
        // looked up for the same asset, so both come from caches.
        Bitmap image = bitmap(_raster.getChildAt(1));
        RasterAsset asset = new RasterAsset(Uri.fromFile(new File(_dir.getRoot(), "page.png")));
        Article owner = new Article(new ModificationKey(), "a1", "a1", "a1.xml", true);
        Renderer renderer = get(RendererFactory.class).rendererForAsset(owner, asset);
        assertSame(image, get(BitmapFactory.class).decode(asset.uri));

        // finish() first so the destroy runs as a real finish, not as a configuration change.
        _controller.get().finish();
        _controller.pause().stop().destroy();
        // After destroy the article is detached and both factories hand out new objects, so the
        // caches were emptied.
        assertNull(article.getParent());
        assertNotSame(renderer, get(RendererFactory.class).rendererForAsset(owner, asset));
        assertNotSame(image, get(BitmapFactory.class).decode(asset.uri));
    }

    @Test
    public void htmlTilePausesAndResumesWithItsActivity() throws Exception {
        open();
        get(ActivityLifecycleService.class).onActivityPaused(Robolectric.buildActivity(Activity.class).get());
        assertFalse(shadowOf(_html).wasOnPauseCalled());
        // Only the folio's own activity pausing reaches the web view's onPause, and resuming it
        // reaches onResume.
        _controller.pause();
        assertTrue(shadowOf(_html).wasOnPauseCalled());
        assertFalse(shadowOf(_html).wasOnResumeCalled());
        _controller.resume();
        assertTrue(shadowOf(_html).wasOnResumeCalled());
    }

    @Test
    public void contentForTileFollowsTheTile() throws Exception {
        ContentFactory factory = get(ContentFactory.class);
        Article article = new Article(new ModificationKey(), "a1", "a1", "a1.xml", false);
        Uri page = Uri.fromFile(png("page.png", 5, 4));
        Uri html = Uri.fromFile(write("page.html", new byte[0]));
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        // A raster content tile yields a CrossfadeView that starts with one child.
        CrossfadeView raster = (CrossfadeView) factory.contentForTile(article, new Tile(new RasterAsset(page), new HtmlAsset(html)), activity);
        assertEquals(1, raster.getChildCount());
        TestSupport.await(() -> ready(raster));
        assertEquals("5x4", size(raster.getChildAt(0)));

        // A PDF tile with a null second asset starts with two children.
        CrossfadeView pdf = (CrossfadeView) factory.contentForTile(article, new Tile(new PdfAsset(Uri.fromFile(write("page.pdf", PDF))), null), activity);
        assertEquals(2, pdf.getChildCount());
        TestSupport.await(() -> ready(pdf));

        // An HTML tile yields a plain WebView loading the file; the article was built untrusted,
        // so no DpsBridge is added.
        WebView web = (WebView) factory.contentForTile(article, new Tile(new HtmlAsset(html), null), activity);
        assertEquals(html.toString(), shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getJavascriptInterface("DpsBridge"));
        // A null tile gives null, not an exception.
        assertNull(factory.contentForTile(article, null, activity));
    }

    /**
     * Minimal IContent whose ready state the tests set directly through its delegate.
     */
    static class Item implements IContent {
        final ContentLifecycleDelegate _delegate = new ContentLifecycleDelegate(this, new SignalFactory());

        Item(ReadyState state) {
            _delegate.setReadyState(state);
        }

        @Override
        public IContentLifecycle getLifecycleDelegate() {
            return _delegate;
        }
    }

    /**
     * Records each listener call in order; a show that arrives off the main thread is marked "off
     * main".
     */
    private final StringBuilder _log = new StringBuilder();
    private final ContentReadyHandler.ContentReadyListener _listener = new ContentReadyHandler.ContentReadyListener() {
        @Override
        public void onShowContent(Object key) {
            _log.append("show ").append(key).append(Looper.myLooper() == Looper.getMainLooper() ? ";" : " off main;");
        }

        @Override
        public void onHideContent(Object key) {
            _log.append("hide ").append(key).append(";");
        }
    };

    private ContentReadyHandler handler(Item... items) {
        // Each handler waits on the given items for READY_TO_DISPLAY and reports under key "k".
        return new ContentReadyHandler("k", new ArrayList<IContent>(Arrays.asList(items)), _listener, ReadyState.READY_TO_DISPLAY, new ThreadUtils());
    }

    @Test
    public void readyHandlerShowsWhenNothingIsPending() {
        // With no items nothing is pending, so the handler calls show from its constructor.
        handler();
        assertEquals("show k;", _log.toString());
        _log.setLength(0);
        Item a = new Item(ReadyState.READY_TO_DISPLAY), b = new Item(ReadyState.NOT_READY);
        // b is still NOT_READY, so nothing is shown; b becoming ready shows, a dropping hides, a
        // returning shows again.
        ContentReadyHandler handler = handler(a, b);
        assertEquals("", _log.toString());
        b._delegate.setReadyState(ReadyState.READY_TO_DISPLAY);
        a._delegate.setReadyState(ReadyState.NOT_READY);
        a._delegate.setReadyState(ReadyState.READY_TO_DISPLAY);
        assertEquals("show k;hide k;show k;", _log.toString());

        // While disabled, b going NOT_READY produces no call.
        handler.setEnabled(false);
        b._delegate.setReadyState(ReadyState.NOT_READY);
        assertEquals("show k;hide k;show k;", _log.toString());
        handler.setEnabled(true);
        // By the time b is ready again the log has gained both the hide missed while disabled and
        // a new show.
        b._delegate.setReadyState(ReadyState.READY_TO_DISPLAY);
        assertEquals("show k;hide k;show k;hide k;show k;", _log.toString());
    }

    @Test
    public void readyHandlerReplaysOffMainDispatchesOnTheMainThread() throws Exception {
        Item a = new Item(ReadyState.NOT_READY);
        handler(a);
        // The change happens on another thread and is joined, so nothing is logged until the main
        // looper runs.
        Thread thread = new Thread(() -> a._delegate.setReadyState(ReadyState.READY_TO_DISPLAY));
        thread.start();
        thread.join();
        assertEquals("", _log.toString());
        ShadowLooper.idleMainLooper();
        // The replayed show ends with ";", so it ran on the main thread.
        assertEquals("show k;", _log.toString());
    }
}
