/*
 * Drives the app from its launcher entry through every screen it starts, drawing each one under
 * Robolectric's native graphics mode. launch resolves the manifest's launcher intent, builds that
 * activity and loops. On each pass, show measures, lays out and draws the current screen, prints
 * its visible texts and writes a PNG. The main looper is then advanced ten seconds so that timed
 * navigation fires, and the next started intent, if there is one, becomes the next activity.
 * collectTexts walks the view tree depth first for show. The walk ends when a screen starts
 * nothing in that window, and the recorded class names must be the splash followed by the language
 * screen.
 */
package com.cyrivia.phonefinder

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start: opens the manifest's launcher activity as the launcher does, lets the splash run,
 * follows each started activity to the first real screen, and prints and saves every screen
 * (target/screens/). Run with `mvn -B test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // The double bang fails the test at once if the package has no launcher activity.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(
            Class.forName(launcher.component!!.className) as Class<out Activity>, launcher
        ).setup().get()
        val screens = mutableListOf<String>()
        while (true) {
            show(activity)
            screens += activity.javaClass.simpleName
            // Ten virtual seconds let delayed posts such as a splash timer run; a screen that
            // waits longer would end the loop early and fail the final assertion.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            // nextStartedActivity removes the intent it returns, so each started screen is
            // followed once; null means nothing was started and the walk stops.
            val next: Intent = shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(
                Class.forName(next.component!!.className) as Class<out Activity>, next
            ).setup().get()
        }
        println("Screens: " + screens.joinToString(" -> "))
        assertEquals(listOf("SplashActivity", "LanguageActivity"), screens)
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        // Fixed 1080 by 2220 pixel specs size the decor view explicitly, so the layout and the
        // bitmap below share one size.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2220, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 2220)
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        println("== ${activity.javaClass.simpleName}: ${texts.joinToString(" | ")}")
        val bitmap = Bitmap.createBitmap(1080, 2220, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // mkdirs creates the folder on the first run; files are named by activity class, so a
        // screen visited twice overwrites its earlier image.
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "${activity.javaClass.simpleName}.png").outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // Hidden or gone views are skipped together with their whole subtree, so only visible text
        // is listed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
