/*
 * Lets the user pick local images, videos or audio files and returns the picked models to the
 * caller. onCreate copies the intent options into mParameter, then styles the status bar, top bar
 * and page, builds the adapter and checks storage permission. The order matters: initTopBar sets
 * mType, which the permission dialog and tips read later, and initList must assign mAdapter before
 * any load callback calls setNewInstance. Once permission is granted, initMedia runs a MediaUtils
 * loader chosen by type, whose callback shows an empty tip or fills the adapter. The adapter calls
 * back through MediaPickerListener for previews and max-count tips, and audio previews share the
 * single player held in mMediaPlayer.
 */
package com.welrira.media.picker.activity

import android.app.ActivityOptions
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.welrira.media.picker.R
import com.welrira.media.picker.adapter.BaseMediaPickerAdapter
import com.welrira.media.picker.adapter.MediaPickerAdapter
import com.welrira.media.picker.adapter.MediaPickerListener
import com.welrira.media.picker.adapter.MediaPickerRowAdapter
import com.welrira.media.picker.model.MediaModel
import com.welrira.media.picker.model.MediaPickerParameter
import com.welrira.media.picker.model.MediaPickerPreviewParameter
import com.welrira.media.picker.utils.MediaUtils
import com.welrira.media.picker.widget.LoadingView

import java.io.Serializable

class MediaPickerActivity : QMUIActivity(), MediaPickerListener {

    /**
     * The tip currently on screen; showTip replaces it, and the delayed close compares against it
     * by identity.
     */
    private var mTipDialog: QMUITipDialog? = null

    /**
     * Holds at most one player, and is null whenever no audio has been started or stopPlayAudio
     * has released it.
     */
    private var mMediaPlayer: MediaPlayer? = null

