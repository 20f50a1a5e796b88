package com.quarorel.dpscontent;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quarorel.dpscontent.configuration.SettingsService;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/**
 * What the tests share: an object from the application graph, changing a shipped setting for one
 * test, waiting on the main looper for background work, and releasing the database.
 */
public final class TestSupport {

    private TestSupport() { }

    public static <T> T get(Class<T> type) {
        return MainApplication.getApplication().getApplicationGraph().get(type);
    }

    /**
     * Runs the main looper's due tasks until the condition holds; fails after ten seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    public static void putSetting(String path, Object value) throws Exception {
        Field field = SettingsService.class.getDeclaredField("_settings");
        field.setAccessible(true);
        JSONObject settings = (JSONObject) field.get(get(SettingsService.class));
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            settings = settings.getJSONObject(parts[i]);
        }
        settings.put(parts[parts.length - 1], value);
    }

    /**
     * Releases every count on OrmLite's shared helper, so the next test opens its own database.
     */
    public static void releaseDatabase() throws Exception {
        Field helper = OpenHelperManager.class.getDeclaredField("helper");
        helper.setAccessible(true);
        while (helper.get(null) != null) {
            OpenHelperManager.releaseHelper();
        }
    }
}
