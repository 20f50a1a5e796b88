/*
 * Exercises sign-in and sign-out end to end against a local entitlement server stub, driving
 * LibraryActivity's banner and the authentication dialog, then checking the token, the library
 * model and the stored folios. Each test starts the stub on a free port and points the
 * DirectEntitlement and Distribution endpoint settings at it. tearDown stops the stub and releases
 * the database so the next test opens its own. Helpers seed folios into persistence before the
 * activity loads them, and read the stored entitlement types back. Sign-out finishes on background
 * work, so the checks wait through TestSupport.await rather than asserting at once.
 */
package com.quarorel.dpscontent.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarorel.dpscontent.ApplicationModule;
import com.quarorel.dpscontent.LibraryActivity;
import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.R;
import com.quarorel.dpscontent.TestSupport;
import com.quarorel.dpscontent.distribution.DistributionService;
import com.quarorel.dpscontent.entitlement.EntitlementService;
import com.quarorel.dpscontent.library.model.LibraryModel;
import com.quarorel.dpscontent.library.operation.OperationFactory;
import com.quarorel.dpscontent.library.operation.SignOut;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.model.vo.FolioDescriptor;
import com.quarorel.dpscontent.persistence.PersistenceManager;
import com.quarorel.dpscontent.stubs.EntitlementServerStub;
import com.quarorel.dpscontent.utils.ModificationKey;
import com.quarorel.dpscontent.utils.concurrent.BackgroundExecutor;

