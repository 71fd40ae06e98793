/*
 * Holds one picker request as mutable fields with defaults, set directly or through the chaining
 * methods, each of which returns this same instance. It crosses activity boundaries as a
 * Parcelable: writeToParcel writes every field in declaration order, booleans as 1 or 0, and the
 * Parcel constructor reads them back in that order. Adding, removing or reordering a field
 * therefore has to change both lists alike. The CREATOR companion is what Parcel and Intent code
 * call to rebuild an instance.
 */
package com.welrira.media.picker.model

import android.os.Parcel
import android.os.Parcelable
import com.welrira.media.picker.R

/**
 * Everything MediaPickerActivity and its adapters read: what to load (type 1 image, 2 video,
 * 3 audio, with mime types, size bounds and folder), how many to pick (min, max, preset
 * pickerData) and how the page looks. Colour fields ending in Res hold resource ids; tipColor and
 * pageColor hold colour ints, and -1 for pageColor keeps the layout's background. Reads in the
 * Parcel constructor follow writeToParcel field for field.
 */
class MediaPickerParameter() : Parcelable {

    var requestCode: Int = 4097
    /**
     * picture() sets 1 and video() sets 2; no chaining method here sets 3.
     */
    var type: Int = 1
    var mimeTyp: ArrayList<String> = arrayListOf()
    var pickerData: ArrayList<MediaModel> = arrayListOf()
    var minSize: Int = 1024
    var maxSize: Int = -1
    var folder: String = ""
    var min: Int = 1
    /**
     * With the defaults, 1 to 9 items; max(1) narrows this to a single item.
     */
    var max: Int = 9
    var spanCount: Int = 3
    var needPreview: Boolean = true
    var showNum: Boolean = true
    var isLight: Boolean = false
    var statusTheme: String = "Light"
    var title: String = ""
    var titleColorRes: Int = R.color.topBarTitle
    var backText: String = ""
    var backIcon: Int = R.mipmap.media_picker_back
    var backTextColorRes: Int = R.color.media_picker_topbar_text_btn_color
    var sureText: String = ""
    var sureIcon: Int = 0
    var sureTextColorRes: Int = R.color.media_picker_topbar_text_btn_color
    var topBarRes: Int = 0
    var topBarColorRes: Int = R.color.topBar
    var pageRes: Int = 0
    var pageColor: Int = -1
    /**
     * 0xFF999999 does not fit a signed Int, so Kotlin types the literal as Long; toInt() keeps its
     * low 32 bits, which is the colour int with full alpha.
     */
    var tipColor: Int = 0xFF999999.toInt()
    var progressColorRes: Int = R.color.colorAccent
    var permissionBtnColorRes: Int = R.color.colorAccent
    var permissionBtnBorderColorRes: Int = R.color.colorAccent
    var audioIconColorRes: Int = R.color.colorPrimary
    var numBorderColorRes: Int = android.R.color.white

    /**
     * Starts from the no-argument defaults, then overwrites each field in writeToParcel's order;
     * readStringList and readTypedList fill the lists already created by the defaults in place
     * instead of replacing them.
     */
    constructor(parcel: Parcel) : this() {
        requestCode = parcel.readInt()
        type = parcel.readInt()
        parcel.readStringList(mimeTyp)
        parcel.readTypedList(pickerData, MediaModel.CREATOR)
        minSize = parcel.readInt()
        maxSize = parcel.readInt()
        folder = parcel.readString() ?: ""
        min = parcel.readInt()
        max = parcel.readInt()
        spanCount = parcel.readInt()
        // Booleans come back as ints: exactly 1 is true, any other value false.
        needPreview = parcel.readInt() == 1
        showNum = parcel.readInt() == 1
        isLight = parcel.readInt() == 1
        // A null read leaves statusTheme empty, not at its "Light" default; the same holds for the
        // other strings.
        statusTheme = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        titleColorRes = parcel.readInt()
        backText = parcel.readString() ?: ""
        backIcon = parcel.readInt()
        backTextColorRes = parcel.readInt()
        sureText = parcel.readString() ?: ""
        sureIcon = parcel.readInt()
        sureTextColorRes = parcel.readInt()
        topBarRes = parcel.readInt()
        topBarColorRes = parcel.readInt()
        pageRes = parcel.readInt()
        pageColor = parcel.readInt()
        tipColor = parcel.readInt()
        progressColorRes = parcel.readInt()
        permissionBtnColorRes = parcel.readInt()
        permissionBtnBorderColorRes = parcel.readInt()
        audioIconColorRes = parcel.readInt()
        numBorderColorRes = parcel.readInt()
    }

    /** Pick pictures. */
    fun picture() = apply { type = 1 }

    /** Pick videos. */
    fun video() = apply { type = 2 }

    /**
     * Sets only the upper bound; min keeps its own value.
     */
    fun max(max: Int) = apply { this.max = max }

    /** Handed back in MediaPickerResult, so one launcher can tell its launches apart. */
    fun requestCode(requestCode: Int) = apply { this.requestCode = requestCode }

    /**
     * This order is the wire format: if the Parcel constructor reads a different type or order,
     * every later field shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(requestCode)
        parcel.writeInt(type)
        parcel.writeStringList(mimeTyp)
        parcel.writeTypedList(pickerData)
        parcel.writeInt(minSize)
        parcel.writeInt(maxSize)
        parcel.writeString(folder)
        parcel.writeInt(min)
        parcel.writeInt(max)
        parcel.writeInt(spanCount)
        parcel.writeInt(if (needPreview) 1 else 0)
        parcel.writeInt(if (showNum) 1 else 0)
        parcel.writeInt(if (isLight) 1 else 0)
        parcel.writeString(statusTheme)
        parcel.writeString(title)
        parcel.writeInt(titleColorRes)
        parcel.writeString(backText)
        parcel.writeInt(backIcon)
        parcel.writeInt(backTextColorRes)
        parcel.writeString(sureText)
        parcel.writeInt(sureIcon)
        parcel.writeInt(sureTextColorRes)
        parcel.writeInt(topBarRes)
        parcel.writeInt(topBarColorRes)
        parcel.writeInt(pageRes)
        parcel.writeInt(pageColor)
        parcel.writeInt(tipColor)
        parcel.writeInt(progressColorRes)
        parcel.writeInt(permissionBtnColorRes)
        parcel.writeInt(permissionBtnBorderColorRes)
        parcel.writeInt(audioIconColorRes)
        parcel.writeInt(numBorderColorRes)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Kotlin emits the static CREATOR field that Parcelable requires;
     * createFromParcel goes through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<MediaPickerParameter> {
        override fun createFromParcel(parcel: Parcel): MediaPickerParameter {
            return MediaPickerParameter(parcel)
        }

        override fun newArray(size: Int): Array<MediaPickerParameter?> {
            return arrayOfNulls(size)
        }
    }
}
