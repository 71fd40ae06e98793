/*
 * Queries the Android MediaStore for images, videos and audio on external storage and returns the
 * matching rows as MediaModel objects. Each loader builds an OR'd mime_type selection through
 * getSelection and binds the mime list as its arguments. It orders rows by modification time,
 * newest first, and runs the query on a new thread. Rows whose file is missing, outside the
 * requested folder or outside the byte-size bounds are skipped, and the result is posted to the
 * main looper. Delete, rename and rescan helpers pick a content URI from a type code (2 video, 3
 * audio, anything else images) and match rows on the DATA path column.
 */
package com.welrira.media.picker.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import androidx.exifinterface.media.ExifInterface
import com.welrira.media.picker.model.MediaMimeType
import com.welrira.media.picker.model.MediaModel
import java.io.File
import java.math.BigDecimal
import java.util.Locale
import kotlin.concurrent.thread

/**
 * Holds no mutable state of its own; the loaders spawn their own threads and hand results back
 * through callbacks rather than return values.
 */
object MediaUtils {

    /**
     * DATA column name, used by deletePicture to match a row by its absolute file path.
     */
    private const val path = MediaStore.Files.FileColumns.DATA
    private const val size = MediaStore.Files.FileColumns.SIZE
    private const val width = MediaStore.MediaColumns.WIDTH
    private const val height = MediaStore.MediaColumns.HEIGHT
    private const val duration = MediaStore.MediaColumns.DURATION
    /**
     * Column name repeated once per placeholder by getSelection.
     */
    private const val mimeType = MediaStore.MediaColumns.MIME_TYPE

    private const val dateModified = MediaStore.MediaColumns.DATE_MODIFIED

    /**
     * Log tag used only by logD.
     */
    private const val tag = "MediaUtils";

    /**
     *  获取Selection下的多条件查询.标准格式
     * @param mimeTyp 多个文件类型.格式 mime_type=? or mime_type=? or mime_type=?..
     * @return 返回Selection
     */
    private fun getSelection(mimeTyp : ArrayList<String>):String{
        // Emits one "mime_type=?" clause per list element so the placeholder count equals the size
        // of the selection-args array the loaders pass. For example, ["image/jpeg","image/png"]
        // gives "mime_type=? or mime_type=?". With an empty list the loop does not run and one
        // placeholder remains; every shown caller refills an empty list before calling.
        return StringBuffer()
                .apply {
                    append(mimeType)
                    // Runs size-1 times because the first column name is appended before the loop
                    // and the final "=?" after it.
                    for (i in 0 until mimeTyp.size -1){
                        append("=? or ")
                        append(mimeType)
                    }
                    append("=?")
                }
                .toString()
    }

    /**
     * 将毫秒转换为分:秒
     */
    fun updateTime2(time: Long): String {
        // Integer division truncates partial seconds, and minutes are not wrapped at 60. For
        // example, 125500 ms gives 125 s and "02:05", while 3725000 ms gives "62:05".
        val mss = 1000
        val secondTemp = 60
        val playTime = time / mss
        val minute = playTime / secondTemp
        val second = playTime % secondTemp
        return String.format(Locale.CHINA, "%02d:%02d", minute, second)
    }

    /**
     * 将毫秒转换为小时:分:秒
     */
    fun updateTime3(time: Long): String {
        val mss = 1000
        val secondTemp = 60
        val playTime = time / mss
        // Hours come from dividing seconds by 3600, and minutes wrap at 60. For example, 3725000
        // ms gives 3725 s, which is 1 h, 2 min and 5 s, formatted as "01:02:05".
        val hour = playTime / secondTemp / secondTemp
        val minute = playTime / secondTemp % secondTemp
        val second = playTime % secondTemp
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
    }

    /**
     * 根据所选图片路径,删除图片
     */
    fun deletePicture(context: Context, filePath: String) {
        // An empty path returns before any query. Otherwise the call removes image rows whose DATA
        // equals filePath exactly.
        if(filePath.isEmpty()){
            return
        }
        //根据IMAGE路径删除图片
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        context.contentResolver.delete(uri, "$path=?", arrayOf(filePath))
    }

