/*
 * Callbacks the adapter uses to open a preview and report the pick limit.
 */
package com.welrira.media.picker.adapter

import android.view.View
import com.welrira.media.picker.model.MediaModel

/**
 * 监听
 */
interface MediaPickerListener {
  fun onPreview(view: View, model: MediaModel)
  fun showMaxTip()
}
