package com.welrira.media.picker.model

import android.os.Parcel
import android.os.Parcelable

/**
 * What a preview page shows: the file at path, its title, and the status bar theme ("Dark" or
 * light). Reads in the Parcel constructor follow writeToParcel field for field.
 */
class MediaPickerPreviewParameter() : Parcelable {

    var statusTheme: String = "Light"
    var path: String = ""
    var title: String = ""

    constructor(parcel: Parcel) : this() {
        statusTheme = parcel.readString() ?: ""
        path = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
    }

    fun statusTheme(statusTheme: String) = apply { this.statusTheme = statusTheme }

    fun path(path: String) = apply { this.path = path }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statusTheme)
        parcel.writeString(path)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaPickerPreviewParameter> {
        override fun createFromParcel(parcel: Parcel): MediaPickerPreviewParameter {
            return MediaPickerPreviewParameter(parcel)
        }

        override fun newArray(size: Int): Array<MediaPickerPreviewParameter?> {
            return arrayOfNulls(size)
        }
    }
}
