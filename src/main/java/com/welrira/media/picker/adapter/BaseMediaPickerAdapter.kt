/*
 * Shared base for picker list adapters. It holds the picked items, seeded from the parameter, and
 * the row of the audio item now playing; subclasses read both when binding rows.
 */
package com.welrira.media.picker.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrira.media.picker.model.MediaModel
import com.welrira.media.picker.model.MediaPickerParameter

/**
 * 媒体选择列表（相册或文件列表）适配器
 */
abstract class BaseMediaPickerAdapter(
  protected val parameter: MediaPickerParameter,
  protected val listener: MediaPickerListener,
  layout: Int) : BaseQuickAdapter<MediaModel, BaseViewHolder>(layout, null) {

  //已选择的数据
  protected val mPickerModel = arrayListOf<MediaModel>()
  //正在播放音频item
  protected var mPlayAudioPosition = -1

  val pickerSize: Int get() = mPickerModel.size
  /**
   * Returns the live list, so callers see later picks.
   */
  val pickerModel: ArrayList<MediaModel> get() = mPickerModel
  val playAudioPosition get() = mPlayAudioPosition

  init {
    mPickerModel.addAll(parameter.pickerData)
  }

  /**
   * Redraws both the old and the new row so each shows the right play or pause icon; an unchanged
   * position does nothing.
   */
  fun updatePlayAudioPosition(position: Int) {
    val lastPosition = mPlayAudioPosition
    if (position == lastPosition) {
      return
    }
    mPlayAudioPosition = position
    notifyItemChanged(lastPosition)
    notifyItemChanged(mPlayAudioPosition)
  }
}
