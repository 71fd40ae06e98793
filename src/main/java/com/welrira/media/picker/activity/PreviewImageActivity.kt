/*
 * Shows one image full-screen from the path in the launching intent's parameter, with Glide
 * loading it into a zoomable PhotoView; a tap on the image closes the page.
 */
package com.welrira.media.picker.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.welrira.media.picker.R
import com.welrira.media.picker.model.MediaPickerPreviewParameter

/**
 * 图片预览页面
 */
class PreviewImageActivity : QMUIActivity() {
  private lateinit var mParameter: MediaPickerPreviewParameter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.media_picker_preview_image_activity)
    // The window fills the screen in both directions.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    // A missing extra falls back to a default parameter, so the fields read below never reach an
    // uninitialized lateinit.
    mParameter = intent.getParcelableExtra("MediaPickerPreviewOptions") ?: MediaPickerPreviewParameter()
    // Swipe-back is turned off only when the content view's first child is a SwipeBackLayout.
    if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
      ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout).setEnableSwipeBack(false)
    }

    // Only the exact string "Dark" gives dark status-bar mode; any other value, including null,
    // gives light mode.
    if (mParameter.statusTheme == "Dark") {
      QMUIStatusBarHelper.setStatusBarDarkMode(this)
    } else {
      QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    Glide.with(this).load(mParameter.path).into(findViewById<PhotoView>(R.id.mediaPicker_photo_view))
    findViewById<PhotoView>(R.id.mediaPicker_photo_view).setOnClickListener { ActivityCompat.finishAfterTransition(this) }
  }
}
