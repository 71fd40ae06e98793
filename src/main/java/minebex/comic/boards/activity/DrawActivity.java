/*
 * topBar and drawView are protected so a subclass can change them after super.init(). init wires
 * the save and clear buttons and builds one square coloured View per entry in PEN_COLORS; tapping
 * one sets drawView's pen colour and dims every swatch but the tapped one. save writes drawView's
 * bitmap as a PNG named by the current time, passes the path to MediaUtils.refreshSystemMedia and
 * shows it.
 */
package minebex.comic.boards.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.welrira.media.picker.utils.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import minebex.comic.boards.R;
import minebex.comic.boards.ad.AdActivity;
import minebex.comic.boards.view.DrawView;

/**
 * The drawing board: draw with a finger, pick a pen colour, clear, and save the picture as a PNG
 * in the public Pictures folder.
 */
public class DrawActivity extends AdActivity {

    private static final int[] PEN_COLORS = {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN};

    protected QMUITopBarLayout topBar;
    protected DrawView drawView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_draw;
    }

    @Override
    protected void init() {
        topBar = findViewById(R.id.topBar);
        drawView = findViewById(R.id.draw_view);
        topBar.setTitle("画板");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("保存", R.id.draw_save).setOnClickListener(v -> save());
        topBar.addRightTextButton("清空", R.id.draw_clear).setOnClickListener(v -> drawView.clear());
        LinearLayout pens = findViewById(R.id.pens);
        // 36dp in pixels for each swatch side, with a third of it as the margin on each side; at
        // 3x density that is 108px and 36px.
        int size = QMUIDisplayHelper.dp2px(this, 36);
        for (int color : PEN_COLORS) {
            View pen = new View(this);
            pen.setBackgroundColor(color);
            pen.setOnClickListener(v -> {
                drawView.setPenColor(color);
                for (int i = 0; i < pens.getChildCount(); i++) pens.getChildAt(i).setAlpha(0.3f);
                v.setAlpha(1);
            });
            // Only black starts at full alpha, so it shows as the selected pen at first.
            pen.setAlpha(color == Color.BLACK ? 1 : 0.3f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 3, 0, size / 3, 0);
            pens.addView(pen, params);
        }
    }

    private void save() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "draw_" + System.currentTimeMillis() + ".png");
        // The result of mkdirs is ignored; if the folder is missing, opening the stream throws
        // FileNotFoundException, an IOException caught below.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            drawView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            showToast("保存失败");
            return;
        }
        MediaUtils.refreshSystemMedia(this, file.getPath());
        showToast("已保存到" + file.getPath());
    }
}