    /**
     * Assigned only in initList, so reading it earlier in onCreate would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: BaseMediaPickerAdapter

    private lateinit var mParameter: MediaPickerParameter

    /**
     * Label for the media kind, used in the default title, the permission message and every tip;
     * the initial value matches the else branch in initTopBar.
     */
    internal var mType: String = "图片"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_picker_activity)

        initParameter()
        initStatus()
        initTopBar()
        initPage()
        initList()
        requestPermission()
    }

    /**
     * 初始化参数
     */
    private fun initParameter() {
        // Without the options extra, a default MediaPickerParameter is used; the two list extras
        // below then override its lists only when they are present and non-empty.
        val options = intent.getParcelableExtra<MediaPickerParameter>("MediaPickerOptions")
        mParameter = options ?: MediaPickerParameter()
        // 传值
        val mediaPickerData = intent.getParcelableArrayListExtra<MediaModel>("MediaPickerData")
        if (mediaPickerData != null && mediaPickerData.isNotEmpty()) {
            // The list is cleared before adding, so the extra replaces the preset selection rather
            // than merging with it.
            mParameter.pickerData.clear()
            mParameter.pickerData.addAll(mediaPickerData)
        }
        val arrayStringExtra = intent.getStringArrayListExtra("MediaPickerMimeType")
        if (arrayStringExtra != null && arrayStringExtra.isNotEmpty()) {
            mParameter.mimeTyp.clear()
            mParameter.mimeTyp.addAll(arrayStringExtra)
        }
    }

    /**
     * 初始化状态栏
     */
    private fun initStatus() {
        // Only the exact value "Dark" selects dark mode; any other value, including an empty one,
        // gives light mode.
        if (mParameter.statusTheme == "Dark") {
            QMUIStatusBarHelper.setStatusBarDarkMode(this)
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this)
        }
    }

    /**
     * 初始化顶层
     */
    private fun initTopBar() {
        // Uses the same mapping as initMedia: 2 for video, 3 for audio, and any other value,
        // including 1, for images.
        mType = when (mParameter.type) {
            2 -> {
                "视频"
            }
            3 -> {
                "音频"
            }
            else -> {
                "图片"
            }
        }

        if (mParameter.backText.isEmpty()) {
            // back
            val backButton: QMUIAlphaImageButton
            // When the default back icon is kept, the library's built-in back button is used; any
            // other icon becomes a custom image button with the back id.
            if (mParameter.backIcon == R.mipmap.media_picker_back) {
                backButton = findViewById<QMUITopBarLayout>(R.id.mediaPicker_topBar).addLeftBackImageButton()
            } else {
                backButton = findViewById<QMUITopBarLayout>(R.id.mediaPicker_topBar).addLeftImageButton(mParameter.backIcon, R.id.mediaPicker_topBar_back)
            }
            backButton.setOnClickListener {
                finish()
            }
        } else {
            // text
            val backButton = findViewById<QMUITopBarLayout>(R.id.mediaPicker_topBar).addLeftTextButton(mParameter.backText, R.id.mediaPicker_topBar_back)
            // Colors are only overridden when the caller chose a resource other than the default.
            // The same test guards the sure text, top bar and loading colors below.
            if (mParameter.backTextColorRes != R.color.media_picker_topbar_text_btn_color) {
                backButton.setTextColor(ContextCompat.getColorStateList(this, mParameter.backTextColorRes))
            }
            backButton.setOnClickListener {
                finish()
            }
        }

        // title
        val titleView: QMUIQQFaceView
        if (mParameter.title.isEmpty()) {
            titleView = findViewById<QMUITopBarLayout>(R.id.mediaPicker_topBar).setTitle("选择$mType")
        } else {
            titleView = findViewById<QMUITopBarLayout>(R.id.mediaPicker_topBar).setTitle(mParameter.title)
        }
        val topBarTitle = ContextCompat.getColor(this,R.color.topBarTitle)
        val mediaPickerTitle = ContextCompat.getColor(this, mParameter.titleColorRes)
        // Here the resolved colors are compared, not resource ids, so a different resource with
        // the same color value leaves the title untouched.
        if (mediaPickerTitle!=topBarTitle){
            titleView.setTextColor(mediaPickerTitle)
        }

        // sure
        if (mParameter.sureIcon != 0) {
            findViewById<QMUITopBarLayout>(R.id.mediaPicker_topBar).addRightImageButton(mParameter.sureIcon, R.id.mediaPicker_topBar_sure).setOnClickListener {
                sure()
            }
        } else {
            if (mParameter.sureText.isEmpty()) {
                mParameter.sureText = "确定"
            }
            val sureButton = findViewById<QMUITopBarLayout>(R.id.mediaPicker_topBar).addRightTextButton(mParameter.sureText, R.id.mediaPicker_topBar_sure)
            if (mParameter.sureTextColorRes != R.color.media_picker_topbar_text_btn_color) {
                sureButton.setTextColor(ContextCompat.getColorStateList(this, mParameter.sureTextColorRes))
            }
            sureButton.setOnClickListener {
                sure()
            }
        }

        // topbar background
        if (mParameter.topBarRes != 0) {
            findViewById<QMUITopBarLayout>(R.id.mediaPicker_topBar).setBackgroundResource(mParameter.topBarRes)
        } else {
            if (mParameter.topBarColorRes != R.color.topBar) {
                findViewById<QMUITopBarLayout>(R.id.mediaPicker_topBar).setBackgroundColor(ContextCompat.getColor(this, mParameter.topBarColorRes))
            }
        }
    }

    /**
     * 初始化页面
     */
    private fun initPage() {
        // A page image replaces the plain background. Without one, the image view is hidden, and a
        // pageColor of -1 keeps the layout's own background.
        if (mParameter.pageRes != 0) {
            findViewById<ImageView>(R.id.mediaPicker_pager).setImageResource(mParameter.pageRes)
        } else {
            findViewById<ImageView>(R.id.mediaPicker_pager).visibility = View.GONE
            if (mParameter.pageColor != -1) {
                findViewById<QMUIWindowInsetLayout2>(R.id.container_mediaPicker).setBackgroundColor(mParameter.pageColor)
            }
        }
        // tipColor is applied without a default check, unlike the resource colors below.
        findViewById<LoadingView>(R.id.mediaPicker_loading).setTipColor(mParameter.tipColor)
        if (mParameter.progressColorRes != R.color.colorAccent) {
            findViewById<LoadingView>(R.id.mediaPicker_loading).setProgressColor(ContextCompat.getColor(this, mParameter.progressColorRes))
        }
        if (mParameter.permissionBtnColorRes != R.color.colorAccent) {
            findViewById<LoadingView>(R.id.mediaPicker_loading).setPermissionBtnColor(ContextCompat.getColor(this, mParameter.permissionBtnColorRes))
        }
        if (mParameter.permissionBtnBorderColorRes != R.color.colorAccent) {
            findViewById<LoadingView>(R.id.mediaPicker_loading).setPermissionBtnBorderColor(ContextCompat.getColor(this, mParameter.permissionBtnBorderColorRes))
        }
        findViewById<LoadingView>(R.id.mediaPicker_loading).setPermissionBtnClickListener(View.OnClickListener {
            // Either permission counts as granted and loads at once. Otherwise the dialog leads
            // only to the settings page for MANAGE_EXTERNAL_STORAGE, whose return is handled in
            // onActivityResult.
            if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE") && !XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("使用该功能需要以下权限：")
                    .setMessage("存储权限/照片权限说明:用于在选择本地${mType}场景中读取和写入相册和文件内容")
                    .addAction("取消") { dialog, _ -> dialog.dismiss() }
                    .addAction(0, "授权", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                        XXPermissions.startPermissionActivity(this, arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE"))
                        dialog.dismiss()
                    }
                    .show()
            } else {
                initMedia()
            }
        })
    }

    /**
     * 初始化列表
     */
    private fun initList() {
        // spanCount is clamped to 1..5. For example, 0 becomes 1 and gives a linear list with the
        // row adapter, while 8 becomes a 5-column grid.
        if (mParameter.spanCount < 1) {
            mParameter.spanCount = 1
        }
        if (mParameter.spanCount > 5) {
            mParameter.spanCount = 5
        }
        mAdapter = if (mParameter.spanCount == 1) {
            // 线性
            findViewById<RecyclerView>(R.id.mediaPicker_recycler).layoutManager = LinearLayoutManager(this)
            MediaPickerRowAdapter(mParameter, this)
        } else {
            // 网格
            findViewById<RecyclerView>(R.id.mediaPicker_recycler).layoutManager = GridLayoutManager(this, mParameter.spanCount)
            MediaPickerAdapter(mParameter, this)
        }
        (findViewById<RecyclerView>(R.id.mediaPicker_recycler).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.mediaPicker_recycler).adapter = mAdapter
    }

    /**
     * 请求权限
     */
    private fun requestPermission() {
        // Until either permission is granted, the LoadingView shows its permission button instead
        // of loading.
        if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE") && !XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            findViewById<LoadingView>(R.id.mediaPicker_loading).showPermission()
        } else {
            initMedia()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only XXPermissions' request code is handled, and only MANAGE_EXTERNAL_STORAGE is
        // rechecked, so returning with just the write permission does not reload.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                findViewById<LoadingView>(R.id.mediaPicker_loading).showLoading()
                initMedia()
            }
        }
    }

    /**
     * Reached from onCreate, the permission button and onActivityResult; each call reloads the
     * list through setNewInstance.
     */
    internal fun initMedia() {
        when (mParameter.type) {
            2 -> {
                loadVideo()
            }
            3 -> {
                loadAudio()
            }
            else -> {
                loadImage()
            }
        }
    }

    /**
     * 加载图片
     */
    private fun loadImage() {
        // An empty result leaves the LoadingView showing a "none" tip with mType; otherwise the
        // view is hidden and the adapter's data is replaced.
        MediaUtils.loadImage(this, mParameter.mimeTyp, mParameter.minSize, mParameter.maxSize, mParameter.folder) { image ->
            if (image.isEmpty()) {
                findViewById<LoadingView>(R.id.mediaPicker_loading).showTip("暂无$mType")
            } else {
                findViewById<LoadingView>(R.id.mediaPicker_loading).hide()
                mAdapter.setNewInstance(image)
            }
        }
    }

    private fun loadVideo() {
        // Same flow as loadImage, using the video query.
        MediaUtils.loadVideo(this, mParameter.mimeTyp, mParameter.minSize, mParameter.maxSize, mParameter.folder) { video ->
            if (video.isEmpty()) {
                findViewById<LoadingView>(R.id.mediaPicker_loading).showTip("暂无$mType")
            } else {
                findViewById<LoadingView>(R.id.mediaPicker_loading).hide()
                mAdapter.setNewInstance(video)
            }
        }
    }

    private fun loadAudio() {
        // Same flow as loadImage, using the audio query.
        MediaUtils.loadAudio(this, mParameter.mimeTyp, mParameter.minSize, mParameter.maxSize, mParameter.folder) { audio ->
            if (audio.isEmpty()) {
                findViewById<LoadingView>(R.id.mediaPicker_loading).showTip("暂无$mType")
            } else {
                findViewById<LoadingView>(R.id.mediaPicker_loading).hide()
                mAdapter.setNewInstance(audio)
            }
        }
    }

    private fun sure() {
        // Only the minimum is checked here; the adapter enforces the maximum through showMaxTip.
        // For example, min 2 with 1 picked shows a tip and keeps the activity open.
        if (mParameter.min > mAdapter.pickerSize) {
            showTip("最少${mParameter.min}$unit$mType")
            return
        }
        val intent = Intent().apply {
            // pickerModel is cast to Serializable, so its runtime type must implement it. The
            // caller reads the list under "MediaPickerData" with result code 4096.
            putExtra("MediaPickerData", mAdapter.pickerModel as Serializable)
        }
        setResult(4096, intent)
        finish()
    }

    override fun onPreview(view: View, model: MediaModel) {
        val parameter = MediaPickerPreviewParameter().statusTheme(mParameter.statusTheme).path(model.path)
        // model.type selects the preview: 1 opens the image preview with a shared-element
        // transition named "sharedView", 2 opens the video preview, and 3 toggles audio; other
        // values do nothing.
        when (model.type) {
            1 -> {
                val intent = Intent(this, PreviewImageActivity::class.java).apply {
                    putExtra("MediaPickerPreviewOptions", parameter)
                }
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, view, "sharedView").toBundle())
            }
            2 -> {
                PreviewVideoActivity.show(this, parameter)
            }
            3 -> {
                // Tapping the item that is currently playing stops it and clears the highlight.
                // Any other tap, or a tap while nothing plays, starts that item.
                mMediaPlayer?.takeIf {
                    it.isPlaying
                }?.let {
                    val playAudioPosition = mAdapter.playAudioPosition
                    if (playAudioPosition == mAdapter.getItemPosition(model)) {
                        stopPlayAudio()
                        mAdapter.updatePlayAudioPosition(-1)
                        return
                    }
                }
                startPlayAudio(model)
            }
        }
    }

    private fun startPlayAudio(model: MediaModel) {
        try {
            // Any previous player is released first, so only one plays at a time.
            stopPlayAudio()
            mMediaPlayer = MediaPlayer()
            mMediaPlayer?.setDataSource(model.path)
            mMediaPlayer?.setOnPreparedListener {
                it.start()
            }
            mMediaPlayer?.setOnCompletionListener {
                // Completion only clears the highlight; the finished player is kept until the next
                // start or onDestroy.
                mAdapter.updatePlayAudioPosition(-1)
            }
            mMediaPlayer?.isLooping = false
            mMediaPlayer?.prepare()
            // The highlight moves only after prepare() returns, so a failure in setDataSource or
            // prepare lands in the catch, which releases the player and clears the highlight.
            mAdapter.updatePlayAudioPosition(mAdapter.getItemPosition(model))
        } catch (e: Exception) {
            e.printStackTrace()
            stopPlayAudio()
            mAdapter.updatePlayAudioPosition(-1)
        }
    }

    private fun stopPlayAudio() {
        // Does nothing when no player exists, and leaves mMediaPlayer null for the next start.
        mMediaPlayer?.stop()
        mMediaPlayer?.reset()
        mMediaPlayer?.release()
        mMediaPlayer = null
    }

    override fun showMaxTip() {
        // Called by the adapter when a pick would exceed max; unit gives one measure word for type
        // 1 and another for every other type.
        showTip("最多${mParameter.max}$unit$mType")
    }

    /**
     * 单位(张/个)
     */
    private val unit: String
        get() = if (mParameter.type == 1) {
            "张"
        } else {
            "个"
        }

    private fun showTip(msg: String) {
        // The previous tip is closed first. For two tips 600 ms apart, the first timer fires at
        // 1000 ms, finds the second tip stored and does nothing; the second tip closes at 1600 ms.
        dismissTip()
        mTipDialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
            .setTipWord(msg)
            .create()
        mTipDialog?.show()
        // Each tip closes itself after 1000 ms; a newer tip keeps its own full second.
        val tip = mTipDialog
        Handler(Looper.getMainLooper()).postDelayed({
            if (mTipDialog === tip) dismissTip()
        }, 1000)
    }

    private fun dismissTip() {
        // Clears the reference only if the dialog is showing, so a tip that is already hidden
        // stays referenced until it is replaced.
        mTipDialog?.takeIf { it.isShowing }?.let {
            mTipDialog?.dismiss()
            mTipDialog = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player and the tip so neither outlives the activity.
        stopPlayAudio()
        dismissTip()
    }
}
