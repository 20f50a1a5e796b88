/*
 * Robolectric tests of the library screen, with a 320x640 dp portrait screen by default. Folios
 * stored in the database show as rows of covers, and tapping a cover opens the reader. The tests
 * also check that the sign-in banner hides, that column counts follow screen size, and that model
 * changes refresh the grid. Helpers read rows back as text such as "Issue 1,Issue 2|Issue 3" and
 * sign in against a local entitlement stub server.
 */
package com.quarorel.dpscontent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import com.quarorel.dpscontent.folioview.FolioActivity;
import com.quarorel.dpscontent.library.CoverGridView;
import com.quarorel.dpscontent.library.CoverGroup;
import com.quarorel.dpscontent.library.model.LibraryModel;
import com.quarorel.dpscontent.library.model.LibraryViewModel;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.stubs.EntitlementServerStub;
import com.quarorel.dpscontent.utils.ModificationKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-port")
public class LibraryActivityTest {

    /**
     * Only signIn sets this field, and tearDown stops the stub server after each test.
     */
    private EntitlementServerStub _server;

    @After
    public void tearDown() throws Exception {
        if (_server != null) {
            _server.stop();
        }
        TestSupport.releaseDatabase();
    }

    @Test
    public void storedFoliosShowAsCoverRows() throws Exception {
        store(5);
        // Five folios in two columns give two full rows and a last row with one visible cover.
        assertEquals("Issue 1,Issue 2|Issue 3,Issue 4|Issue 5", shown(start()));
    }

    @Test
    public void tapOnCoverOpensFolio() throws Exception {
        store(5);
        LibraryActivity activity = start();
        // The second column of the second row is Issue 4, which store gave the id f2.
        rows(activity).get(1).getCoverView(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("f2", intent.getStringExtra("folioId"));
    }

    @Test
    public void bannerHidesOnSignIn() throws Exception {
        LibraryActivity activity = start();
        assertEquals(View.VISIBLE, banner(activity).getVisibility());
        signIn(activity);
        assertEquals(View.GONE, banner(activity).getVisibility());
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void columnsFollowWidthAndOrientation() throws Exception {
        store(6);
        // Portrait widths in dp, tested at each threshold: below 300 gives one column, 300 to 511
        // two, 512 to 1023 three, and 1024 four.
        assertEquals("1 2 2 3 3 4 ", columns("port", 299, 300, 511, 512, 1023, 1024));
        // The last qualifiers set, 1024 dp portrait, still apply here, so six folios fill a row of
        // four and then a row of two.
        assertEquals("Issue 1,Issue 2,Issue 3,Issue 4|Issue 5,Issue 6", shown(start()));
        // The landscape thresholds are 400, 500, 700 and 1024 dp, stepping from two columns up to
        // six.
        assertEquals("2 3 3 4 4 5 5 6 ", columns("land", 399, 400, 499, 500, 699, 700, 1023, 1024));
        assertEquals("Issue 1,Issue 2,Issue 3,Issue 4,Issue 5,Issue 6", shown(start()));
    }

    @Test
    public void libraryChangesRefreshCovers() throws Exception {
        store(3);
        LibraryActivity activity = start();
        LibraryModel model = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        List<Folio> folios = Collections.singletonList(model.getFolios().get("f3"));
        try {
            // A freshly made key is not the model's key, so removeFolios must reject it with
            // IllegalArgumentException.
            model.removeFolios(new ModificationKey(), folios);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        model.removeFolios(model.getModificationKey(), folios);
        // Lets the change reach the grid before it is read; f3 holds Issue 1, so Issue 2 and Issue
        // 3 remain.
        ShadowLooper.idleMainLooper();
        assertEquals("Issue 2,Issue 3", shown(activity));
        model.getFolios().get("f2").setTitle(model.getModificationKey(), "Issue 9");
        ((Filterable) grid(activity).getAdapter()).getFilter().filter(null);
        TestSupport.await(() -> shown(activity).equals("Issue 3,Issue 9"));
    }

    @Test
    public void bannerCases() throws Exception {
        // Sign-in state carries over to each new library. The banner is hidden by default after
        // sign-in, visible when auto-hide is false or set to null, and absent once the
        // content-viewer setting is on.
        signIn(start());
        assertEquals(View.GONE, banner(start()).getVisibility());
        TestSupport.putSetting("AutoHideEntitlementBanner", false);
        assertEquals(View.VISIBLE, banner(start()).getVisibility());
        TestSupport.putSetting("AutoHideEntitlementBanner", null);
        assertEquals(View.VISIBLE, banner(start()).getVisibility());
        TestSupport.putSetting("AdobeContentViewer", true);
        assertNull(banner(start()));
    }

    @Test
    public void closedLibraryLeavesNoModelHandlers() throws Exception {
        LibraryModel model = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        LibraryViewModel viewModel = MainApplication.getApplication().getApplicationGraph().get(LibraryViewModel.class);
        // Counts the handlers on both singletons' change signals before any library activity
        // exists.
        int before = handlers(model.getChangedSignal()) + handlers(viewModel.getChangedSignal());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Runs the lifecycle through to destroy; equal counts mean the activity removed every
        // handler it added.
        Robolectric.buildActivity(LibraryActivity.class, intent).setup().pause().stop().destroy();
        assertEquals(before, handlers(model.getChangedSignal()) + handlers(viewModel.getChangedSignal()));
    }

    private static int handlers(Signal<?> signal) throws Exception {
        // Reads Signal's private handler list by reflection, so this helper depends on that
        // field's name.
        Field field = Signal.class.getDeclaredField("_handlers");
        field.setAccessible(true);
        return ((List<?>) field.get(signal)).size();
    }

    private static String columns(String orientation, int... widths) {
        String columns = "";
        for (int dp : widths) {
            // The height is set one below or one above the width so the qualifiers match the given
            // orientation; for example, ("land", 400) sets +w400dp-h399dp-land.
            RuntimeEnvironment.setQualifiers("+w" + dp + "dp-h" + (orientation.equals("land") ? dp - 1 : dp + 1) + "dp-" + orientation);
            columns += rows(start()).get(0).getNumColumns() + " ";
        }
        return columns;
    }

    private void store(int count) throws Exception {
        ModificationKey key = new ModificationKey();
        for (int i = 1; i <= count; i++) {
            // The ids run backwards: with a count of 5, Issue 1 gets f5 and Issue 5 gets f1.
            Folio folio = new Folio(key, "f" + (count + 1 - i));
            folio.setTitle(key, "Issue " + i);
            folio.persist();
        }
    }

    private static LibraryActivity start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
        // Lets the main-thread work posted during setup run before tests read the views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static CoverGridView grid(LibraryActivity activity) {
        return (CoverGridView) activity.findViewById(R.id.cover_grid);
    }

    private static View banner(LibraryActivity activity) {
        return activity.findViewById(R.id.entitlement_banner);
    }

    private static List<CoverGroup> rows(LibraryActivity activity) {
        List<CoverGroup> rows = new ArrayList<CoverGroup>();
        CoverGridView grid = grid(activity);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof CoverGroup) {
                rows.add((CoverGroup) grid.getChildAt(i));
            }
        }
        return rows;
    }

