/*
 * Binds one row of the media picker list: a cover image, the name, an info line and a selection
 * control that is either a numbered oval or a checkbox. Each bind first resets the recycled views.
 * It then wires click handlers that edit the shared selection list mPickerModel directly. Those
 * handlers also call notifyItemChanged for other rows whose number or check mark must change. An
 * item's shown number is its 1-based index in that list, so removing one item renumbers every
 * later item.
 */
package com.welrira.media.picker.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.welrira.media.picker.R
import com.welrira.media.picker.model.MediaModel
import com.welrira.media.picker.model.MediaPickerParameter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MediaPickerRowAdapter(parameter: MediaPickerParameter, listener: MediaPickerListener) : BaseMediaPickerAdapter(
    parameter, listener,
    R.layout.media_picker_item_row
) {
    /**
     * Formats lastModifed as year.month.day for the info line, with a fixed locale so the output
     * does not follow the device locale.
     */
    private val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
    @SuppressLint("CheckResult")
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        val cover = holder.getView<QMUIRadiusImageView2>(R.id.mediaPicker_cover)
        // Type 3 items get no loaded cover; Glide's clear cancels any pending request and drops an
        // image left from an earlier bind of this recycled view.
        if (item.type == 3){
            // The tint is applied only when audioIconColorRes differs from R.color.colorPrimary;
            // with that value the cover keeps whatever filter it already has.
            if (parameter.audioIconColorRes != R.color.colorPrimary){
                cover.setColorFilter(ContextCompat.getColor(context,parameter.audioIconColorRes))
            }
            Glide.with(context).clear(cover)
        } else {
            // Removes a tint left by an earlier type 3 bind of this recycled view before loading
            // the image from item.path.
            cover.clearColorFilter()
            Glide.with(context).load(item.path).into(cover)
        }
        holder.setText(R.id.mediaPicker_name, item.name)
        val info = StringBuffer()
        // Types 2 and 3 lead with durationTransform and all others with width x height, such as
        // 1920x1080; then the date and sizeTransform follow, with two tabs between parts.
        if (item.type == 2 || item.type == 3) {
            info.append(item.durationTransform).append("\t\t")
        } else {
            info.append(item.width).append("x").append(item.height).append("\t\t")
        }
        info.append(sdf.format(Date(item.lastModifed)))
            .append("\t\t")
            .append(item.sizeTransform)
        holder.setText(R.id.mediaPicker_info, info.toString())

        val itemLayout = holder.getView<ConstraintLayout>(R.id.mediaPicker_item)
        val itemCheck = holder.getView<CheckBox>(R.id.mediaPicker_check)
        val itemCheckMask = holder.getView<View>(R.id.mediaPicker_check_mask)
        val itemOval = holder.getView<TextView>(R.id.mediaPicker_num_oval)
        val itemAudio = holder.getView<ImageView>(R.id.mediaPicker_audio_op)

        // Light mode forces white name text, a white check tint and the oval background.
        if (parameter.isLight) {
            holder.setTextColor(R.id.mediaPicker_name, Color.WHITE)
            itemCheck.buttonTintList = ColorStateList.valueOf(Color.WHITE)
            itemOval.setBackgroundResource(R.drawable.media_picker_bg_check_num_oval)
        }
        // Every control starts hidden because row views are recycled; the branches below show only
        // the ones the current mode needs.
        itemCheck.visibility = View.GONE
        itemCheckMask.visibility = View.GONE
        itemCheck.isChecked = mPickerModel.contains(item)
        itemOval.visibility = View.GONE
        // indexOf gives -1 for unselected items, which show no text; a selected item shows its
        // 1-based place, so the third pick shows 3. contains and indexOf match through
        // MediaModel.equals, which compares path only.
        val checkNum = mPickerModel.indexOf(item)
        itemOval.text = if (checkNum < 0){
            ""
        } else {
            (checkNum + 1).toString()
        }

        if (item.type == 3){
            itemAudio.visibility = View.VISIBLE
            // The pause icon marks the row whose adapter position equals mPlayAudioPosition; every
            // other type 3 row shows play.
            if (mPlayAudioPosition == getItemPosition(item)){
                itemAudio.setImageResource(R.drawable.media_picker_pause)
            } else {
                itemAudio.setImageResource(R.drawable.media_picker_play)
            }
        } else {
            itemAudio.visibility = View.GONE
        }

        // With preview on, a row click opens the preview and selection moves to the oval or the
        // check mask; without it, a row click toggles selection.
        if (parameter.needPreview) {
            itemLayout.setOnClickListener {
                listener.onPreview(cover,item)
            }
            if (parameter.showNum) {
                itemOval.visibility = View.VISIBLE
                itemOval.setOnClickListener {
                    if (mPickerModel.contains(item)) {
                        // Removal shifts every later pick down one index, so the loop rebinds each
                        // of them with its new number: with [A, B, C] and A removed, B and C
                        // redraw as 1 and 2.
                        var index = mPickerModel.indexOf(item)
                        mPickerModel.removeAt(index)
                        // refresh the following items so their numbers move up
                        while (index < mPickerModel.size) {
                            notifyItemChanged(getItemPosition(mPickerModel[index]))
                            index++
                        }
                        itemOval.text = ""
                    } else if (mPickerModel.size < parameter.max) {
                        mPickerModel.add(item)
                        itemOval.text = mPickerModel.size.toString()
                    }  else if (parameter.max == 1) {
                        // With max 1 and a full list the click swaps the pick; mPickerModel[0]
                        // exists because size is at least max here, and its old row is refreshed
                        // to drop its mark.
                        val position = getItemPosition(mPickerModel[0])
                        mPickerModel.clear()
                        mPickerModel.add(item)
                        notifyItemChanged(position)
                        itemOval.text = mPickerModel.size.toString()
                    } else {
                        // A full list with max other than 1 leaves the selection unchanged and
                        // only asks the listener to show the limit tip.
                        listener.showMaxTip()
                    }
                }
            } else {
                itemCheck.visibility = View.VISIBLE
                itemCheckMask.visibility = View.VISIBLE
                // The mask over the checkbox takes the click, so the row stays free for preview;
                // the same remove, add, swap and limit rules apply as for the oval.
                itemCheckMask.setOnClickListener {
                    if (mPickerModel.contains(item)) {
                        var index = mPickerModel.indexOf(item)
                        mPickerModel.removeAt(index)
                        // refresh the following items so their numbers move up
                        while (index < mPickerModel.size) {
                            notifyItemChanged(getItemPosition(mPickerModel[index]))
                            index++
                        }
                        itemCheck.isChecked = false
                    } else if (mPickerModel.size < parameter.max) {
                        mPickerModel.add(item)
                        itemCheck.isChecked = true
                    } else if (parameter.max == 1) {
                        val position = getItemPosition(mPickerModel[0])
                        mPickerModel.clear()
                        mPickerModel.add(item)
                        notifyItemChanged(position)
                        itemCheck.isChecked = true
                    } else {
                        listener.showMaxTip()
                    }
                }
            }
        } else {
            // Without preview only one control is shown, and it only displays state; the whole row
            // handles the toggle.
            if (parameter.showNum) {
                itemOval.visibility = View.VISIBLE
            } else {
                itemCheck.visibility = View.VISIBLE
            }
            // Both the checkbox and the oval text are updated, since either one may be the visible
            // control.
            itemLayout.setOnClickListener {
                if (mPickerModel.contains(item)) {
                    var index = mPickerModel.indexOf(item)
                    mPickerModel.removeAt(index)
                    // refresh the following items so their numbers move up
                    while (index < mPickerModel.size) {
                        notifyItemChanged(getItemPosition(mPickerModel[index]))
                        index++
                    }
                    itemCheck.isChecked = false
                    itemOval.text = ""
                } else if (mPickerModel.size < parameter.max) {
                    mPickerModel.add(item)
                    itemCheck.isChecked = true
                    itemOval.text = mPickerModel.size.toString()
                } else if (parameter.max == 1){
                    // The previous pick's row is redrawn through notifyItemChanged, while this row
                    // is updated in place.
                    val position = getItemPosition(mPickerModel[0])
                    mPickerModel.clear()
                    mPickerModel.add(item)
                    notifyItemChanged(position)
                    itemCheck.isChecked = true
                    itemOval.text = mPickerModel.size.toString()
                } else {
                    listener.showMaxTip()
                }
            }
        }
    }

}
