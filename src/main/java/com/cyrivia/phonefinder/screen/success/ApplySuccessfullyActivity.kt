/*
 * Confirms that a sound or melody has been applied by showing its image, and sends the user on to
 * the home, sound list or premium screens. The item is found by the ID extra in the melody table
 * or the sound table, depending on Settings.isMelody. Most navigation goes through showAds from
 * BaseActivity. The system back gesture and the premium button start their screens directly
 * instead.
 */
package com.cyrivia.phonefinder.screen.success

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.TemplateView
import com.cyrivia.phonefinder.data.model.Sound
import com.cyrivia.phonefinder.extension.getMelodyDao
import com.cyrivia.phonefinder.extension.getSoundDao
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.premium.PremiumActivity
import com.cyrivia.phonefinder.screen.sound.AllSoundActivity
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import de.hdodenhof.circleimageview.CircleImageView

class ApplySuccessfullyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_successfully)

        initView()
        handleEvents()
    }

    override fun onResume() {
        super.onResume()
        val templateView = findViewById<TemplateView>(R.id.myTemplate)
        Utils.loadNativeAds(
            context = this,
            template = templateView,
            idAds = R.string.phone_finder_native_apply_success_id
        )
    }

    private fun initView() {
        // If the ID extra is missing, the ID defaults to 1.
        val id = intent.getIntExtra(Constants.ID, 1)

        // Both tables are queried for the same ID, but only one of the results is used, chosen by
        // the branch below.
        val sound = this.getSoundDao().getSoundById(id)
        val melody = this.getMelodyDao().getMelodyById(id)

        // In melody mode a melody row must exist for the ID, because the !! throws if the lookup
        // returns null. The melody is copied into a Sound, field by field and in this order, so
        // that one image-loading step serves both kinds of item.
        val soundActive = if (Settings.isMelody) {
            Sound(
                melody!!.id,
                melody.image,
                melody.imageDeactive,
                melody.name,
                melody.audio
            )
        } else {
            sound?.copy()
        }

        // soundActive can be null only in sound mode, when no sound row matches the ID. The image
        // view then keeps whatever its layout sets.
        if (soundActive != null) {
            Glide.with(this).load(soundActive.image).into(findViewById<CircleImageView>(R.id.ivSound))
        }
    }

    private fun handleEvents() {
        // When the FROM_SOUND extra is true, back starts HomeActivity without finishing this
        // screen and without going through showAds. Otherwise it just finishes the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (intent.getBooleanExtra(Constants.FROM_SOUND, false)) {
                    val i = Intent(this@ApplySuccessfullyActivity, HomeActivity::class.java)
                    startActivity(i)
                } else {
                    finish()
                }
            }
        })

        // Leads to the same places as the back callback, but both paths go through showAds.
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            if (intent.getBooleanExtra(Constants.FROM_SOUND, false)) {
                showAds(Intent(this, HomeActivity::class.java), false, true)
            } else {
                showAds(null, true, false)
            }
        }

        findViewById<ImageView>(R.id.btnPremium).setOnClickListener {
            startActivity(Intent(this, PremiumActivity::class.java))
        }

        // Home and "try another sound" both open their target screens through showAds, with the
        // same argument pattern as the FROM_SOUND branch of btnBack.
        findViewById<ImageView>(R.id.btnHome).setOnClickListener {
            showAds(Intent(this, HomeActivity::class.java), false, true)
        }

        findViewById<CardView>(R.id.btnTryAnotherSound).setOnClickListener {
            showAds(Intent(this, AllSoundActivity::class.java), false, true)
        }
    }
}
