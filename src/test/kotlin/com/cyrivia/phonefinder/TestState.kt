package com.cyrivia.phonefinder

import android.content.SharedPreferences
import com.android.billingclient.api.BillingClient
import com.cyrivia.phonefinder.ads.AdsManager
import com.cyrivia.phonefinder.ads.RewardAdsManager
import com.cyrivia.phonefinder.data.db.MelodyDatabase
import com.cyrivia.phonefinder.data.db.SoundDatabase
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * Robolectric gives each test a new Application but keeps the app's static state (objects,
 * companions, database singletons) for the whole run: this puts it back as a fresh process has
 * it. Call from @Before.
 */
object TestState {
    private val classes = listOf(
        AdsManager::class.java, RewardAdsManager::class.java, Constants::class.java, Utils::class.java,
        DetectionService::class.java, SoundDatabase::class.java, MelodyDatabase::class.java
    )
    /**
     * Filled on the first reset only, so every later test goes back to the values seen then, not
     * to what the previous test left.
     */
    private var mDefaults: Map<Field, Any?>? = null

    fun reset() {
        // Static finals are skipped because Field.set cannot change them, even after
        // setAccessible.
        val fields = classes.flatMap { it.declaredFields.toList() }
            .filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) }
            .onEach { it.isAccessible = true }
        val defaults = mDefaults ?: fields.associateWith { it.get(null) }.also { mDefaults = it }
        defaults.forEach { (field, value) -> field.set(null, value) }
        // The billing TestStore is process-wide too. Without this, products and purchases carry
        // over between tests.
        BillingClient.TestStore.reset()
        // Settings keeps the preferences of the first Application it saw: empty them.
        val prefs = Settings::class.java.getDeclaredField("sharedPreferences")
            .apply { isAccessible = true }.get(null) as SharedPreferences
        prefs.edit().clear().commit()
    }
}
