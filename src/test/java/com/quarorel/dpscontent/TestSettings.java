package com.quarorel.dpscontent;

import com.quarorel.dpscontent.configuration.SettingsService;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Changes a setting of the shipped settings file for one test.
 */
public final class TestSettings {

    private TestSettings() { }

    public static void put(String path, Object value) throws Exception {
        Field field = SettingsService.class.getDeclaredField("_settings");
        field.setAccessible(true);
        JSONObject settings = (JSONObject) field.get(MainApplication.getApplication().getApplicationGraph().get(SettingsService.class));
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            settings = settings.getJSONObject(parts[i]);
        }
        settings.put(parts[parts.length - 1], value);
    }
}
