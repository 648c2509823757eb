/*
 * Drives the home screen where the user turns sound detection on or off, previews sounds in a grid
 * and opens the flashlight, vibration, sound list, premium and settings screens. Creation runs
 * initData, then initView, then handleEvents, and initView runs again on every resume, so the
 * icon, label and grid are rebuilt from the shared Settings object each time. setIconActive is the
 * one place that draws the active or inactive look, and the toggle handler calls it straight after
 * flipping Settings.isActive so the picture follows the new value. Detection itself is started and
 * stopped through DetectionService, kept in step with Settings.isActive.
 */
package com.cyrivia.phonefinder.screen.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.adapter.PreviewSoundAdapter
import com.cyrivia.phonefinder.ads.AdsManager
import com.cyrivia.phonefinder.data.model.Sound
import com.cyrivia.phonefinder.extension.getMelodyDao
import com.cyrivia.phonefinder.extension.getSoundDao
import com.cyrivia.phonefinder.extension.isNotificationPermissionGranted
import com.cyrivia.phonefinder.extension.isOverlayPermissionGranted
import com.cyrivia.phonefinder.extension.isRecordAudioPermissionGranted
import com.cyrivia.phonefinder.extension.requestNotificationPermission
import com.cyrivia.phonefinder.extension.setLottieColorFilter
import com.cyrivia.phonefinder.interfaces.OnItemClickListener
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.flash.FlashlightActivity
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.permission.PermissionActivity
import com.cyrivia.phonefinder.screen.premium.PremiumActivity
import com.cyrivia.phonefinder.screen.settings.SettingsActivity
import com.cyrivia.phonefinder.screen.sound.AllSoundActivity
import com.cyrivia.phonefinder.screen.vibration.VibrationActivity
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The fragment passes itself to PreviewSoundAdapter as the OnItemClickListener, so clicks in the
 * sound grid come back here.
 */
class HomeFragment : BaseFragment(), OnItemClickListener {

