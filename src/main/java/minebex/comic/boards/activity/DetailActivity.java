/*
 * showDetail puts the comic into the intent under "model", which needs DataModel to be
 * Serializable; init reads it back from the same key and fills the top bar title, the cover
 * through Glide and the three text views.
 */
package minebex.comic.boards.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import minebex.comic.boards.R;
import minebex.comic.boards.base.BaseActivity;
import minebex.comic.boards.entity.DataModel;

/**
 * One comic: cover, title, category and intro.
 */
public class DetailActivity extends BaseActivity {

    public static void showDetail(Context context, DataModel model) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void init() {
        // Needs the extra that showDetail sets; started without it, model is null.
        DataModel model = (DataModel) getIntent().getSerializableExtra("model");
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle(model.getTitle());
        // Glide.with(this) ties the load to this activity, so it stops when the activity is
        // destroyed.
        Glide.with(this).load(model.getCover()).into((ImageView) findViewById(R.id.iv_cover));
        ((TextView) findViewById(R.id.tv_title)).setText(model.getTitle());
        ((TextView) findViewById(R.id.tv_category)).setText(model.getCategory());
        ((TextView) findViewById(R.id.tv_intro)).setText(model.getIntro());
    }
}
