/*
 * Shows a three-column grid of comics for one category, chosen by an integer passed in the
 * launching intent. start stores that integer, and init reads it, sets up the bar, grid and
 * adapter, then queues loadDataNow. loadDataNow turns the integer into a bar caption and a query
 * keyword, fetches the matching rows through SQLdm and hands them to the adapter. Tapping a cell
 * opens the detail screen for that row.
 */
package minebex.comic.boards.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import minebex.comic.boards.ad.AdActivity;
import minebex.comic.boards.adapter.ArticleAdapter;
import minebex.comic.boards.decoration.GridSpaceItemDecoration;
import minebex.comic.boards.entity.DataModel;
import minebex.comic.boards.util.SQLdm;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

import yggh.resu.gfg.cchy.R;

public class TypesActivity extends AdActivity {
    private String title;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(minebex.comic.boards.R.id.rv)
    RecyclerView rv;
    private int type;//当前是哪个分类
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    private ArticleAdapter articleAdapter;
    private List<DataModel> models;
    private DataModel model;

    /**
     * The position becomes the "type" extra. A category is picked only when callers pass 0 to 9,
     * since loadDataNow has cases for those values alone.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, TypesActivity.class);
        intent.putExtra("type", position);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return minebex.comic.boards.R.layout.activity_types;
    }

    @Override
    protected void init() {
        // The default -1 is returned when the extra is absent, and it matches no case in
        // loadDataNow.
        type = getIntent().getIntExtra("type", -1);

        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle("");
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The first argument 3 equals the layout manager's span count, so the spacing is laid over
        // the same three columns. Both sizes are converted from dp to pixels for this screen's
        // density.
        rv.addItemDecoration(
                new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mContext, 10), QMUIDisplayHelper.dp2px(mContext, 20)));
        articleAdapter = new ArticleAdapter();
        rv.setAdapter(articleAdapter);
        articleAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The clicked row is kept in the model field and passed straight to the detail screen.
            model = articleAdapter.getItem(position);
            DetailActivity.showDetail(mContext,model);
        });
        loadData();
    }
    private void loadData() {
        // post runs loadDataNow in a later main-thread message, after init has returned, so the
        // database query still runs on the main thread.
        topBar.post(this::loadDataNow);
    }


    private void loadDataNow() {
        // Each case sets two separate things: the caption shown in the bar and the keyword used
        // for the query. They differ in eight of the ten cases; only 2 and 6 use the same text for
        // both. A value outside 0 to 9 leaves the caption empty, as set in init, and leaves title
        // at its current value.
        switch (type) {
            //科幻、纯爱、悬疑、热血、恋爱、搞笑、武侠、冒险、格斗、奇幻
            case 0:
                topBar.setTitle("科幻漫画");
                title = "科幻";
                break;
            case 1:
                topBar.setTitle("更多");
                title="纯爱";
                break;
            case 2:
                topBar.setTitle("悬疑");
                title="悬疑";
                break;
            case 3:
                topBar.setTitle("男生漫画");
                title="热血";
                break;
            case 4:
                topBar.setTitle("校园漫画");
                title="恋爱";
                break;
            case 5:
                topBar.setTitle("中二");
                title = "搞笑";
                break;
            case 6:
                topBar.setTitle("武侠");
                title = "武侠";
                break;
            case 7:
                topBar.setTitle("幽默");
                title = "冒险";
                break;
            case 8:
                topBar.setTitle("运动");
                title = "格斗";
                break;
            case 9:
                topBar.setTitle("电影");
                title = "奇幻";
                break;
        }
        models=SQLdm.queryComicData(title);
        // This method already runs on the main thread, so runOnUiThread performs the update at
        // once. setNewInstance replaces the adapter's list with the query result.
        runOnUiThread(()-> articleAdapter.setNewInstance(models));

    }
}
