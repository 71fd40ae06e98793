package minebex.comic.boards.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory

/**
 * Graffiti on a photo: the drawing board over the picture at path; save writes the photo with the
 * drawing on it.
 */
class PsGraffitiActivity : DrawActivity() {

    companion object {
        fun show(activity: Activity, path: String) {
            activity.startActivity(Intent(activity, PsGraffitiActivity::class.java).putExtra("path", path))
        }
    }

    override fun init() {
        super.init()
        topBar.setTitle("涂鸦")
        drawView.setBackgroundBitmap(BitmapFactory.decodeFile(intent.getStringExtra("path")))
    }
}