    /**
     * 加载第一张图和数据库图片
     * @param   context         上下文
     * @param   mimeTyp         媒体类型.图片数组
     * @param   minSize         最小字节数大小.小于此大小不显示
     * @param   maxSize         最大字节数大小.大于此大小不显示,-1为不限制
     * @param   folder          需要查询的文件夹.默认为空时全部查询,不为空则只查询此文件夹
     * @param callback      回调
     */
    @JvmStatic
    fun firstImage(
        context: Context?,
        mimeTyp: ArrayList<String> = MediaMimeType.IMAGE_DEFAULT,
        minSize: Int = 1024,
        maxSize: Int = -1,
        folder: String = "",
        callback: (MediaModel) -> Unit
    ) {
        // With no context nothing runs and the callback is never invoked.
        if (context == null) {
            return
        }
        // Refills the caller's list in place, so an empty list passed in comes back holding the
        // image defaults.
        if (mimeTyp.isEmpty()) {
            mimeTyp.addAll(MediaMimeType.IMAGE_DEFAULT)
        }
        // The query and file checks run on a new thread, so the callback always arrives later on
        // the main looper, never synchronously.
        thread {
            val projection = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
            )
            val selection = run {
                // Because the list was refilled above, the null branch is reached only if the
                // defaults themselves are empty.
                if (mimeTyp.isEmpty()) {
                    null
                } else {
                    getSelection(mimeTyp)
                }
            }

            // Sorting by DATE_MODIFIED descending makes the first row that passes the filters the
            // most recently modified image.
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                mimeTyp.toTypedArray(),
                MediaStore.Images.Media.DATE_MODIFIED + " desc"
            )

            // A null cursor means no callback is posted at all.
            if (cursor != null) {
                // One model is filled and then handed back. If no row passes the filters, the
                // callback receives this model with its default field values.
                val data = MediaModel()
                while (cursor.moveToNext()) {
                    //File路径
                    val filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    // A null DATA value leaves file null, so the row is skipped below.
                    val file = filePath?.run { File(filePath) }
                    //如果文件不存在.跳过
                    if (file == null || !file.exists()) {
                        continue
                    }
                    //图片大小
                    val sizeTem = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))

                    //过滤文件,如果不是所需文件.跳过
                    if (folder.isNotEmpty()) {
                        // Compares against the exact parent path, so subfolders do not match. For
                        // example, folder "/sdcard/DCIM" accepts "/sdcard/DCIM/a.jpg" but not
                        // "/sdcard/DCIM/Camera/b.jpg".
                        if (folder != file.parent) {
                            continue
                        }
                    }

                    //过滤文件,跳过小于最小规定大小的文件
                    if (sizeTem < minSize) {
                        // With the default minSize of 1024, files smaller than 1 KB are dropped.
                        continue
                    }
                    //过滤文件,跳过大于最大规定大小的文件
                    if (maxSize != -1) {
                        // Only the exact value -1 turns the upper bound off.
                        if (sizeTem > maxSize) {
                            continue
                        }
                    }