    // Factory method to create a new instance of this fragment.
    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The native ad is loaded into the myTemplate view before the rest of the screen is set
        // up.
        Utils.loadNativeAds(
            requireContext(),
            requireView().findViewById(R.id.myTemplate),
            R.string.phone_finder_native_home_id
        )
        initData()
        initView()
        handleEvents()
    }

    private fun initData() {
        // A missing ACTIVE extra counts as true and changes nothing; only an explicit false turns
        // detection off, both in Settings and in the running service. This runs before initView so
        // the label and icon read the updated flag.
        val active = requireActivity().intent.getBooleanExtra("ACTIVE", true)
        if (!active) {
            Settings.isActive = false
            DetectionService.stopDetection(requireContext())
        }
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tvTitle).isSelected = true
        requireView().findViewById<ImageView>(R.id.btnBack).visibility =
            if (AdsManager.isShowMenuScreen) View.VISIBLE else View.GONE
        // The hand animation is only ever shown here; the first tap on the active icon hides it
        // again.
        if (Settings.isFirstAtHomeScreen) {
            requireView().findViewById<LottieAnimationView>(R.id.lottieHand).visibility = View.VISIBLE
        }

        setIconActive()

        Log.d("4444444444444", "active:  ${requireActivity().intent.getBooleanExtra("ACTIVE", true)}")
        requireView().findViewById<TextView>(R.id.tvTitle).isSelected = true
        requireView().findViewById<TextView>(R.id.tvTapTo).text =
            if (Settings.isActive) getString(R.string.txt_tap_to_deactive) else getString(
                R.string.txt_tap_to_active
            )

        // loadSounds runs before the adapter is built so mSounds is filled when it is handed over;
        // because initView also runs on resume, a new adapter replaces the old one each time.
        loadSounds()

        val previewSoundAdapter = PreviewSoundAdapter(requireContext(), mSounds, this)
        requireView().findViewById<RecyclerView>(R.id.rvSound).apply {
            setItemViewCacheSize(4)
            // The grid has four columns, and the view cache is sized to hold four items.
            layoutManager = GridLayoutManager(requireContext(), 4)
            adapter = previewSoundAdapter
        }
    }

    private fun setIconActive() {
        Log.d("333333333322222222", Settings.currentID.toString())
        // Both tables are queried with the same currentID, and Settings.isMelody picks which
        // result is used. In melody mode the melody row must exist, since it is dereferenced with
        // !!; it is copied field by field into a Sound so the rest of the method handles one type.
        // In sound mode a missing row leaves currentIcon null, and the url then becomes null too.
        val currentSound = getSoundDao().getSoundById(Settings.currentID)
        val currentMelody = getMelodyDao().getMelodyById(Settings.currentID)
        val currentIcon = if (Settings.isMelody) {
            currentMelody!!.run {
                Sound(this.id, this.image, this.imageDeactive, this.name, this.audio)
            }

        } else currentSound?.copy()

        // The active state shows the image field and the inactive state shows imageDeactive.
        val currentIconUrl = if (Settings.isActive) {
            currentIcon?.image
        } else currentIcon?.imageDeactive

        // Besides choosing the label colour, this branch starts and shows the loading animation
        // when active, and cancels and hides it when inactive. The same colour is later applied to
        // that animation as a filter.
        val colorResId = if (Settings.isActive) {
            requireView().findViewById<LottieAnimationView>(R.id.lottieViewLoading).playAnimation()
            requireView().findViewById<LottieAnimationView>(R.id.lottieViewLoading).visibility =
                View.VISIBLE
            R.color.color_primary_new
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.lottieViewLoading)
                .cancelAnimation()
            requireView().findViewById<LottieAnimationView>(R.id.lottieViewLoading).visibility =
                View.GONE
            R.color.text_color
        }

        // Active tints the circle's background white; inactive uses the fixed parsed colour
        // instead.
        val color = if (Settings.isActive) {
            ContextCompat.getColor(requireContext(), R.color.white)
        } else {
            Color.parseColor("#EAEAEA")
        }

        requireView().findViewById<CircleImageView>(R.id.ivActive).background.setTint(color)
        requireView().findViewById<TextView>(R.id.tvTapTo)
            .setTextColor(ContextCompat.getColor(requireContext(), colorResId))
        // The spinner is shown before the image request and hidden by whichever Glide callback
        // fires.
        requireView().findViewById<CircularProgressIndicator>(R.id.progressIndicator).visibility =
            View.VISIBLE
        requireView().findViewById<LottieAnimationView>(R.id.lottieViewLoading)
            .setLottieColorFilter(colorResId)
        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk, so
        // switching back and forth between the two states can reuse cached images. A failed load
        // shows the cat drawable through onLoadFailed.
        Glide.with(requireContext()).load(currentIconUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.ic_cat_meowing)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable, transition: Transition<in Drawable>?,
                ) {
                    // The fragment's view may already be gone when the image arrives
                    if (view == null) return
                    // The spinner made visible before the load is hidden here, or in
                    // onLoadFailed.
                    requireView().findViewById<CircularProgressIndicator>(R.id.progressIndicator).visibility =
                        View.GONE
                    requireView().findViewById<CircleImageView>(R.id.ivActive)
                        .setImageDrawable(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (view == null) return
                    requireView().findViewById<CircularProgressIndicator>(R.id.progressIndicator).visibility =
                        View.GONE
                    requireView().findViewById<CircleImageView>(R.id.ivActive)
                        .setImageDrawable(errorDrawable)
                }

                // Nothing is released when Glide clears the target; the drawable stays on
                // ivActive.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * Redrawing on resume lets changes made while another screen was in front, for example to
     * Settings, show up on the icon and label.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun handleEvents() {
        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            requireActivity().finish()
        }

        // Screens opened through showAds have their intent handed to the BaseActivity cast of
        // homeActivity; premium and settings are started directly with no ad step.
        requireView().findViewById<ConstraintLayout>(R.id.btnViewAllSound).setOnClickListener {
            val intent = Intent(requireContext(), AllSoundActivity::class.java)
            (homeActivity as BaseActivity).showAds(intent)
        }

        requireView().findViewById<ImageView>(R.id.btnPremium).setOnClickListener {
            startActivity(Intent(requireContext(), PremiumActivity::class.java))
        }
        requireView().findViewById<ImageView>(R.id.btnSetting).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }

        requireView().findViewById<CardView>(R.id.btnFlashlight).setOnClickListener {
            val intent = Intent(requireContext(), FlashlightActivity::class.java)
            (homeActivity as BaseActivity).showAds(intent)
        }

        requireView().findViewById<CardView>(R.id.btnVibration).setOnClickListener {
            val intent = Intent(requireContext(), VibrationActivity::class.java)
            (homeActivity as BaseActivity).showAds(intent)
        }

        requireView().findViewById<CircleImageView>(R.id.ivActive).setOnClickListener {
            // Any tap on the icon hides the hand hint, whether or not the toggle goes through.
            requireView().findViewById<LottieAnimationView>(R.id.lottieHand).clearAnimation()
            requireView().findViewById<LottieAnimationView>(R.id.lottieHand).visibility = View.GONE
            // The permissions are checked in order: a missing record-audio or overlay permission
            // sends the user to PermissionActivity, and only when both are granted is the
            // notification permission requested in place. Detection is not toggled on a tap that
            // lacks any of the three.
            if (!isRecordAudioPermissionGranted(homeActivity) || !isOverlayPermissionGranted(homeActivity) || !isNotificationPermissionGranted(
                    homeActivity
                )
            ) {
                if (!isRecordAudioPermissionGranted(homeActivity)) {
                    val intent = Intent(requireContext(), PermissionActivity::class.java)
                    (homeActivity as BaseActivity).showAds(intent)
                } else if (!isOverlayPermissionGranted(homeActivity)) {
                    val intent = Intent(requireContext(), PermissionActivity::class.java)
                    (homeActivity as BaseActivity).showAds(intent)
                } else if (!isNotificationPermissionGranted(homeActivity)) {
                    requestNotificationPermission(homeActivity)
                }
            } else {
                // Only switching off is blocked: with isVoiceMode true and isActive false the tap
                // still falls through and turns detection on.
                if (Settings.isVoiceMode && Settings.isActive) {
                    // While voice mode is on, an active detector cannot be switched off from this
                    // button; the dialog is shown and nothing else changes.
                    showNoticeDialog(R.string.txt_voice_mode)
                    return@setOnClickListener
                } else {
                    Settings.isActive = !Settings.isActive
                }
                // Every toggle that reaches this point sets detection mode to 1.
                Settings.detectionMode = 1
                // Called after the flip, so the icon, colours and loading animation match the new
                // value of isActive.
                setIconActive()
                Log.d("222333333333333", "active:   ${Settings.isActive}")
                if (Settings.isActive) {
                    // The label is found through the activity's view hierarchy, which includes
                    // this fragment's view, so it is the same tvTapTo that initView sets.
                    homeActivity.findViewById<TextView>(R.id.tvTapTo)
                        .setText(R.string.txt_tap_to_deactive)
                    // Starting detection is followed by moving the host activity to its success
                    // screen; switching off just stops the service and stays on this screen.
                    DetectionService.startDetection(requireContext())
                    homeActivity.gotoActiveSuccessScreen()
                } else {
                    homeActivity.findViewById<TextView>(R.id.tvTapTo)
                        .setText(R.string.txt_tap_to_active)
                    DetectionService.stopDetection(requireContext())
                }
            }
        }
    }
}
