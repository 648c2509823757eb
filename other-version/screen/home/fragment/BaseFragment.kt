package com.cyrivia.phonefinder.screen.home.fragment

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.data.model.Sound
import com.cyrivia.phonefinder.extension.getSoundDao
import com.cyrivia.phonefinder.extension.getURLForResource
import com.cyrivia.phonefinder.extension.onCreateDialog
import com.cyrivia.phonefinder.interfaces.OnItemClickListener
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.sound.AllSoundActivity
import com.cyrivia.phonefinder.screen.sound.CustomSoundActivity

open class BaseFragment : Fragment(), OnItemClickListener {
    protected val homeActivity: HomeActivity by lazy { requireActivity() as HomeActivity }

    protected var mSounds: ArrayList<Sound> = arrayListOf()

    /**
     * The list always starts with the "add" entry at index 0, followed by up to three sounds.
     * Custom sounds overwrite the built-in ones from index 1 onward, as many as there are slots.
     * For example, with 3 built-in sounds and 2 custom sounds the list is [add, c0, c1, b2]. With
     * 4 custom sounds it is [add, c0, c1, c2].
     */
    protected fun loadSounds() {
        val customSounds = getSoundDao().getCustomSounds()
        mSounds.clear()
        mSounds.addAll(getSoundDao().getAllSounds().take(3))
        val addCustomSound = Sound(-1, getURLForResource(R.drawable.ic_add_record))
        mSounds.add(0, addCustomSound)
        for (i in 0 until minOf(customSounds.size, mSounds.size - 1)) {
            mSounds[i + 1] = customSounds[i]
        }
    }

    /**
     * Position 0 is the "add" entry inserted by loadSounds, so it opens the custom-sound screen.
     * Any other position opens the full list.
     */
    override fun onItemClick(position: Int) {
        val intent =
            if (position == 0)
                Intent(requireContext(), CustomSoundActivity::class.java)
            else
                Intent(requireContext(), AllSoundActivity::class.java)
        homeActivity.showAds(intent)
    }

    /**
     * The dialog must be shown before its views are looked up, because findViewById on the dialog
     * works against its inflated content.
     */
    protected fun showNoticeDialog(title: Int) {
        val dialog = requireContext().onCreateDialog(R.layout.dialog_notice_deactive, true)
        dialog.show()
        dialog.findViewById<TextView>(R.id.tvTitle).setText(title)
        dialog.findViewById<TextView>(R.id.btnOke).setOnClickListener { dialog.cancel() }
    }
}
