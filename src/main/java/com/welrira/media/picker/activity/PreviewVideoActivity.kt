/*
 * Plays one video full-screen. show starts the activity with the parameter under the same extra
 * key that onCreate reads. onCreate then sets a poster from the path, hands the path and title to
 * the JzvdStd player and starts it. Back presses go to the player first, and leaving the
 * foreground releases all videos.
 */
package com.welrira.media.picker.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.welrira.media.picker.R
import com.welrira.media.picker.model.MediaPickerPreviewParameter
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 视频预览页面
 */
class PreviewVideoActivity : QMUIActivity() {
  private lateinit var mParameter: MediaPickerPreviewParameter

  companion object {
    /**
     * Does nothing when context is null.
     */
    fun show(context: Context?, parameter: MediaPickerPreviewParameter) {
      context?.apply {
        AnkoInternals.internalStartActivity(this,
          PreviewVideoActivity::class.java,
          arrayOf("MediaPickerPreviewOptions" to parameter))
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.media_picker_preview_video_activity)
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    // A missing extra yields a default parameter.
    mParameter = intent.getParcelableExtra("MediaPickerPreviewOptions") ?: MediaPickerPreviewParameter()
    if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
      ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout).setEnableSwipeBack(false)
    }
    //沉浸式状态栏，字体颜色白色，黑色背景
    QMUIStatusBarHelper.setStatusBarDarkMode(this)
    //返回
    findViewById<QMUIAlphaImageButton>(R.id.mediaPicker_back).setOnClickListener { finish() }
    // FIT_CENTER keeps the whole poster visible inside the player before playback starts.
    findViewById<JzvdStd>(R.id.mediaPicker_video).posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
    Glide.with(this).load(mParameter.path).into(findViewById<JzvdStd>(R.id.mediaPicker_video).posterImageView)
    findViewById<JzvdStd>(R.id.mediaPicker_video).setUp(mParameter.path, mParameter.title)
    findViewById<JzvdStd>(R.id.mediaPicker_video).startVideoAfterPreloading()
  }

  override fun doOnBackPressed() {
    // When the player handles the back press itself, the activity stays open.
    if (Jzvd.backPress()) {
      return
    }
    super.doOnBackPressed()
  }

  override fun onPause() {
    super.onPause()
    // Releasing on pause stops playback once the page leaves the foreground.
    Jzvd.releaseAllVideos()
  }
}
