/*
 * Holds one media entry and makes it Parcelable so it can travel in a Parcel. Equality and hashing
 * use path alone, so two models with the same path count as the same item in lists and sets.
 */
package com.welrira.media.picker.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

class MediaModel() : Parcelable {

    var path: String = ""
    var name: String = ""
    var sizeTransform: String = "0B"
    var durationTransform: String = "00:00"
    var lastModifed: Long = 0
    var type: Int = 1
    var width: Int = 0
    var height: Int = 0
    var size: Long = 0
    var duration: Long = 0

    /**
     * A new model is stamped with the current time; the parcel constructor then overwrites it with
     * the written value.
     */
    init {
        val calendar = Calendar.getInstance()
        lastModifed = calendar.timeInMillis
    }

    constructor(parcel: Parcel) : this() {
        // A null string read back becomes empty text; reads mirror the writeToParcel order field
        // for field, so reordering either side shifts every later value.
        path = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        width = parcel.readInt()
        height = parcel.readInt()
        size = parcel.readLong()
        sizeTransform = parcel.readString() ?: ""
        duration = parcel.readLong()
        durationTransform = parcel.readString() ?: ""
        lastModifed = parcel.readLong()
        type = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(name)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeLong(size)
        parcel.writeString(sizeTransform)
        parcel.writeLong(duration)
        parcel.writeString(durationTransform)
        parcel.writeLong(lastModifed)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaModel> {
        override fun createFromParcel(parcel: Parcel): MediaModel {
            return MediaModel(parcel)
        }

        override fun newArray(size: Int): Array<MediaModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Only path is compared, matching hashCode, so entries that differ in name, size or date still
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MediaModel

        if (path != other.path) return false

        return true
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }
}
