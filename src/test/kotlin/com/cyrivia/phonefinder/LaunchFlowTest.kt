/*
 * Checks the first-run path under Robolectric by starting the splash through the manifest's
 * launcher intent, letting it finish and inspecting the screen it opened. It then drives the
 * language and intro screens by clicking their views. setUp resets shared state through TestState
 * before each test, so nothing stored by one test changes where the splash leads in another.
 * defaultNames parses the remote config defaults XML on its own, so the seeded sound and melody
 * tables are compared against the resource rather than against the app's own parsing. Every test
 * reads started intents from the activity's shadow to find the next screen.
 */
package com.cyrivia.phonefinder

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyrivia.phonefinder.extension.OnSingleClickListener
import com.cyrivia.phonefinder.extension.getMelodyDao
import com.cyrivia.phonefinder.extension.getSoundDao
import com.cyrivia.phonefinder.screen.apply.ApplySoundActivity
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.intro.IntroActivity
import com.cyrivia.phonefinder.screen.language.LanguageActivity
import com.cyrivia.phonefinder.screen.splash.SplashActivity
import com.cyrivia.phonefinder.utils.Utils
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.xmlpull.v1.XmlPullParser
import java.time.Duration

/** Splash -> language -> intro -> apply sound, as a new user goes through them. */
@RunWith(RobolectricTestRunner::class)
class LaunchFlowTest {
    /**
     * JUnit creates a new instance for each test, so this is the Application of the running test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The fresh-install case depends on no language having been stored by an earlier test.
        TestState.reset()
    }

    /** Starts the launcher activity as Android does and returns the screen the splash opens. */
    private fun launch(): Intent {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // Ten virtual seconds on the main looper let the splash's delayed work complete; the next
        // assertion requires that the splash has finished itself by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    /** The names in a JSON list of remote_config_defaults.xml, read apart from the app's code. */
    private fun defaultNames(key: String): List<String> {
        val parser = app.resources.getXml(R.xml.remote_config_defaults)
        // tag holds the latest start tag and lastKey the text of the latest key element, so a
        // value is matched to the key that precedes it.
        var tag = ""
        var lastKey = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG) tag = parser.name
            // Only text events carry the key and value contents; start tags only update tag above.
            if (parser.eventType != XmlPullParser.TEXT) continue
            if (tag == "key") lastKey = parser.text
            if (tag == "value" && lastKey == key) {
                // The value is a JSON array of objects and only each name field is kept, in order,
                // so the comparison also checks seeding order; for example
                // [{"name":"A"},{"name":"B"}] gives [A, B].
                return JsonParser.parseString(parser.text).asJsonArray.map { it.asJsonObject["name"].asString }
            }
        }
        // Reaching the end of the document with no matching key fails the test and names the key.
        error("no default for $key")
    }

    @Test
    fun freshInstallLeadsToLanguageWithSoundTablesSeeded() {
        val next = launch()

        assertEquals(LanguageActivity::class.java.name, next.component!!.className)
        // The tables must already be filled when launch returns, holding the sounds_new and melody
        // default names in the same order.
        assertEquals(defaultNames("sounds_new"), app.getSoundDao().getAllSounds().map { it.name })
        assertEquals(defaultNames("melody"), app.getMelodyDao().getAllMelodies().map { it.name })
    }

    @Test
    fun launchLeadsToHomeOnceALanguageWasSet() {
        // A stored language flag changes the splash's destination from the language screen to
        // home.
        Utils.setLanguageSet(app)

        assertEquals(HomeActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun languageTickNeedsAPickThenSavesItAndOpensIntroInThatLanguage() {
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        val tick = activity.findViewById<TextView>(R.id.btnTickLanguage)

        // With no row chosen, the tick shows a toast and starts nothing.
        tick.performClick()
        assertEquals(activity.getString(R.string.txt_please_select_language_first), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // The row click ignores clicks within a second of the last one (static across tests).
        OnSingleClickListener::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, -1000L)
        val list = activity.findViewById<RecyclerView>(R.id.rvLanguage)
        // Picks the row whose country label is the Spanish string; first throws if no laid-out
        // child matches.
        val spanish = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txtNameCountry).text == activity.getString(R.string.spain) }
        spanish.findViewById<View>(R.id.rlItem).performClick()
        tick.performClick()

        // The flag, the code es and the flag drawable are all stored by the single tick.
        assertTrue(Utils.isLanguageSet(activity))
        assertEquals("es", Utils.getCurrentLanguage(activity))
        assertEquals(R.drawable.ic_flag_spain, Utils.getCurrentFlag(activity))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
        // Building intro from the started intent shows the saved language applied to the new
        // screen's configuration.
        val intro = Robolectric.buildActivity(IntroActivity::class.java, next).setup().get()
        assertEquals("es", intro.resources.configuration.locales[0].language)
    }

    @Test
    fun introHasTwoPagesAndTheLastNextOpensApplySound() {
        val activity: Activity = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        val next = activity.findViewById<TextView>(R.id.btnNext)
        // With two pages, one Next click reaches the last page.
        assertEquals(2, pager.adapter!!.count)

        next.performClick()
        // Runs what the click posted before the frame is drawn below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // ViewPager moves its pages (and reports the scroll) when the screen draws a frame.
        val screen = activity.window.decorView
        screen.draw(Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)))
        assertEquals(1, pager.currentItem)
        // On the last page the button reads the started label and nothing has been opened yet.
        assertEquals(activity.getString(R.string.txt_started), next.text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)

        next.performClick()
        // idle runs what the second click posted, which starts the apply sound screen.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ApplySoundActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
