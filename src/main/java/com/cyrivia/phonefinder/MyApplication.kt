/*
 * Sets up process-wide state at start: keeps the application context in the companion for code
 * that has no Context, starts Firebase, and creates the single AppOpenManager.
 */
package com.cyrivia.phonefinder

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.cyrivia.phonefinder.ads.AppOpenManager
import com.google.firebase.FirebaseApp

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first: Settings reads it as soon as it is touched.
        context = applicationContext
        FirebaseApp.initializeApp(this)
        appOpenManager = AppOpenManager(this)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        /**
         * Assigned in onCreate, so reading it any earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appOpenManager: AppOpenManager
    }
}
