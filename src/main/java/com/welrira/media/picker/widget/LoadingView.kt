/*
 * Overlay that inflates its own layout and switches among three states: a loading spinner with tip
 * text, a plain tip, or a permission notice with a button. Each show method makes the whole view
 * visible and sets the tip, progress bar and button together. The setters only restyle or wire
 * those children, so they work in any state.
 */
package com.welrira.media.picker.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.welrira.media.picker.R

class LoadingView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        // Called from every constructor, so the layout is attached to this view before any
        // findViewById lookup below.
        LayoutInflater.from(context).inflate(R.layout.media_picker_loading_view, this, true)
    }

    fun setProgressColor(color: Int) {
        val progress = findViewById<ProgressBar>(R.id.mediaPicker_progress)
        // Tints only the indeterminate drawable.
        progress.indeterminateTintList = ColorStateList.valueOf(color)
    }

    fun setTipColor(color: Int) {
        val tipView = findViewById<TextView>(R.id.mediaPicker_tip)
        tipView.setTextColor(color)
    }

    fun setPermissionBtnColor(color: Int) {
        val button = findViewById<QMUIRoundButton>(R.id.mediaPicker_permission)
        button.setTextColor(color)
    }

    fun setPermissionBtnBorderColor(color: Int) {
        val button = findViewById<QMUIRoundButton>(R.id.mediaPicker_permission)
        // The border color goes through the stroke colors, separate from the text color set above.
        button.setStrokeColors(ColorStateList.valueOf(color))
    }

    fun hide() {
        // GONE also frees the layout space, unlike INVISIBLE.
        visibility = GONE
    }

    fun showLoading() {
        visibility = VISIBLE

        val tipView = findViewById<TextView>(R.id.mediaPicker_tip)
        // Fixed loading text, which replaces any text from an earlier showTip.
        tipView.text = "正在加载"
        tipView.visibility = VISIBLE

        val progress = findViewById<ProgressBar>(R.id.mediaPicker_progress)
        progress.visibility = VISIBLE

        val button = findViewById<QMUIRoundButton>(R.id.mediaPicker_permission)
        button.visibility = GONE
    }

    fun showTip(tip: String) {

        visibility = VISIBLE

        val tipView = findViewById<TextView>(R.id.mediaPicker_tip)
        tipView.text = tip
        tipView.visibility = VISIBLE

        val progress = findViewById<ProgressBar>(R.id.mediaPicker_progress)
        // Tip-only state: the spinner and button are hidden, so only the given text shows.
        progress.visibility = GONE

        val button = findViewById<QMUIRoundButton>(R.id.mediaPicker_permission)
        button.visibility = GONE
    }

    fun showPermission() {
        visibility = VISIBLE

        val tipView = findViewById<TextView>(R.id.mediaPicker_tip)
        tipView.text = "无法访问本地存储"
        tipView.visibility = VISIBLE

        val button = findViewById<QMUIRoundButton>(R.id.mediaPicker_permission)
        // The button appears only in this state. Its click action comes from
        // setPermissionBtnClickListener.
        button.visibility = VISIBLE

        val progress = findViewById<ProgressBar>(R.id.mediaPicker_progress)
        progress.visibility = GONE
    }

    fun setPermissionBtnClickListener(listener: View.OnClickListener) {
        val button = findViewById<QMUIRoundButton>(R.id.mediaPicker_permission)
        // Each call replaces the previous listener.
        button.setOnClickListener(listener)
    }
}