                    val name = file.name
                    //图片实际路径
                    data.path = filePath
                    //图片名
                    data.name = name
                    //图片大小
                    data.size = sizeTem
                    // Human-readable size such as "1.5KB"; see transformSize.
                    data.sizeTransform = transformSize(sizeTem)
                    //图片宽高
                    var widthTem = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH))
                    var heightTem = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT))
                    // When the MediaStore reports no dimensions, the file's header is decoded
                    // instead. That path also swaps width and height for 90/270-degree EXIF
                    // rotation and yields 0x0 if decoding throws.
                    if (widthTem == 0 || heightTem == 0) {
                        val size = getImageSize(filePath)
                        widthTem = size.width
                        heightTem = size.height
                    }
                    data.width = widthTem
                    data.height = heightTem
                    //图片更改时间
                    data.lastModifed = file.lastModified()
                    // Stops at the first accepted row, so at most one model is filled.
                    break
                }
                // The cursor is closed before the result is posted.
                cursor.close()
                //通知主线程
                Handler(Looper.getMainLooper()).post { callback(data) }
            }


        }
    }

    /**
     * 加载所有图片媒体
     * @param   context         上下文
     * @param   mimeTyp         媒体类型.图片数组
     * @param   minSize         最小字节数大小.小于此大小不显示
     * @param   maxSize         最大字节数大小.大于此大小不显示,-1为不限制
     * @param   folder          需要查询的文件夹.默认为空时全部查询,不为空则只查询此文件夹
     * @param callback      回调
     */
    @JvmStatic
    fun loadImage(
        context: Context?,
        mimeTyp: ArrayList<String> = MediaMimeType.IMAGE_DEFAULT,
        minSize: Int = 1024,
        maxSize: Int = -1,
        folder: String = "",
        callback: (ArrayList<MediaModel>) -> Unit
    ) {
        if (context == null) {
            return
        }
        if (mimeTyp.isEmpty()) {
            mimeTyp.addAll(MediaMimeType.IMAGE_DEFAULT)
        }
        thread{
            // A fresh list is built per call on the worker thread and passed whole to the
            // callback.
            val data = ArrayList<MediaModel>()
            val projection = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
            )
            val selection = run {
                if (mimeTyp.isEmpty()) {
                    null
                } else {
                    getSelection(mimeTyp)
                }
            }

            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                mimeTyp.toTypedArray(),
                MediaStore.Images.Media.DATE_MODIFIED + " desc"
            )

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    //File路径
                    val filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    val file = filePath?.run { File(filePath) }
                    //如果文件不存在.跳过
                    if (file == null || !file.exists()) {
                        continue
                    }
                    //图片大小
                    val sizeTem = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))

                    //如果不是所需文件.跳过
                    if (folder.isNotEmpty()) {
                        if (folder != file.parent) {
                            continue
                        }
                    }

                    //过滤文件,跳过小于最小规定大小的文件
                    if (sizeTem < minSize) {
                        continue
                    }
                    //过滤文件,跳过大于最大规定大小的文件
                    if (maxSize != -1) {
                        if (sizeTem > maxSize) {
                            continue
                        }
                    }

                    val name = file.name
                    // Unlike firstImage, each accepted row gets its own model, and the loop
                    // continues over every row.
                    val media = MediaModel()
                    //图片实际路径
                    media.path = filePath
                    //图片名
                    media.name = name
                    //图片大小
                    media.size = sizeTem
                    media.sizeTransform = transformSize(sizeTem)
                    //图片宽高
                    var widthTem = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH))
                    var heightTem = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT))
                    // Same fallback as firstImage: decode the dimensions from the file when the
                    // MediaStore values are 0.
                    if (widthTem == 0 || heightTem == 0) {
                        val size = getImageSize(filePath)
                        widthTem = size.width
                        heightTem = size.height
                    }
                    media.width = widthTem
                    media.height = heightTem
                    //图片更改时间
                    media.lastModifed = file.lastModified()

                    //加入集合
                    data.add(media)
                }
                // Closed only on the non-null path. A null cursor leaves the callback uncalled.
                cursor.close()
                //通知主线程
                Handler(Looper.getMainLooper()).post { callback(data) }
            }
        }
    }

    /**
     * 加载所有视频媒体
     * @param   context         上下文
     * @param   mimeTyp         媒体类型.视频数组
     * @param   minSize         最小字节数大小.小于此大小不显示
     * @param   maxSize         最大字节数大小.大于此大小不显示,-1为不限制
     * @param   folder          需要查询的文件夹.默认为空时全部查询,不为空则只查询此文件夹
     * @param callback      回调
     */
    @JvmStatic
    fun loadVideo(
        context: Context?,
        mimeTyp: ArrayList<String> = MediaMimeType.VIDEO_DEFAULT,
        minSize: Int = 1024,
        maxSize: Int = -1,
        folder: String = "",
        callback: (ArrayList<MediaModel>) -> Unit
    ) {
        if (context == null) {
            return
        }
        if (mimeTyp.isEmpty()) {
            mimeTyp.addAll(MediaMimeType.VIDEO_DEFAULT)
        }
        thread {
            val data = ArrayList<MediaModel>()
            // DURATION is projected here because videos are also filtered and labelled by length.
            val projection = arrayOf(
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DURATION
            )
            val selection = run {
                if (mimeTyp.isEmpty()) {
                    null
                } else {
                    getSelection(mimeTyp)
                }
            }
            val cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                mimeTyp.toTypedArray(),
                MediaStore.Video.Media.DATE_MODIFIED + " desc"
            )

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    //File路径
                    val filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
                    val file = filePath?.run { File(filePath) }
                    //如果文件不存在.跳过
                    if (file == null || !file.exists()) {
                        continue
                    }
                    //视频大小
                    val sizeTem = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))

                    //如果不是所需文件.跳过
                    if (folder.isNotEmpty()) {
                        if (folder != file.parent) {
                            continue
                        }
                    }

                    //过滤文件,跳过小于最小规定大小的文件
                    if (sizeTem < minSize) {
                        continue
                    }

                    //过滤文件,跳过大于最大规定大小的文件
                    if (maxSize != -1) {
                        if (sizeTem > maxSize) {
                            continue
                        }
                    }
                    // Duration is in milliseconds as stored by the MediaStore.
                    val durationTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION))

                    //跳过时长不超过1秒的视频
                    if (durationTime <= 1000) {
                        // The comparison is <=, so a clip of exactly 1000 ms is dropped too.
                        continue
                    }

                    val name = file.name
                    //视频实际路径
                    val media = MediaModel()
                    media.path = filePath
                    //视频名
                    media.name = name
                    //视频大小
                    media.size = sizeTem
                    media.sizeTransform = transformSize(sizeTem)
                    //视频时长
                    media.duration = durationTime
                    // Clips up to one hour read "mm:ss", and longer ones read "hh:mm:ss"; see
                    // transformTime.
                    media.durationTransform = transformTime(durationTime)
                    //视频宽高
                    media.width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH))
                    media.height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT))
                    //视频更改时间
                    media.lastModifed = file.lastModified()

                    // Type code 2 marks video, the same code delete, updateName and loadMimeType
                    // use for the video table.
                    media.type = 2
                    //加入集合
                    data.add(media)

                }
                cursor.close()
                //通知主线程
                Handler(Looper.getMainLooper()).post { callback(data) }
            }
        }
    }

    /**
     * 加载所有音频媒体
     * @param   context         上下文
     * @param   mimeTyp         媒体类型.音频数组
     * @param   minSize         最小字节数大小.小于此大小不显示
     * @param   maxSize         最大字节数大小.大于此大小不显示,-1为不限制
     * @param   folder          需要查询的文件夹.默认为空时全部查询,不为空则只查询此文件夹
     * @param callback      回调
     */
    @JvmStatic
    fun loadAudio(
        context: Context?,
        mimeTyp: ArrayList<String> = MediaMimeType.AUDIO_DEFAULT,
        minSize: Int = 1024,
        maxSize: Int = -1,
        folder: String = "",
        callback: (ArrayList<MediaModel>) -> Unit
    ) {
        if (context == null) {
            return
        }
        if (mimeTyp.isEmpty()) {
            mimeTyp.addAll(MediaMimeType.AUDIO_DEFAULT)
        }
        thread {
            val data = ArrayList<MediaModel>()
            // Audio has no width or height columns, so only path, size and duration are read.
            val projection = arrayOf(
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION
            )
            val selection = run {
                if (mimeTyp.isEmpty()) {
                    null
                } else {
                    getSelection(mimeTyp)
                }
            }

            val cursor = context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                mimeTyp.toTypedArray(),
                MediaStore.Audio.Media.DATE_MODIFIED + " desc"
            )

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    //File路径
                    val filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                    val file = filePath?.run { File(filePath) }
                    //如果文件不存在.跳过
                    if (file == null || !file.exists()) {
                        continue
                    }
                    //音频大小
                    val sizeTem = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE))

                    //如果不是所需文件.跳过
                    if (folder.isNotEmpty()) {
                        if (folder != file.parent) {
                            continue
                        }
                    }

                    //过滤文件,跳过小于最小规定大小的文件
                    if (sizeTem < minSize) {
                        continue
                    }
                    //过滤文件,跳过大于最大规定大小的文件
                    if (maxSize != -1) {
                        if (sizeTem > maxSize) {
                            continue
                        }
                    }
                    // Duration drives both the 1-second filter below and durationTransform.
                    val durationTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))

                    //跳过时长不超过1秒的音频
                    if (durationTime <= 1000) {
                        continue
                    }

                    val name = file.name
                    //音频实际路径
                    val media = MediaModel().apply {
                        this.path = filePath
                        this.name = name
                        //音频大小
                        size = sizeTem
                        sizeTransform = transformSize(sizeTem)
                        //音频时长
                        duration = durationTime
                        durationTransform = transformTime(durationTime)
                        //音频更改时间
                        lastModifed = file.lastModified()
                        // Type code 3 marks audio, matching the code used to select the audio
                        // table elsewhere.
                        type = 3
                    }


                    data.add(media)
                }
                cursor.close()
                //通知主线程
                Handler(Looper.getMainLooper()).post { callback(data) }
            }
        }
    }

    /**
     * 加载特定类型的mimeType格式
     * type : 默认为[1] = 图片.[2] = 视频.[3] = 音频
     */
    @JvmStatic
    fun loadMimeType(context: Context?, type: Int):HashSet<String>{
        // Unlike the loaders, this query runs synchronously on the caller's thread and returns
        // directly. A null context yields an empty set.
        if (context == null){
            return hashSetOf()
        }
        // Codes 2 and 3 choose video and audio, and any other value, including 1, falls back to
        // images.
        val uri = when(type){
            2->{
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            3->{
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            else->{
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
        }
        val setList = HashSet<String>()
        // MIME_TYPE is the shared MediaColumns name, so the Images constant works for all three
        // URIs. No selection is given, so every row in the table is read.
        val query = context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.MIME_TYPE), null, null, null)
        query?.let {
            while (it.moveToNext()){
                // Index 0 is the only projected column. This local name shadows the object's
                // mimeType constant.
                val mimeType = it.getString(0)
                // Lowercasing collapses values that differ only in case, such as "image/JPEG" and
                // "image/jpeg", into one set entry.
                setList.add(mimeType.lowercase(Locale.getDefault()))
            }
            it.close()
        }
        // Logs every distinct type found, which is useful for building the mime lists passed to
        // the loaders.
        setList.forEach {
            logD(it)
        }
        return setList
    }

    /**
     * 将文件大小换算成KB/MB/GB等类型
     * @param size 文件byte单位大小
     * @return 换算后的文件大小
     */
    @JvmStatic
    fun transformSize(size: Long): String {
        return if (size <= 0) {
            "0B"
        } else if (size < 1024) {
            "${size}B"
        } else if (size < 1024 * 1024) {
            BigDecimal(size / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble().toString() + "KB"
        } else if (size < 1024 * 1024 * 1024) {
            BigDecimal(size / 1048576.0).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble().toString() + "MB"
        } else {
            BigDecimal(size / 1073741824.0).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble().toString() + "GB"
        }
    }

    /**
     * 获取显示图片的大小
     */
    @JvmStatic
    fun getImageSize(path: String): Size {
        // Any exception, for example from an unreadable path in ExifInterface, is caught and
        // turned into the 0x0 result at the end.
        try {
            //第一次调用 BitmapFactory.decodeFile()时，不会返回Bitmap,但会从中检索出原始的图片尺寸和类型。
            val opts = BitmapFactory.Options()
            //inJustDecodeBounds 设置为true,使解码方法(decodeFile..)不为Bitmap分配存储空间
            opts.inJustDecodeBounds = true
            // The return value is ignored; only opts.outWidth and opts.outHeight are read
            // afterwards.
            BitmapFactory.decodeFile(path, opts)
            val exif = ExifInterface(path)
            //查看图片角度
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // Only the 90 and 270 rotations swap the axes; flips and transposes keep the raw
            // order. For example, a 4000x3000 file tagged ROTATE_90 yields Size(3000, 4000).
            return if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                Size(opts.outHeight, opts.outWidth)
            } else {
                Size(opts.outWidth, opts.outHeight)
            }
        } catch (e: Exception) {
            // Logs and falls through to the 0x0 return below.
            logD("获取图片大小异常")
        }
        return Size(0, 0)
    }

    /**
     * 转换时间
     * @param d 时间:毫秒
     * @return 时间转换后的字符串
     */
    @JvmStatic
    fun transformTime(d: Long): String {
        // The boundary is inclusive, so exactly one hour stays two-field. For example, 3600000 ms
        // gives "60:00", and 3601000 ms gives "01:00:01".
        return if (d <= 60 * 60 * 1000) {
            val minute = (d / 1000) / 60
            val second = (d / 1000) % 60
            String.format(Locale.CHINA, "%02d:%02d", minute, second)
        } else {
            val hour = ((d / 1000) / 60) / 60
            val minute = ((d / 1000) / 60) % 60
            val second = (d / 1000) % 60
            String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
        }
    }

    /**
     * 根据本地存储路径,在MediaStore中删除该图片
     * @param context       上下文
     * @param imagePath     图片本地存储绝对路径
     */
    @JvmStatic
    fun deleteImage(context: Context?, imagePath: String) {
        // Type code 1 falls into delete's else branch, which uses the images table.
        delete(1, context, imagePath)
    }

    /**
     * 根据本地存储路径,在MediaStore中删除该视频
     * @param context       上下文
     * @param videoPath     视频本地存储绝对路径
     */
    @JvmStatic
    fun deleteVideo(context: Context?, videoPath: String) {
        // Type code 2 selects the video table in delete.
        delete(2, context, videoPath)
    }

    /**
     * 根据本地存储路径,在MediaStore中删除该音频
     * @param context       上下文
     * @param audioPath     音频本地存储绝对路径
     */
    @JvmStatic
    fun deleteAudio(context: Context?, audioPath: String) {
        // Type code 3 selects the audio table in delete.
        delete(3, context, audioPath)
    }

    /**
     * Shared by the three public delete wrappers. A null context is ignored silently, and the
     * match is on the exact DATA path.
     */
    private fun delete(type: Int, context: Context?, deletePath: String) {
        if (context == null) {
            return
        }
        val uri = when (type) {
            2 -> {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            3 -> {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            else -> {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
        }
        // Every row in the chosen table whose DATA equals deletePath exactly is removed.
        context.contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", arrayOf(deletePath))
    }

    /**
     * Type code 1 falls through to the images table in updateName.
     */
    @JvmStatic
    fun updateImageName(context: Context?, oldPath: String, newPath: String) {
        updateName(1, context, oldPath, newPath)
    }

    @JvmStatic
    fun updateVideoName(context: Context?, oldPath: String, newPath: String) {
        updateName(2, context, oldPath, newPath)
    }

    @JvmStatic
    fun updateAudioName(context: Context?, oldPath: String, newPath: String) {
        updateName(3, context, oldPath, newPath)
    }

    /**
     * Rewrites the DATA column from oldPath to newPath in the table picked by the type code. A
     * null context, or no row matching oldPath, leaves the table unchanged.
     */
    private fun updateName(type: Int, context: Context?, oldPath: String, newPath: String) {
        if (context == null) {
            return
        }
        val uri = when (type) {
            2 -> {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            3 -> {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            else -> {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
        }
        val contentValues = ContentValues()
            .apply {
                this.put(MediaStore.MediaColumns.DATA, newPath)
            }
        // The selection matches rows whose DATA equals oldPath exactly.
        context.contentResolver.update(uri, contentValues, MediaStore.MediaColumns.DATA + "=?", arrayOf(oldPath))
    }

    @JvmStatic
    fun refreshSystemMedia(context: Context?, mediaPath: String) {
        if (context == null) {
            return
        }
        // Asks the system scanner to index the path. When the scan completes, the listener
        // broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE carrying the resulting URI.
        MediaScannerConnection.scanFile(
            context, arrayOf(mediaPath), null
        ) { _, uri ->
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            // The listener receives a null URI when the scan did not insert the file, so the
            // broadcast then carries no data.
            mediaScanIntent.data = uri
            context.sendBroadcast(mediaScanIntent)
        }
    }


    /**
     * Debug logging under the object's tag, used by loadMimeType and getImageSize.
     */
    private fun logD(msg: String) {
        Log.d(tag, msg)
    }
}
