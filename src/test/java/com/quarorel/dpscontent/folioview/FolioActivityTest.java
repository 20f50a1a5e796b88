/*
 * Drives FolioActivity on folios generated in temporary folders: which article opens first, the
 * table of contents, the back stack and menu, taps that toggle the action bar, flings, orientation
 * requests, saving the reading position, storage removal and malformed folios. folio() writes a
 * manifest whose article i has i tiles, so shown() can tell which article is on screen from the
 * visible article's tile count. shown() and toc() rely on the content root being a
 * FolioDrawerLayout whose child 0 is the frame holding the article and whose child 1 is the TOC
 * list. Work happens after the activity starts, so checks wait with TestSupport.await or advance
 * the main looper by hand.
 */
package com.quarorel.dpscontent.folioview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarorel.dpscontent.LibraryActivity;
import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.R;
import com.quarorel.dpscontent.TestSupport;
import com.quarorel.dpscontent.foliomodel.HtmlAsset;
import com.quarorel.dpscontent.foliomodel.PdfAsset;
import com.quarorel.dpscontent.foliomodel.Tile;
import com.quarorel.dpscontent.foliomodel.parser.FolioReaderException;
import com.quarorel.dpscontent.foliomodel.parser.FolioXmlReader;
import com.quarorel.dpscontent.folioview.view.FolioDrawerLayout;
import com.quarorel.dpscontent.library.model.LibraryModel;
import com.quarorel.dpscontent.model.Article;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.persistence.PersistenceManager;
import com.quarorel.dpscontent.utils.ModificationKey;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Releases OrmLite's shared helper so folios saved in one test do not reach the next.
     */
    @After public void release() throws Exception { TestSupport.releaseDatabase(); }

    // A folio whose article i has i tiles.
    private File folio(String attrs, int n) throws Exception {
        File dir = tmp.newFolder();
        // attrs goes into the folio tag, e.g. binding="right" or orientation="landscape"; every
        // tile reuses the same 2x2 p.png.
        StringBuilder m = new StringBuilder("<folio id=\"f1\" title=\"Issue\" " + attrs + ">");
        for (int i = 1; i <= n; i++) {
            m.append("<article id=\"a" + i + "\" title=\"T" + i + "\" file=\"a" + i + ".xml\"/>");
            write(dir, "a" + i + ".xml", "<article>" + "<tile content=\"p.png\"/>".repeat(i) + "</article>");
        }
        write(dir, "Folio.xml", m + "</folio>");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "p.png"))) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return dir;
    }

    private static void write(File dir, String name, String text) throws Exception {
        Files.writeString(new File(dir, name).toPath(), text);
    }

    private static ActivityController<FolioActivity> build(String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class);
        // The value is passed through toString, so a File extra arrives as its path string.
        return Robolectric.buildActivity(FolioActivity.class, intent.putExtra(key, value.toString()));
    }

    private static ActivityController<FolioActivity> start(String key, Object value) {
        // setup() runs create, start, postCreate, resume and visible in one call.
        return build(key, value).setup();
    }

    // The tile count of the article shown, 0 when none is.
    private static int shown(Activity a) {
        // Returns 0 unless the content root is the drawer layout and the frame's first child is
        // VISIBLE; otherwise counts that article's children.
        View root = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        if (!(root instanceof FolioDrawerLayout)) return 0;
        ViewGroup frame = (ViewGroup) ((ViewGroup) root).getChildAt(0);
        View article = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
        return article != null && article.getVisibility() == View.VISIBLE ? ((ViewGroup) article).getChildCount() : 0;
    }

    private static ListView toc(Activity a) {
        // Assumes the content root is already the drawer layout; child 1 is the TOC list.
        return (ListView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    /**
     * Sends down, move and up at y=100 over 100 ms; equal x values make a tap, different ones a
     * horizontal swipe.
     */
    private static void touch(Activity a, float x1, float x2) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 100, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 100, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, 100, 0));
        // Advances the clock a second so delayed gesture handling and animations complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void opensAtFirstArticleOrLastForRightBindingWithTableOfContents() throws Exception {
        // Opens at article 1 with three TOC rows titled T1 to T3; a right-bound folio opens at its
        // last article, the one with three tiles.
        FolioActivity a = start("folio_dir", folio("", 3)).get();
        TestSupport.await(() -> shown(a) == 1);
        ListView toc = toc(a);
        assertEquals(3, toc.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("T" + (i + 1), ((TextView) toc.getAdapter().getView(i, null, toc)).getText().toString());
        }
        FolioActivity b = start("folio_dir", folio("binding=\"right\"", 3)).get();
        TestSupport.await(() -> shown(b) == 3);
    }

    @Test
    public void jumpFromTableOfContentsThenBackReturnsAndHidesBack() throws Exception {
        FolioActivity a = start("folio_dir", folio("", 3)).get();
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        MenuItem back = menu.findItem(R.id.back);
        // Back is hidden until a jump puts an entry on the back stack.
        assertFalse(back.isVisible());
        toc(a).performItemClick(null, 2, 2);
        TestSupport.await(() -> shown(a) == 3);
        assertTrue(back.isVisible());
        // Back returns to article 1 and, with the stack empty, hides itself again.
        a.onOptionsItemSelected(back);
        TestSupport.await(() -> shown(a) == 1);
        assertFalse(back.isVisible());
    }

    @Test
    public void tapTogglesHud() throws Exception {
        FolioActivity a = start("folio_dir", folio("", 1)).get();
        // The action bar starts hidden; each tap shows or hides it.
        assertFalse(a.getActionBar().isShowing());
        touch(a, 100, 100);
        assertTrue(a.getActionBar().isShowing());
        touch(a, 100, 100);
        assertFalse(a.getActionBar().isShowing());
    }

    @Test
    public void folioWithoutOrientationOrWithBrokenArticleFinishesWithErrorMessage() throws Exception {
        // Android skips the rest of the start when onCreate finishes; Robolectric's setup() would not.
        FolioActivity a = build("folio_dir", folio("orientation=\"none\"", 1)).create().get();
        // A folio with orientation "none" finishes during create and shows the general error
        // message as a toast.
        String message = a.getString(R.string.general_error_message);
        TestSupport.await(() -> a.isFinishing() && message.equals(ShadowToast.getTextOfLatestToast()));
        File broken = folio("", 2);
        // Article 2 is cut off mid-tag; the activity starts, then finishes with a second toast
        // when that article fails to read.
        write(broken, "a2.xml", "<article><tile content=");
        FolioActivity b = start("folio_dir", broken).get();
        TestSupport.await(() -> b.isFinishing() && ShadowToast.shownToastCount() == 2);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folioDirFolioIsPersistedOnPauseAndOpensByIdAtNextStart() throws Exception {
        ActivityController<FolioActivity> c = start("folio_dir", folio("", 3));
        // Jumps to article 2 before pausing, so the saved folio records that position.
        toc(c.get()).performItemClick(null, 1, 1);
        c.pause();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        PersistenceManager pm = app.getApplicationGraph().get(PersistenceManager.class);
        // Pausing stores the folio; exactly one row is expected.
        TestSupport.await(() -> pm.loadFolios(new ModificationKey()).size() == 1);
        c.stop().destroy();
        // Re-running onCreate sets the application up again, so the next start reads the folio
        // from storage.
        app.onCreate();
        FolioActivity a = start("folioId", "f1").get();
        // Opening by folioId alone comes back at article 2.
        TestSupport.await(() -> shown(a) == 2);
    }

    @Test
    public void orientationRequestRotatesThenRecreatesOnlyWhenOrientationDiffers() throws Exception {
        ActivityController<FolioActivity> c = build("folio_dir", folio("orientation=\"landscape\"", 1)).create();
        FolioActivity first = c.get();
        // A landscape folio requests SENSOR_LANDSCAPE during create and sets no content yet.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, first.getRequestedOrientation());
        assertNull(((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0));
        // The device turns as requested (Robolectric only records the request).
        RuntimeEnvironment.setQualifiers("+land");
        // Once the device is landscape the rest of the start recreates the activity, so a new
        // instance shows the article.
        c.start().postCreate(null).resume().visible();
        TestSupport.await(() -> shown(c.get()) == 1);
        FolioActivity second = c.get();
        assertNotSame(first, second);
        // A change while already in the requested orientation keeps the same instance.
        c.configurationChange();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(second, c.get());
    }

    @Test
    public void backStackMenuAndHomeRules() throws Exception {
        FolioActivity a = start("folio_dir", folio("", 3)).get();
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        MenuItem back = menu.findItem(R.id.back);
        ListView toc = toc(a);
        // Choosing the current article does not push onto the back stack.
        toc.performItemClick(null, 0, 0);
        assertFalse(back.isVisible());
        // Two jumps push articles 1 and 2; back then returns to article 2 with one entry left, so
        // back stays visible.
        toc.performItemClick(null, 1, 1);
        toc.performItemClick(null, 2, 2);
        touch(a, 100, 100);
        a.onOptionsItemSelected(back);
        TestSupport.await(() -> shown(a) == 2);
        assertTrue(back.isVisible());
        // The tap showed the action bar; it hides itself within three seconds.
        assertTrue(a.getActionBar().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(a.getActionBar().isShowing());
        FolioDrawerLayout drawer = (FolioDrawerLayout) toc.getParent();
        // The TOC menu item opens the drawer and the menu key closes it.
        a.onOptionsItemSelected(menu.findItem(R.id.table_of_contents));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        // Home starts LibraryActivity and finishes the folio.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(LibraryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private static void settle(FolioDrawerLayout drawer) {
        // Twenty 50 ms steps give the drawer a second of sliding; computeScroll is called by hand
        // each step so its position advances.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void flingTurnsArticlesReversedForRightBinding() throws Exception {
        FolioActivity a = start("folio_dir", folio("", 3)).get();
        TestSupport.await(() -> shown(a) == 1);
        // A leftward swipe from x=250 to 50 moves from article 1 to article 2.
        touch(a, 250, 50);
        TestSupport.await(() -> shown(a) == 2);
        FolioActivity b = start("folio_dir", folio("binding=\"right\"", 3)).get();
        TestSupport.await(() -> shown(b) == 3);
        // Right-bound folios turn the other way: at the last article a leftward swipe stays put
        // and a rightward one goes to article 2.
        touch(b, 250, 50);
        assertEquals(3, shown(b));
        touch(b, 50, 250);
        TestSupport.await(() -> shown(b) == 2);
    }

    @Test
    public void storageVolumeRemovalFinishes() throws Exception {
        LibraryModel library = ((MainApplication) RuntimeEnvironment.getApplication()).getApplicationGraph().get(LibraryModel.class);
        ModificationKey k = library.getModificationKey();
        // The folio goes straight into the library model, marked viewable on the "external" volume
        // with a root that does not exist.
        Folio folio = new Folio(k, "f1");
        folio.setRootUri(k, "file:///none");
        folio.setViewable(k, true);
        folio.setVolumeId(k, "external");
        library.getFolios().put("f1", folio);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FolioActivity a = start("folioId", "f1").get();
        Intent removed = new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard"));
        // Removal is ignored while external storage still reports MEDIA_MOUNTED.
        a.sendBroadcast(removed);
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        // Once the state is MEDIA_REMOVED, the same broadcast finishes the activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        a.sendBroadcast(removed);
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void malformedManifestsAndArticleFilesAreErrors() throws Exception {
        FolioXmlReader reader = new FolioXmlReader();
        Uri root = Uri.parse("file:///f");
        // Each manifest must fail: no id, bad orientation, bad binding, article without a file,
        // unclosed folio, wrong root element.
        for (String xml : new String[] {"<folio title=\"x\"/>", "<folio id=\"f\" orientation=\"up\"/>",
                "<folio id=\"f\" binding=\"up\"/>", "<folio id=\"f\"><article id=\"a\"/></folio>", "<folio id=\"f\">", "<x id=\"f\"/>"}) {
            try {
                reader.readTopLevelFolioXml(new ByteArrayInputStream(xml.getBytes()), root);
                fail(xml);
            } catch (FolioReaderException expected) { }
        }
        Article article = new Article(new ModificationKey(), "a", "A", "a.xml", false);
        // Each article must fail: tile without content, GIF content, PDF without thumbnail, PDF
        // with a PDF thumbnail, unclosed article.
        for (String tile : new String[] {"<tile/></article>", "<tile content=\"p.gif\"/></article>", "<tile content=\"p.pdf\"/></article>",
                "<tile content=\"p.pdf\" thumbnail=\"t.pdf\"/></article>", "<tile content=\"p.png\"/>"}) {
            try {
                reader.readArticleTiles(new ByteArrayInputStream(("<article>" + tile).getBytes()), root, article);
                fail(tile);
            } catch (FolioReaderException expected) { }
        }
        // The "#x" anchor is cut from the HTML tile's URI and stored on the article, which hands
        // it back once and resets it.
        List<Tile> tiles = reader.readArticleTiles(new ByteArrayInputStream(
                "<article><tile content=\"p.htm#x\"/><tile content=\"p.pdf\" thumbnail=\"t.png\"/></article>".getBytes()), root, article);
        assertEquals("file:///f/p.htm", tiles.get(0).content.uri.toString());
        assertTrue(tiles.get(0).content instanceof HtmlAsset && tiles.get(1).content instanceof PdfAsset);
        assertEquals("x", article.getAndResetNamedAnchor());
        File dir = folio("", 1);
        write(dir, "Folio.xml", "<folio id=\"f1\" binding=\"up\"/>");
        // A bad binding and a missing manifest both finish the activity during create.
        assertTrue(build("folio_dir", dir).create().get().isFinishing());
        new File(dir, "Folio.xml").delete();
        assertTrue(build("folio_dir", dir).create().get().isFinishing());
        // An article file that does not exist is only found after start, which then finishes with
        // one error toast.
        write(dir, "Folio.xml", "<folio id=\"f1\"><article id=\"a\" file=\"gone.xml\"/></folio>");
        FolioActivity a = start("folio_dir", dir).get();
        TestSupport.await(() -> a.isFinishing() && ShadowToast.shownToastCount() == 1);
    }
}