import dagger.ObjectGraph;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SignInOutTest {

    private EntitlementServerStub _server;
    private ObjectGraph _graph;
    private final ModificationKey _key = new ModificationKey();

    @Before
    public void setUp() throws Exception {
        // The stub is started with port 0 and the value start returns becomes the URL's port, so
        // tests never rely on a fixed port.
        _server = new EntitlementServerStub(EntitlementServerStub.loadAccounts("stubs/server/accounts.properties"));
        String base = "http://localhost:" + _server.start(0);
        // Paths are split on "/" into nested objects of the shared settings JSON, so every service
        // that reads these endpoints during the test reaches the stub.
        TestSupport.putSetting("Endpoints/DirectEntitlement", base + "/entitlement");
        TestSupport.putSetting("Endpoints/Distribution", base + "/distribution");
        // Services are looked up in the application's own graph, the one the activities use.
        _graph = MainApplication.getApplication().getApplicationGraph();
    }

    @After
    public void tearDown() throws Exception {
        _server.stop();
        // Without this, OrmLite's shared helper would carry one test's folios into the next.
        TestSupport.releaseDatabase();
    }

    @Test
    public void signInFromBanner() throws Exception {
        // The banner must read "Sign in" before the click; the click is what opens the
        // authentication dialog.
        LibraryActivity activity = start();
        Button banner = activity.findViewById(R.id.entitlement_banner_button);
        assertEquals("Sign in", banner.getText().toString());
        banner.performClick();
        AuthenticationFragment dialog = signIn(activity, "reader@example.com", "secret");

        // A successful sign-in dismisses the dialog, stores a token, flips the banner to "Sign
        // out" and hides the banner container.
        assertFalse(dialog.isAdded());
        EntitlementService service = _graph.get(EntitlementService.class);
        assertNotNull(service.getToken());
        assertTrue(_graph.get(LibraryModel.class).isSignedIn());
        assertEquals("Sign out", banner.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.entitlement_banner).getVisibility());

        // A second graph built from a new ApplicationModule stands for a restart: its
        // EntitlementService reads back the same token and user name, so sign-in must be stored,
        // not only kept in memory.
        EntitlementService restarted = ObjectGraph.create(new ApplicationModule(MainApplication.getApplication())).get(EntitlementService.class);
        assertEquals(service.getToken(), restarted.getToken());
        assertEquals("reader@example.com", restarted.getUserName());
        // The test expects two entitlements for this account from the stub.
        assertEquals(2, service.getEntitlements().size());
    }

    @Test
    public void signInFailsWithWrongPasswordOrEmptyField() throws Exception {
        LibraryActivity activity = start();
        // Opens the dialog directly instead of through the banner.
        activity.showAuthentication();
        AuthenticationFragment dialog = signIn(activity, "reader@example.com", "wrong");
        // The wrong-password text is kept so the empty-field case can be shown to give a different
        // message.
        String wrongPasswordError = error(dialog);
        assertTrue(wrongPasswordError.contains("InvalidCredentials"));
        // signIn looks the same dialog up again by tag; an empty password leaves it shown with its
        // own "Sign in failed" message.
        dialog = signIn(activity, "reader@example.com", "");
        assertTrue(dialog.isAdded());
        assertTrue(error(dialog).startsWith("Sign in failed") && !error(dialog).equals(wrongPasswordError));
        assertNull(_graph.get(EntitlementService.class).getToken());
        assertFalse(_graph.get(LibraryModel.class).isSignedIn());
        assertEquals("Sign in", ((TextView) activity.findViewById(R.id.entitlement_banner_button)).getText().toString());
    }

    @Test
    public void signOutOnlineKeepsEntitledFolios() throws Exception {
        // Seeds f1 as "free" and f2 as "purchase"; after an online sign-out only f2's stored type
        // becomes "".
        library("f1", "com.example.folio.free", "free", "f2", "com.example.folio.issue1", "purchase");
        signOutFromBanner();
        // Polls storage because sign-out clears entitlements in background work after the banner
        // changes.
        TestSupport.await(() -> "".equals(stored().get("f2")));
        assertEquals("free", stored().get("f1"));
        assertEquals("free", _graph.get(LibraryModel.class).getFolios().get("f1").getEntitlementType());
    }

    @Test
    public void signOutOfflineClearsIntegratorEntitlements() throws Exception {
        library("f1", "com.example.folio.issue1", "purchase", "f2", "com.example.folio.issue2", "integrator");
        // A disconnected Wi-Fi network becomes the active one, so the app sees itself as offline
        // when signing out.
        shadowOf(MainApplication.getAppContext().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        signOutFromBanner();
        // Offline, the "integrator" folio f2 is cleared while the "purchase" folio f1 keeps its
        // type in storage and in the model.
        TestSupport.await(() -> "".equals(stored().get("f2")));
        assertEquals("purchase", stored().get("f1"));
        assertEquals("purchase", _graph.get(LibraryModel.class).getFolios().get("f1").getEntitlementType());
    }

    @Test
    public void contentViewerSignOutDropsUninstalledFolios() throws Exception {
        // With AdobeContentViewer on, sign-out removes folios instead of only clearing their
        // entitlement types.
        TestSupport.putSetting("AdobeContentViewer", true);
        Folio installed = library("f1", "p1", "purchase", "f2", "p2", "purchase");
        // Only f1 is marked installed and persisted again; f2 stays not installed.
        installed.setInstalled(_key, true);
        _graph.get(PersistenceManager.class).persist(installed);
        LibraryActivity activity = start();
        activity.showAuthentication();
        signIn(activity, "reader@example.com", "secret");
        assertTrue(_graph.get(DistributionService.class).isAuthenticated());
        assertTrue(_graph.get(LibraryModel.class).isSignedIn());

        // Runs the SignOut operation directly on the BackgroundExecutor; its work-done signal
        // counts the latch down, and the test waits at most ten seconds.
        SignOut signOut = _graph.get(OperationFactory.class).createSignOut();
        CountDownLatch done = new CountDownLatch(1);
        signOut.getWorkDoneSignal().add(operation -> done.countDown());
        signOut.start(_graph.get(BackgroundExecutor.class));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(signOut.getThrowable());
        assertFalse(_graph.get(LibraryModel.class).isSignedIn());
        // Only the installed folio f1 remains, both in the model and in storage.
        assertEquals("[f1]", _graph.get(LibraryModel.class).getFolios().keySet().toString());
        assertEquals("[f1]", stored().keySet().toString());
    }

    private LibraryActivity start() {
        // A launcher intent, as the system would send; setup() drives create, start and resume.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LibraryActivity.class, launch).setup().get();
    }

    private AuthenticationFragment signIn(Activity activity, String userName, String password) throws Exception {
        // Runs pending main-looper tasks so the dialog fragment is committed before it is looked
        // up by the tag "authentication".
        idle();
        AuthenticationFragment dialog = (AuthenticationFragment) activity.getFragmentManager().findFragmentByTag("authentication");
        View view = dialog.getView();
        ((TextView) view.findViewById(R.id.user_name)).setText(userName);
        ((TextView) view.findViewById(R.id.password)).setText(password);
        View button = view.findViewById(R.id.sign_in);
        button.performClick();
        // The button disables itself as soon as the request starts.
        assertFalse(button.isEnabled());
        // Ends when either the dialog was dismissed (success) or the button is enabled again
        // (failure).
        TestSupport.await(() -> !dialog.isAdded() || button.isEnabled());
        return dialog;
    }

    private static String error(AuthenticationFragment dialog) {
        return ((TextView) dialog.getView().findViewById(R.id.error)).getText().toString();
    }

    /** Stores folios (id, product id, entitlement type, ...) as the library the app loads; returns the first. */
    private Folio library(String... fields) throws Exception {
        Folio first = null;
        // Reads fields in groups of three; a trailing group of fewer than three throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 3) {
            Folio folio = new Folio(_key, fields[i]);
            folio.setProductId(_key, fields[i + 1]);
            FolioDescriptor descriptor = new FolioDescriptor();
            descriptor.entitlementType = fields[i + 2];
            // The entitlement type reaches the folio only through a descriptor passed to
            // updateWith.
            folio.updateWith(_key, descriptor);
            _graph.get(PersistenceManager.class).persist(folio);
            // Keeps the first folio built; later ones leave it unchanged.
            first = first == null ? folio : first;
        }
        return first;
    }

    private void signOutFromBanner() throws Exception {
        // Turned off so the banner stays visible while signed in; in signInFromBanner the banner
        // container ends GONE after sign-in.
        TestSupport.putSetting("AutoHideEntitlementBanner", false);
        // Signs in through the service before the activity starts, so the banner already reads
        // "Sign out".
        _graph.get(EntitlementService.class).login("reader@example.com", "secret");
        Button banner = start().findViewById(R.id.entitlement_banner_button);
        assertEquals("Sign out", banner.getText().toString());
        banner.performClick();
        // The banner returning to "Sign in" marks the end of sign-out on the screen; stored
        // changes may still follow.
        TestSupport.await(() -> "Sign in".equals(banner.getText().toString()));
    }

    private Map<String, String> stored() {
        Map<String, String> types = new HashMap<String, String>();
        try {
            // Reads from persistence with a fresh key, so the result shows what was stored, not
            // the in-memory model.
            for (Folio folio : _graph.get(PersistenceManager.class).loadFolios(new ModificationKey())) {
                types.put(folio.getId(), folio.getEntitlementType());
            }
        } catch (SQLException e) {
            // Turns a database failure into a test failure.
            throw new AssertionError(e);
        }
        return types;
    }

    private static void idle() {
        // Runs the main looper's due tasks once, without TestSupport.await's polling and timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
