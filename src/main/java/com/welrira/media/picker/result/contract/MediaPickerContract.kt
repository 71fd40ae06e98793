/*
 * Launches MediaPickerActivity with the picker parameter and turns its reply into a
 * MediaPickerResult. createIntent must run before parseResult, because it stores the request code
 * that parseResult puts on the result.
 */
package com.welrira.media.picker.result.contract

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.welrira.media.picker.activity.MediaPickerActivity
import com.welrira.media.picker.model.MediaModel
import com.welrira.media.picker.model.MediaPickerParameter
import com.welrira.media.picker.result.MediaPickerResult

class MediaPickerContract : ActivityResultContract<MediaPickerParameter, MediaPickerResult>() {

    /**
     * Kept between calls, so it stays 4097, or the last stored code, when createIntent gets a null
     * input.
     */
    private var mRequestCode = 4097

    override fun createIntent(context: Context, input: MediaPickerParameter?): Intent {
        val intent = Intent(context, MediaPickerActivity::class.java)
        input?.let {
            mRequestCode = it.requestCode

            intent.putExtra("MediaPickerOptions", it)
            intent.putExtra("MediaPickerData", it.pickerData)
            intent.putExtra("MediaPickerMimeType", it.mimeTyp)
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): MediaPickerResult {
        val result = MediaPickerResult(mRequestCode)
        // Only result code 4096 with an intent counts as a pick. Any other reply, or an empty
        // list, yields a result with isPicker false and no data.
        if (resultCode == 4096 && intent != null) {
            val mediaModels =
                intent.getParcelableArrayListExtra<MediaModel>("MediaPickerData")
            if (mediaModels?.isNotEmpty() == true) {
                result.addData(mediaModels)
            }
        }
        return result
    }
}
