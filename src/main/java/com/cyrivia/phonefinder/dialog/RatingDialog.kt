/*
 * onViewCreated wires the five stars and two buttons. setRating stores mRating and redraws the
 * stars, the face icon and the texts. Both the rate button and Maybe later end in dismiss, and so
 * in onDismiss, which forwards to the listener set through setOnDismissListener.
 */
package com.cyrivia.phonefinder.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.utils.Utils

/**
 * Five stars: a rating of 4 or 5 is recorded and opens the store, a lower one is recorded and
 * closes the dialog. Every way of closing calls the dismiss listener.
 */
class RatingDialog : DialogFragment() {
    private var mOnDismissListener: (() -> Unit)? = null
    /**
     * Stays 0 until a star is tapped, then holds 1 to 5. The rate button is disabled while it is
     * 0, so rate always sees a chosen value.
     */
    private var mRating = 0
    private lateinit var mStars: List<ImageView>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.layout_dialog_rating_app_new, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStars = listOf(
            view.findViewById(R.id.ivStar1),
            view.findViewById(R.id.ivStar2),
            view.findViewById(R.id.ivStar3),
            view.findViewById(R.id.ivStar4),
            view.findViewById(R.id.ivStar5)
        )
        mStars.forEachIndexed { index, star ->
            star.setOnClickListener {
                // Star index 0 to 4 maps to rating 1 to 5.
                setRating(index + 1)
            }
        }
        view.findViewById<TextView>(R.id.btnRatingApp).apply {
            isEnabled = false
            setOnClickListener {
                rate()
            }
        }
        view.findViewById<TextView>(R.id.btnMaybeLater).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists only after the dialog is created. It
        // makes the dialog full width, with its height fitting the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun setRating(rating: Int) {
        mRating = rating
        // Example: rating 3 fills the stars at index 0, 1 and 2 and empties those at 3 and 4.
        mStars.forEachIndexed { index, star ->
            star.setImageResource(
                if (index < rating) R.drawable.ic_rating_enable else R.drawable.ic_rating_disable
            )
        }
        val view = requireView()
        view.findViewById<ImageView>(R.id.imgIconRate).setImageResource(
            when (rating) {
                1 -> R.drawable.ic_rate_1
                2 -> R.drawable.ic_rate_2
                3 -> R.drawable.ic_rate_3
                4 -> R.drawable.ic_rate_4
                else -> R.drawable.ic_rate_5
            }
        )
        view.findViewById<TextView>(R.id.txtTitleDialogRating)
            .setText(if (rating >= 4) R.string.txt_title_good else R.string.txt_title_bad)
        view.findViewById<TextView>(R.id.txtDesDialogRating)
            .setText(if (rating >= 4) R.string.txt_content_good else R.string.txt_content_bad)
        view.findViewById<TextView>(R.id.btnRatingApp).isEnabled = true
    }

    private fun rate() {
        val context = requireContext()
        Utils.setIsRating(context)
        if (mRating >= 4) {
            // Ratings of 1 to 3 are still recorded as rated, but they do not open the store.
            Utils.goToCHPlay(context)
        }
        dismiss()
    }

    fun setOnDismissListener(listener: () -> Unit) {
        mOnDismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Not when the screen is only being recreated (rotation).
        if (activity?.isChangingConfigurations != true) {
            mOnDismissListener?.invoke()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = RatingDialog()
    }
}
