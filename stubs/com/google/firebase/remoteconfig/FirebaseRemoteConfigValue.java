// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: one value, here always an
// in-app default (see FirebaseRemoteConfig), "" for a key with no default.
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

/**
 * This has only asString; the real interface also has asLong, asBoolean and getSource.
 */
public interface FirebaseRemoteConfigValue {
    @NonNull
    String asString();
}
