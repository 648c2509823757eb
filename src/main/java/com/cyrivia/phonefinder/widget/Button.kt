/*
 * Custom button inflated from layout_custom_button, with a title and a vibration or flash look
 * chosen by a styleable boolean. Selecting it swaps in the filled background of that look with
 * white text, and deselecting restores the stroked look through setView. Clicks on the inner card
 * reach the callback only while isEnable is true.
 */
package com.cyrivia.phonefinder.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.cyrivia.phonefinder.R

class Button @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read from the attributes in init(); it is declared above the init block so its initializer
     * runs first and does not overwrite the attribute value.
     */
    private var isVibration = false
    /**
     * The initializer sets the field without running this setter, so the starting look comes from
     * setView in init().
     */
    private var mIsSelect: Boolean = false
        set(value) {
            field = value
            Log.d("77777777777", value.toString())
            if (value) {
                if (isVibration) {
                    findViewById<LinearLayout>(R.id.layoutBg).setBackgroundResource(R.drawable.bg_btn_selected_vibration)
                } else {
                    findViewById<LinearLayout>(R.id.layoutBg).setBackgroundResource(R.drawable.bg_btn_selected_flash)
                }
                findViewById<TextView>(R.id.tvTitle).setTextColor(Color.WHITE)
            } else {
                setView()
            }

        }
    private var isEnable = false

    fun isSelect() = mIsSelect

    fun setSelect(value: Boolean) {
        mIsSelect = value
    }

    fun setEnable(value: Boolean) {
        isEnable = value
    }

    /**
     * Clicks are allowed by default; setEnable(false) blocks them without disabling the view
     * itself.
     */
    init {
        init(attrs)
        isEnable = true
    }

    private fun setView() {
        findViewById<TextView>(R.id.tvTitle)
            .setTextColor(ContextCompat.getColor(context, R.color.color_text_flash_normal))
        if (isVibration) {
            findViewById<LinearLayout>(R.id.layoutBg)
                .setBackgroundResource(R.drawable.bg_btn_stroke_vibration)
        } else {
            findViewById<LinearLayout>(R.id.layoutBg)
                .setBackgroundResource(R.drawable.bg_btn_stroke_flash)
        }
    }

    private fun init(attrs: AttributeSet?) {
        inflate(context, R.layout.layout_custom_button, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.Button)

        try {
            val title = array.getString(1)
            findViewById<TextView>(R.id.tvTitle).text = title

            // Styleable index 0 picks the vibration drawables; a missing attribute falls back to
            // the flash ones.
            isVibration = array.getBoolean(0, false)
            setView()
        } finally {
            array.recycle()
        }
    }

    fun setOnClickButton(onClick: () -> Unit) {
        findViewById<CardView>(R.id.btnCardView).setOnClickListener {
            if (isEnable){
                onClick.invoke()
            }
        }
    }
}
