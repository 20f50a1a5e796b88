package com.quarorel.dpscontent;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quarorel.dpscontent.configuration.SettingsService;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * What the tests share: changing a shipped setting for one test, and releasing the database.
 */
public final class TestSupport {

    private TestSupport() { }

    public static void putSetting(String path, Object value) throws Exception {
        Field field = SettingsService.class.getDeclaredField("_settings");
        field.setAccessible(true);
        JSONObject settings = (JSONObject) field.get(MainApplication.getApplication().getApplicationGraph().get(SettingsService.class));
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
