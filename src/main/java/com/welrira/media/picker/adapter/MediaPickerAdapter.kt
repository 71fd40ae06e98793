/*
 * Binds each media item to a grid cell and handles picking from it. A cell shows a cover or an
 * audio tint, a duration, and either a checkbox or a 1-based pick number taken from the item's
 * index in the shared picked list. A tap adds the item while the list is under max, swaps it in
 * when max is 1, or else calls showMaxTip. Removing an item redraws every later picked row so
 * their numbers shift down. With needPreview, a cover tap opens a preview and picking moves to
 * separate overlay views.
 */
package com.welrira.media.picker.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.welrira.media.picker.R
import com.welrira.media.picker.model.MediaModel
import com.welrira.media.picker.model.MediaPickerParameter

/**
 * 媒体选择列表（相册或文件列表）适配器
 */
class MediaPickerAdapter(parameter: MediaPickerParameter,
                         listener: MediaPickerListener) : BaseMediaPickerAdapter(parameter, listener, R.layout.media_picker_item) {

  override fun convert(holder: BaseViewHolder, item: MediaModel) {
    // The row position is compared with the playing-audio position to choose the play or pause
    // icon.
    val position = getItemPosition(item)
    //cover
    val cover = holder.getView<QMUIRadiusImageView2>(R.id.mediaPicker_cover)
    // type 3: audio
    if (item.type == 3) {
      // The tint is applied only when a colour other than colorPrimary is configured.
      if (parameter.audioIconColorRes != R.color.colorPrimary) {
        cover.setColorFilter(ContextCompat.getColor(context, parameter.audioIconColorRes))
      }
      // Clearing cancels any load still bound to this recycled view, so another item's image
      // cannot appear on the audio cell.
      Glide.with(context).clear(cover)
    } else {
      cover.clearColorFilter()
      Glide.with(context).load(item.path).into(cover)
    }
    //duration
    // type 2: video
    if (item.type == 2 || item.type == 3) {
      holder.setText(R.id.mediaPicker_duration, item.durationTransform)
    } else {
      holder.setText(R.id.mediaPicker_duration, "")
    }
    val check = holder.getView<CheckBox>(R.id.mediaPicker_check)
    val checkMask = holder.getView<View>(R.id.mediaPicker_check_mask)
    val num = holder.getView<TextView>(R.id.mediaPicker_num)
    val numOval = holder.getView<TextView>(R.id.mediaPicker_num_oval)
    val audioOp = holder.getView<ImageView>(R.id.mediaPicker_audio_op)
    // Holders are recycled, so every overlay is reset to hidden here and the branches below show
    // only what the mode needs.
    check.visibility = View.GONE
    checkMask.visibility = View.GONE
    val pickerModel = mPickerModel
    check.isChecked = pickerModel.contains(item)
    num.visibility = View.GONE
    numOval.visibility = View.GONE
    val index = pickerModel.indexOf(item)
    // Example: an item third in the picked list shows "3"; an unpicked item shows nothing.
    num.text = if (index >= 0) (index + 1).toString() else ""

    numOval.text = if (index >= 0) (index + 1).toString() else ""
    // The layout's background must be a GradientDrawable for this cast; its stroke takes the
    // configured border colour.
    val bgNum = num.background as GradientDrawable
    bgNum.setStroke(QMUIDisplayHelper.dp2px(context, 1), ContextCompat.getColor(context, parameter.numBorderColorRes))
    num.background = bgNum
    if (item.type == 3) {
      audioOp.visibility = View.VISIBLE
      if (mPlayAudioPosition == position) {
        audioOp.setImageResource(R.drawable.media_picker_pause)
      } else {
        audioOp.setImageResource(R.drawable.media_picker_play)
      }
    } else {
      audioOp.visibility = View.GONE
    }
    if (parameter.needPreview) {
      cover.setOnClickListener {
        listener.onPreview(cover, item)
      }
      // showNum makes the numbered oval the pick control; otherwise the checkbox and its mask are
      // used.
      if (parameter.showNum) {
        numOval.visibility = View.VISIBLE
        numOval.setOnClickListener {
          if (pickerModel.contains(item)) {
            val i = pickerModel.indexOf(item)
            pickerModel.removeAt(i).apply {
              // Example: with A, B, C picked, removing A leaves B and C at indexes 0 and 1, so
              // their rows are redrawn to show 1 and 2.
              for (j in i until pickerModel.size) {
                notifyItemChanged(getItemPosition(pickerModel[j]))
              }
              numOval.text = ""
            }
          } else {
            if (pickerModel.size < parameter.max) {
              //并未达到最大值
              pickerModel.add(item)
              // The new item sits last, so its number equals the list size.
              numOval.text = pickerModel.size.toString()
            } else if (parameter.max == 1) {
              //等于1直接刷新
              val lastItem = pickerModel[0]
              // With max 1, the single pick is replaced and the previous item's row is redrawn to
              // drop its mark.
              pickerModel.clear()
              pickerModel.add(item)
              notifyItemChanged(getItemPosition(lastItem))
              numOval.text = pickerModel.size.toString()
            } else {
              listener.showMaxTip()
            }
          }
        }
      } else {
        check.visibility = View.VISIBLE
        checkMask.visibility = View.VISIBLE
        checkMask.setOnClickListener {
          if (pickerModel.contains(item)) {
            val i = pickerModel.indexOf(item)
            pickerModel.removeAt(i).apply {
              for (j in i until pickerModel.size) {
                notifyItemChanged(getItemPosition(pickerModel[j]))
              }
              check.isChecked = false
            }
          } else {
            if (pickerModel.size < parameter.max) {
              //并未达到最大值
              pickerModel.add(item)
              check.isChecked = true
            } else if (parameter.max == 1) {
              //等于1直接刷新
              val lastItem = pickerModel[0]
              pickerModel.clear()
              pickerModel.add(item)
              notifyItemChanged(getItemPosition(lastItem))
              check.isChecked = true
            } else {
              listener.showMaxTip()
            }
          }
        }
      }
    } else {
      // Without preview, the number is shown only for items already picked.
      if (parameter.showNum) {
        if (pickerModel.contains(item)) {
          num.visibility = View.VISIBLE
        } else {
          num.visibility = View.GONE
        }
      } else {
        check.visibility = View.VISIBLE
      }
      // Here the cover tap itself toggles the pick, updating the checkbox and number in place.
      cover.setOnClickListener {
        if (pickerModel.contains(item)) {
          val i = pickerModel.indexOf(item)
          pickerModel.removeAt(i).apply {
            for (j in i until pickerModel.size) {
              notifyItemChanged(getItemPosition(pickerModel[j]))
            }
            check.isChecked = false
            num.visibility = View.GONE
          }
        } else {
          if (pickerModel.size < parameter.max) {
            //并未达到最大值
            pickerModel.add(item)
            check.isChecked = true
            num.text = pickerModel.size.toString()
            if (parameter.showNum) {
              num.visibility = View.VISIBLE
            }
          } else if (parameter.max == 1) {
            //等于1直接刷新
            val lastItem = pickerModel[0]
            pickerModel.clear()
            pickerModel.add(item)
            notifyItemChanged(getItemPosition(lastItem))
            check.isChecked = true
            num.text = pickerModel.size.toString()
            if (parameter.showNum) {
              num.visibility = View.VISIBLE
            }
          } else {
            listener.showMaxTip()
          }
        }
      }
    }
  }
}