    private static String shown(LibraryActivity activity) {
        StringBuilder text = new StringBuilder();
        for (CoverGroup row : rows(activity)) {
            // Rows are joined with '|' and covers within a row with ','; covers that are not
            // visible, as in a short last row, are skipped.
            text.append(text.length() > 0 ? "|" : "");
            for (int c = 0; c < row.getNumColumns(); c++) {
                ViewGroup cover = row.getCoverView(c);
                if (cover.getVisibility() == View.VISIBLE) {
                    // Child 1 of each cover view is read as the cover's title text.
                    text.append(c > 0 ? "," : "").append(((TextView) cover.getChildAt(1)).getText());
                }
            }
        }
        return text.toString();
    }

    private void signIn(LibraryActivity activity) throws Exception {
        _server = new EntitlementServerStub(EntitlementServerStub.loadAccounts("stubs/server/accounts.properties"));
        // start(0) returns the port the stub is listening on, and that port goes into the
        // entitlement endpoint setting.
        TestSupport.putSetting("Endpoints/DirectEntitlement", "http://localhost:" + _server.start(0) + "/entitlement");
        banner(activity).findViewById(R.id.entitlement_banner_button).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("authentication");
        View view = dialog.getDialog().findViewById(R.id.user_name).getRootView();
        ((TextView) view.findViewById(R.id.user_name)).setText("reader@example.com");
        ((TextView) view.findViewById(R.id.password)).setText("secret");
        view.findViewById(R.id.sign_in).performClick();
        // Waits until the dialog is removed, which the test takes as the end of sign-in.
        TestSupport.await(() -> !dialog.isAdded());
        ShadowLooper.idleMainLooper();
    }
}
