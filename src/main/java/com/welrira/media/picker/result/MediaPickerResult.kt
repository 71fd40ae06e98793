/*
 * Holds the media a picker returned for one request code. isPicker turns true once addData fills
 * the list, and the other accessors read the items or their paths from that list.
 */
package com.welrira.media.picker.result

import com.welrira.media.picker.model.MediaModel

class MediaPickerResult internal constructor(val requestCode: Int) {

    private val resultData = ArrayList<MediaModel>()
    var isPicker = false
        internal set

    fun addData(data: ArrayList<MediaModel>) {
        isPicker = true
        resultData.clear()
        resultData.addAll(data)
    }


    fun size() = resultData.size


    fun getData(): ArrayList<MediaModel> = resultData

    /**
     * Precondition: the list has at least one item, or indexing throws.
     */
    fun getFirst(): MediaModel = resultData[0]

    fun getPathData(): ArrayList<String> {
        val pathData = ArrayList<String>()
        for (data in resultData) {
            pathData.add(data.path)
        }
        return pathData
    }

    fun getFirstPath(): String = resultData[0].path
}
