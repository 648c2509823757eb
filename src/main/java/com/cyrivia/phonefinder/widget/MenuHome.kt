/*
 * Home-screen menu entry inflated from layout_menu_home, showing an icon and a title read from its
 * styleable attributes. isActive switches the inner btnMenuHome between enabled with black icon
 * and text and disabled with grey ones. The click callback is bound to that inner view, so a
 * disabled entry does not fire it.
 */
package com.cyrivia.phonefinder.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrivia.phonefinder.R

class MenuHome @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        init(attrs)
    }

    /**
     * Its initializer skips the setter, so colors and enabled state stay as the layout defines
     * them until isActive is first assigned.
     */
    var isActive: Boolean = false
        set(value) {
            field = value
            findViewById<ConstraintLayout>(R.id.btnMenuHome).isEnabled = value
            val color =
                if (value) {
                    Color.parseColor("#000000")
                } else Color.parseColor("#CCCCCC")
            findViewById<ImageView>(R.id.ivIcon).setColorFilter(color)
            findViewById<TextView>(R.id.tvTitle).setTextColor(color)
        }

    private fun init(attrs: AttributeSet?) {
        inflate(context, R.layout.layout_menu_home, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.MenuHome)
        try {
            val title = array.getString(2)
            val description = array.getString(1)
            val iconId = array.getResourceId(0, 0)
            // A resource id of 0 means the attribute is absent, so the layout's own icon is kept.
            if (iconId != 0) {
                val icon = AppCompatResources.getDrawable(context, iconId)
                findViewById<ImageView>(R.id.ivIcon).setImageDrawable(icon)
            }
            findViewById<TextView>(R.id.tvTitle).text = title
        } finally {
            array.recycle()
        }
    }

    fun setOnClickListener(func: () -> Unit) {
        findViewById<ConstraintLayout>(R.id.btnMenuHome).setOnClickListener {
            func()
        }
    }

}
