/*
 * Robolectric tests that drive the web views' JavaScript bridge end to end: a test loads a library
 * or reading view, fetches the object registered as "DpsBridge", sends it the handshake, then
 * pushes JSON messages through out() and reads back what the bridge loaded into the view as a
 * "javascript:dps.input(...)" URL. The current activity, view and bridge live in fields, so
 * library() or reading() must run before open(), act(), sent(), update() or init(). Analytics hits
 * are checked through log lines tagged ANALYTICS rather than through the tracker itself.
 */
package com.quarorel.dpscontent.jsapi;

import static com.quarorel.dpscontent.TestSupport.get;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;

import com.quarorel.dpscontent.LibraryActivity;
import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.R;
import com.quarorel.dpscontent.TestSupport;
import com.quarorel.dpscontent.analytics.TrackerService;
import com.quarorel.dpscontent.content.HtmlAssetView;
import com.quarorel.dpscontent.content.LoadPriority;
import com.quarorel.dpscontent.folioview.model.FolioViewModel;
import com.quarorel.dpscontent.foliomodel.HtmlAsset;
import com.quarorel.dpscontent.library.HtmlLibraryView;
import com.quarorel.dpscontent.library.model.LibraryModel;
import com.quarorel.dpscontent.library.settings.SettingsActivity;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.model.ScrollPosition;
import com.quarorel.dpscontent.signal.SignalFactory;
import com.quarorel.dpscontent.utils.ActivityLifecycleService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class JsApiTest {

    /**
     * Stored as the HtmlLibrary setting before the activity is built; library() asserts that the
     * view loaded exactly this URL.
     */
    private static final String URL = "http://localhost/library.html";
    /**
     * Set only by library(); reading() leaves it as it was, so installs() needs library() to have
     * run first.
     */
    private LibraryActivity _activity;
    private WebView _view;
    private JsApiMediator _bridge;

    /**
     * Releases the test database after each test so that stored folios and settings do not leak
     * into the next one.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.releaseDatabase();
    }

    /**
     * Uses the library model's modification key, the same key the tests later pass to setTitle and
     * removeFolios.
     */
    private static Folio folio(String id) {
        return new Folio(get(LibraryModel.class).getModificationKey(), id);
    }

    /**
     * The setting goes in before the activity is built and set up, and the view is taken as child
     * 0 of the content root.
     */
    private void library() throws Exception {
        TestSupport.putSetting("HtmlLibrary", URL);
        _activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        _view = (HtmlLibraryView) ((ViewGroup) _activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(URL, last());
        open("Library");
    }

    /**
     * The current folio is set before the view is built, so the reading initialization already
     * carries it.
     */
    private void reading(Folio folio) {
        get(FolioViewModel.class).setCurrentFolio(folio);
        _view = new HtmlAssetView(Robolectric.buildActivity(Activity.class).setup().get(), new HtmlAsset(Uri.parse("file:///f/a.html")),
                LoadPriority.ContentType.TILE_VIEWPORT, null, true, get(SignalFactory.class), get(ActivityLifecycleService.class));
        open("Reading");
    }

    /**
     * Sends two events in one array: BridgeInitialized, then "<api>APIReady". Calling it again on
     * the same view repeats the handshake and yields a fresh _initialize message.
     */
    private void open(String api) {
        _bridge = (JsApiMediator) shadowOf(_view).getJavascriptInterface("DpsBridge");
        out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"dps\"}},"
                + "{\"event\":{\"type\":\"" + api + "APIReady\",\"version\":\"1.1\",\"id\":\"a\"}}]");
    }

    /**
     * Idling the main looper lets posted work run and its reply reach the view before the caller
     * asserts on it.
     */
    private void out(String json) {
        _bridge.out(json);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The data is spliced in as raw text, so it must already be JSON; act("x", "call", "{}") sends
     * one action to destination x with data {}.
     */
    private void act(String service, String action, String data) {
        out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"destination\":\"" + service
                + "\",\"action\":\"" + action + "\",\"data\":" + data + "}]}}");
    }

    /**
     * Tests save this value and compare it later to prove that nothing new was sent to the page.
     */
    private String last() {
        return shadowOf(_view).getLastLoadedUrl();
    }

    /**
     * For "javascript:dps.input([...],'_update')" and type "_update", stripping the prefix and the
     * suffix leaves "[...]"; the assertion's message is the whole URL.
     */
    private JSONArray sent(String type) throws Exception {
        String url = last(), prefix = "javascript:dps.input(", suffix = ",'" + type + "')";
        assertTrue(url, url.startsWith(prefix) && url.endsWith(suffix));
        return new JSONArray(url.substring(prefix.length(), url.length() - suffix.length()));
    }

    /**
     * Checks only the first message; it returns the nested "update" object when there is one, else
     * the message itself, so callers can read fields from either shape.
     */
    private JSONObject update(String path) throws Exception {
        JSONObject message = sent("_update").getJSONObject(0);
        assertEquals(path, message.getString("path"));
        return message.has("update") ? message.getJSONObject("update") : message;
    }

    /**
     * Returns null both when no entry has this path and when the matching entry has no "update"
     * object.
     */
    private JSONObject init(String path) throws Exception {
        JSONArray init = sent("_initialize");
        for (int i = 0; i < init.length(); i++) {
            if (init.getJSONObject(i).getString("path").equals(path)) {
                return init.getJSONObject(i).optJSONObject("update");
            }
        }
        return null;
    }

    /**
     * Fills both the activity and the service info, so the intent resolves whether it is queried
     * as an activity or as a service.
     */
    private void installs(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.serviceInfo = new ServiceInfo();
        info.activityInfo.packageName = info.serviceInfo.packageName = "org.other";
        info.activityInfo.name = info.serviceInfo.name = "org.other.C";
        shadowOf(_activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * substring(6) drops "Track ", leaving "EVENT_NAME {variables}".
     */
    private static List<String> tracked() {
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ANALYTICS")) {
            if (item.msg.startsWith("Track ")) {
                hits.add(item.msg.substring(6));
            }
        }
        return hits;
    }

    /**
     * A null info means no active network; the broadcast reaches receivers on the application, and
     * the idle runs them.
     */
    private static void broadcastNetwork(NetworkInfo info) {
        Activity activity = MainApplication.getCurrentActivity();
        shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        activity.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Library initialization covers eight services in a fixed order; the user starts signed out
     * and analytics starts enabled.
     */
    @Test
    public void libraryReadySendsEveryServiceInitJson() throws Exception {
        library();
        JSONArray init = sent("_initialize");
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < init.length(); i++) {
            paths.add(init.getJSONObject(i).getString("path"));
        }
        assertEquals(Arrays.asList("authenticationService", "libraryService", "transactionService", "dialogService",
                "deviceService", "configurationService", "analyticsService", "settingsService"), paths);
        assertFalse(init("authenticationService").getBoolean("isUserAuthenticated"));
        assertTrue(init("settingsService").getJSONObject("analytics").getJSONObject("update").getBoolean("isEnabled"));
    }

    @Test
    public void displaySignInShowsTheSignInDialog() throws Exception {
        library();
        act("authenticationService", "call", "{\"method\":\"displaySignIn\"}");
        _activity.getFragmentManager().executePendingTransactions();
        assertNotNull(_activity.getFragmentManager().findFragmentByTag("authentication"));
    }

    @Test
    public void canOpenUrlAnswersWhetherAnActivityViewsIt() throws Exception {
        library();
        installs(new Intent(Intent.ACTION_VIEW, Uri.parse("viewable://a")));
        for (String url : new String[] { "viewable://a", "unviewable://b" }) {
            act("configurationService", "call", "{\"method\":\"canOpenURL\",\"url\":\"" + url + "\",\"callbackId\":\"" + url + "\"}");
            JSONObject reply = update("configurationService");
            assertEquals(url, reply.getString("callbackId"));
            assertEquals(url.startsWith("viewable"), reply.getBoolean("urlCanBeOpened"));
        }
    }

    /**
     * After tracking is turned off the same call adds no hit, so the count stays at 1.
     */
    @Test
    public void analyticsEventReachesTheTrackerOnlyWhileTrackingIsOn() throws Exception {
        library();
        String event = "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent3\",\"variables\":{\"productId\":\"p\"}}}";
        act("analyticsService", "call", event);
        assertEquals(Collections.singletonList("CUSTOM_EVENT3 {productId=p}"), tracked());
        get(TrackerService.class).setTrackerEnabled(false);
        act("analyticsService", "call", event);
        assertEquals(1, tracked().size());
    }

    /**
     * The settings screen is built from the exact intent the bridge started; one click on the
     * switch must turn analytics off both on the page and in the tracker.
     */
    @Test
    public void settingsDialogSwitchChangeReachesThePage() throws Exception {
        library();
        act("settingsService", "call", "{\"method\":\"displaySettingsDialog\"}");
        Intent started = shadowOf(_activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        Switch analytics = Robolectric.buildActivity(SettingsActivity.class, started).setup().get().findViewById(R.id.analytics_switch);
        assertTrue(analytics.isChecked());
        analytics.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(update("settingsService.analytics").getBoolean("isEnabled"));
        assertFalse(get(TrackerService.class).getTrackerEnabled());
    }

    /**
     * The idle lets the map change reach the bridge before the sent message is checked.
     */
    @Test
    public void folioStoredIntoTheLibraryIsSentAsAdd() throws Exception {
        library();
        get(LibraryModel.class).getFolios().put("f1", folio("f1"));
        ShadowLooper.idleMainLooper();
        assertEquals("f1", update("libraryService.folioMap").getJSONArray("add").getJSONObject(0).getString("id"));
    }

    /**
     * A null network gives networkType UNKNOWN and isOnline false.
     */
    @Test
    public void networkChangeIsSentAsDeviceUpdate() throws Exception {
        library();
        broadcastNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        JSONObject update = update("deviceService");
        assertEquals("WIFI", update.getString("networkType"));
        assertTrue(update.getBoolean("isOnline"));
        broadcastNetwork(null);
        update = update("deviceService");
        assertEquals("UNKNOWN", update.getString("networkType"));
        assertFalse(update.getBoolean("isOnline"));
    }

    /**
     * Reading initialization carries seven entries, against eight for the library.
     */
    @Test
    public void readingReadyCarriesTheOpenFolio() throws Exception {
        reading(folio("r1"));
        assertEquals(7, sent("_initialize").length());
        assertEquals("r1", init("readingService").getJSONObject("currentFolio").getString("id"));
    }

    /**
     * The billing intent is tied to the store package; open() is called again so a fresh
     * initialization reflects the newly resolvable service.
     */
    @Test
    public void purchasingIsEnabledOnlyWithTheStoreBillingService() throws Exception {
        library();
        assertFalse(init("deviceService").getBoolean("isPurchasingEnabled"));
        installs(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"));
        open("Library");
        assertTrue(init("deviceService").getBoolean("isPurchasingEnabled"));
    }

    /**
     * Five calls produce only two hits: the purchase-complete and purchase-start calls. The other
     * three add nothing; "single" arrives as SINGLE, and the start event drops purchasePrice.
     */
    @Test
    public void analyticsCallsMapToTrackerEvents() throws Exception {
        library();
        String vars = "\"variables\":{\"entitlementCategory\":\"single\",\"productId\":\"p\",\"purchasePrice\":\"2\",\"customVariable2\":\"c\"}}}";
        act("analyticsService", "call", "{\"method\":\"trackPurchaseComplete\",\"event\":{" + vars);
        act("analyticsService", "call", "{\"method\":\"trackPurchaseStart\",\"event\":{" + vars);
        act("analyticsService", "call", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent11\"," + vars);
        act("analyticsService", "call", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent1\"}}");
        act("analyticsService", "call", "{\"method\":\"trackPurchase\",\"event\":{" + vars);
        assertEquals(Arrays.asList("FOLIO_PURCHASE_COMPLETE {purchaseType=SINGLE, productId=p, purchasePrice=2, customVariable2=c}",
                "FOLIO_PURCHASE_START {purchaseType=SINGLE, productId=p, customVariable2=c}"), tracked());
    }

    /**
     * A folio in the library is followed: a title change is sent on its own path, a scroll change
     * sends nothing, and once the folio is removed its changes stop. In reading, switching the
     * current folio to r2 stops updates for f1 and starts them for r2.
     */
    @Test
    public void followedFolioChangesAreSentUntilItLeaves() throws Exception {
        library();
        LibraryModel library = get(LibraryModel.class);
        Folio f1 = folio("f1");
        library.getFolios().put("f1", f1);
        f1.setTitle(library.getModificationKey(), "T");
        assertEquals("T", update("libraryService.folioMap['f1']").getString("title"));
        // Saved so that the next assertion proves the scroll position change sent nothing.
        String sent = last();
        f1.setScrollPosition(new ScrollPosition(2));
        assertEquals(sent, last());
        library.removeFolios(library.getModificationKey(), Collections.singletonList(f1));
        assertEquals("f1", update("libraryService.folioMap").getJSONArray("remove").getString(0));
        sent = last();
        f1.setTitle(library.getModificationKey(), "U");
        assertEquals(sent, last());

        // reading(f1) reuses the library activity's fields, but the view and bridge are replaced
        // by the reading view's.
        Folio r2 = folio("r2");
        reading(f1);
        get(FolioViewModel.class).setCurrentFolio(r2);
        assertEquals("r2", update("readingService").getJSONObject("currentFolio").getString("id"));
        sent = last();
        f1.setTitle(library.getModificationKey(), "V");
        assertEquals(sent, last());
        r2.setPreviewImageUri(library.getModificationKey(), "file:///p.png");
        assertEquals("file:///p.png", update("readingService.currentFolio").getString("previewImageURL"));
    }

    /**
     * Each malformed or incomplete message must be dropped without loading anything into the view.
     */
    @Test
    public void badMessagesSendNothing() throws Exception {
        library();
        String sent = last();
        // Not parseable as JSON.
        out("{not json");
        // An array whose entry is not an object.
        out("[1]");
        // An actions event with no actions list.
        out("{\"event\":{\"type\":\"LibraryAPIActions\"}}");
        String canOpen = "{\"method\":\"canOpenURL\",\"url\":\"x:y\",\"callbackId\":\"c\"}";
        // An action other than "call".
        act("configurationService", "remove", canOpen);
        // A destination that names no service.
        act("noSuchService", "call", canOpen);
        // canOpenURL without a callbackId.
        act("configurationService", "call", "{\"method\":\"canOpenURL\",\"url\":\"x:y\"}");
        // openURL without a url.
        act("configurationService", "call", "{\"method\":\"openURL\"}");
        // Data with no method.
        act("configurationService", "call", "{}");
        // An action with no data at all.
        out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"destination\":\"configurationService\",\"action\":\"call\"}]}}");
        assertEquals(sent, last());
    }
}
