/*
 * Bottom-navigation item inflated from layout_nav_home, with icon, title and initial selected
 * state taken from the NavHome styleable. Selection is pushed to the container, title and icon
 * children so that their state-based drawables and colors follow it. setNavItem replaces the
 * attribute title and icon with the find or voice variant depending on Settings.isClapMode, so it
 * has to be called again whenever that mode changes.
 */
package com.cyrivia.phonefinder.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.utils.Settings

class NavItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        init(attrs)
    }

    /**
     * The initializer writes only the field, so it does not reset the selected state that init()
     * applied from the attributes.
     */
    var navSelected: Boolean = false
        set(value) {
            field = value
            setItemSelected(value)
        }

    private fun setItemSelected(isSelected: Boolean) {
        findViewById<LinearLayout>(R.id.btnNav).isSelected = isSelected
        findViewById<TextView>(R.id.tvTitle).isSelected = isSelected
        findViewById<ImageView>(R.id.ivIcon).isSelected = isSelected
    }

    /**
     * Has no effect until it is called; construction leaves the title and icon taken from the
     * attributes.
     */
    fun setNavItem() {
        if (Settings.isClapMode) {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.txt_find)
            findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_find)
        } else {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.txt_voice)
            findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_voice)
        }
    }

    private fun init(attrs: AttributeSet?) {
        inflate(context, R.layout.layout_nav_home, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.NavHome)
        try {
            val title = array.getString(2)
            val iconId = array.getResourceId(0, 0)
            val isSelected = array.getBoolean(1, false)
            if (iconId != 0) {
                val icon = AppCompatResources.getDrawable(context, iconId)
                findViewById<ImageView>(R.id.ivIcon).setImageDrawable(icon)
            }
            findViewById<TextView>(R.id.tvTitle).text = title
            setItemSelected(isSelected)
        } finally {
            array.recycle()
        }
    }

}
