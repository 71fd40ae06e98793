package com.welrira.media.picker.model

/**
 * The mime types each media kind loads when the caller names none. Each read gives a new list, so
 * a caller that fills or clears its list leaves the defaults as they are.
 */
object MediaMimeType {
    val IMAGE_DEFAULT: ArrayList<String>
        get() = arrayListOf("image/jpeg", "image/png", "image/webp", "image/gif", "image/bmp")
    val VIDEO_DEFAULT: ArrayList<String>
        get() = arrayListOf("video/mp4", "video/3gpp", "video/x-matroska", "video/webm")
    val AUDIO_DEFAULT: ArrayList<String>
        get() = arrayListOf("audio/mpeg", "audio/mp4", "audio/aac", "audio/x-wav", "audio/ogg", "audio/flac")
}
