// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: there is no config server here, so
// fetchAndActivate completes unsuccessfully (a FirebaseNetworkException) and every value comes
// from the in-app defaults that setDefaultsAsync reads from an XML resource
// (<defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>). The getters
// convert a default's string as Firebase does; a key with no default gives false / 0 / "".
// The resources are the application's, taken from FirebaseApp (initialized by the app).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseNetworkException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Holds one process-wide instance whose getters all read the defaults map under its lock, while
 * setDefaultsAsync swaps that map whole, so a reader sees either the old defaults or the new ones.
 */
public class FirebaseRemoteConfig {
    private static final Pattern TRUE_VALUES = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig sInstance;

    private final Context mContext;
    private final Map<String, String> mDefaults = new HashMap<>();
    private FirebaseRemoteConfigSettings mConfigSettings;

    private FirebaseRemoteConfig(Context context) {
        mContext = context;
    }

    @NonNull
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    @NonNull
    public Task<Void> setConfigSettingsAsync(@NonNull FirebaseRemoteConfigSettings settings) {
        // The settings are kept but never read, so the minimum fetch interval changes nothing
        // here, unlike Firebase, where it throttles fetches.
        mConfigSettings = settings;
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> setDefaultsAsync(int resourceId) {
        // Parses the XML on the calling thread and returns an already finished task, unlike
        // Firebase, which does this work in the background.
        Map<String, String> defaults = new HashMap<>();
        try (XmlResourceParser parser = mContext.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = key == null ? parser.getText() : key + parser.getText();
                    } else if ("value".equals(tag)) {
                        value = value == null ? parser.getText() : value + parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        // An empty <value/> has no text: its value is the empty string.
                        defaults.put(key, value != null ? value : "");
                    }
                    tag = null;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            return Tasks.forException(e);
        }
        synchronized (mDefaults) {
            mDefaults.clear();
            mDefaults.putAll(defaults);
        }
        return Tasks.forResult(null);
    }

    /** Always fails: there is no config server here, so only the defaults are ever active. */
    @NonNull
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new FirebaseNetworkException(
                "No config server here (Firebase Remote Config stand-in): the defaults stay active."));
    }

    public boolean getBoolean(@NonNull String key) {
        String value = defaultValue(key);
        return value != null && TRUE_VALUES.matcher(value).matches();
    }

    public long getLong(@NonNull String key) {
        String value = defaultValue(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @NonNull
    public String getString(@NonNull String key) {
        String value = defaultValue(key);
        return value != null ? value : "";
    }

    @NonNull
    public FirebaseRemoteConfigValue getValue(@NonNull String key) {
        String value = getString(key);
        return () -> value;
    }

    private String defaultValue(String key) {
        synchronized (mDefaults) {
            return mDefaults.get(key);
        }
    }
}
