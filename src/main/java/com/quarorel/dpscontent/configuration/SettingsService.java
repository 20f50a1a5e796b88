/*
 * Reads settings.json from the app assets once, in the constructor, into a JSONObject, and answers
 * typed lookups by slash-separated path. A failure to read or parse the file throws
 * IllegalStateException from the constructor. Every getter resolves its path through getValue,
 * which gives null as soon as a step is missing or is not an object.
 */
package com.quarorel.dpscontent.configuration;

import android.content.Context;

import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings, read from assets/settings.json. A path such as "Endpoints/DirectEntitlement"
 * names a value inside nested objects.
 */
@Singleton
public class SettingsService {

    private static final String SETTINGS_FILE = "settings.json";

    private final JSONObject _settings;

    @Inject
    public SettingsService(Context context) {
        try {
            Reader reader = new InputStreamReader(context.getAssets().open(SETTINGS_FILE), "UTF-8");
            try {
                _settings = new JSONObject(CharStreams.toString(reader));
            } finally {
                // Closed in finally, so the asset stream is released even when parsing throws.
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + SETTINGS_FILE, e);
        } catch (JSONException e) {
            throw new IllegalStateException("Cannot parse " + SETTINGS_FILE, e);
        }
    }

    /**
     * The value as text, or null when unset.
     */
    public String getString(String path) {
        Object value = getValue(path);
        // Numbers and booleans come back in text form; for example, 3 is returned as "3".
        return value == null ? null : value.toString();
    }

    /**
     * The numeric value, or 0 when unset.
     */
    public int getInteger(String path) {
        Object value = getValue(path);
        // Non-numeric values also give 0. For example, the JSON string "5" gives 0, and 5.9 gives
        // 5 by truncation.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /**
     * The boolean value, or null when unset.
     */
    public Boolean getBoolean(String path) {
        Object value = getValue(path);
        // Only a JSON boolean counts; the string "true" gives null.
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public boolean isAdobeContentViewer() {
        // An unset or non-boolean value counts as false.
        return Boolean.TRUE.equals(getBoolean("AdobeContentViewer"));
    }

    private Object getValue(String path) {
        String[] names = path.split("/");
        JSONObject node = _settings;
        // Every name but the last selects a nested object. For example,
        // "Endpoints/DirectEntitlement" steps into Endpoints and then reads DirectEntitlement
        // there. The loop stops early once a step is missing.
        for (int i = 0; i < names.length - 1 && node != null; i++) {
            node = node.optJSONObject(names[i]);
        }
        // A path with no slash reads straight from the top level.
        return node == null ? null : node.opt(names[names.length - 1]);
    }
}
