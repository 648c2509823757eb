package com.cyrivia.phonefinder.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the language saved by LanguageActivity to a context. It runs in attachBaseContext, so it
 * reads the preference through the context it is given, not through Settings.
 */
object LocaleHelper {
    fun onAttach(context: Context): Context {
        val locale = Locale.forLanguageTag(Utils.getCurrentLanguage(context))
        // Works on a copy, so the given context's own configuration is left unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        // Only the returned context carries the locale. Callers must use it instead of the
        // original.
        return context.createConfigurationContext(configuration)
    }
}
