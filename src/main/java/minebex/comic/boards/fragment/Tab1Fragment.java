/*
 * Drawing hub page with three entry points: a row of two tool tiles, a 3-column grid of DataModel
 * entries, and a qib1 button. Each tap records its choice in clickFun, model or type and starts a
 * video ad. fragmentAdClose then acts on the first choice found, in that order, after asking for
 * storage permission where needed. Tile 0 opens DrawActivity. Tile 1 launches the media picker,
 * whose result callback opens PsGraffitiActivity with the first picked image. The grid data is
 * queried on a background thread and handed back to the UI thread.
 */
package minebex.comic.boards.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import minebex.comic.boards.App;
import minebex.comic.boards.R;
import minebex.comic.boards.activity.DetailActivity;
import minebex.comic.boards.activity.DrawActivity;
import minebex.comic.boards.activity.PsGraffitiActivity;
import minebex.comic.boards.activity.TypesActivity;
import minebex.comic.boards.ad.AdFragment;
import minebex.comic.boards.adapter.Manhua1Adapter;
import minebex.comic.boards.adapter.ManhuaAdapter;
import minebex.comic.boards.decoration.GridSpaceItemDecoration;
import minebex.comic.boards.entity.DataModel;
import minebex.comic.boards.util.SQLdm;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quexin.pickmedialib.MyPermissionsUtils;
import com.welrira.media.picker.model.MediaPickerParameter;
import com.welrira.media.picker.result.contract.MediaPickerContract;

import java.util.Arrays;
import java.util.List;

public class Tab1Fragment extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.qib1)
    TextView qib1;
    @BindView(R.id.rv1)
    RecyclerView rv1;
    private ManhuaAdapter manhuaAdapter;
    private Manhua1Adapter manhua1Adapter;
    private DataModel model;
    private int type;
    /**
     * -1 means no tile was tapped. Otherwise it holds the tile position, 0 or 1 for the two tiles.
     */
    private int clickFun = -1;
    private ActivityResultLauncher<MediaPickerParameter> mPickerMedia;
    private Integer[] tiles = {R.mipmap.dz1_2, R.mipmap.dz1_3};
    private List<DataModel> models;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The launcher is registered in onAttach, because AndroidX requires
        // registerForActivityResult before the fragment is created. The result callback only acts
        // when something was picked.
        mPickerMedia = registerForActivityResult(new MediaPickerContract(), result -> {
            if (result.isPicker()) {
                switch (result.getRequestCode()) {

                    // Request code 1 comes from the tile at position 1, which passes its position
                    // as the code. Only the first picked item's path is used.
                    case 1:
                        PsGraffitiActivity.Companion.show(mActivity, result.getData().get(0).getPath());
                        break;
                }
            }
        });
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        manhuaAdapter = new ManhuaAdapter(Arrays.asList(tiles));
        rv.setAdapter(manhuaAdapter);
        manhuaAdapter.setOnItemClickListener((adapter, view, position) -> {
            this.clickFun = position;
            showVideoAd();
        });

        // Three columns. The decoration gets the same count, an 18 dp top padding and 20 dp
        // spacing, all converted to pixels for this screen.
        rv1.setLayoutManager(new GridLayoutManager(mContext, 3));
        int spaceCount = 3;
        int topPadding = QMUIDisplayHelper.dp2px(mContext, 18);
        int itemSpace = QMUIDisplayHelper.dp2px(mContext, 20);
        rv1.addItemDecoration(new GridSpaceItemDecoration(spaceCount, topPadding, itemSpace));
        manhua1Adapter = new Manhua1Adapter();

        rv1.setAdapter(manhua1Adapter);
        manhua1Adapter.setOnItemClickListener((adapter, view, position) -> {
            // The grid item is read from the adapter at tap time, so it reflects whatever list
            // loadData last set.
            this.model = manhua1Adapter.getItem(position);
            showVideoAd();
        });
        loadData();
        qib1.setOnClickListener(view -> {
            // Only the value 1 is stored here, and fragmentAdClose passes a fixed 1 to
            // TypesActivity.
            type = 1;
            showVideoAd();
        });
    }

    @Override
    protected void fragmentAdClose() {
        flFeed.post(() -> {
            // A tile choice wins over a grid choice, and a grid choice wins over the qib1 button.
            if (clickFun != -1) {
                if (clickFun != 0) {
                    // Both tile actions are handed to the permission helper as callbacks instead
                    // of running directly. The tile is kept, since clickFun is reset below before
                    // a dialog's grant runs the callback.
                    int tile = clickFun;
                    MyPermissionsUtils.requestPermissionsTurnHaveDialog(getChildFragmentManager(), mActivity, App.getContext().getString(R.string.permission_storage), () -> mPickerMedia.launch(new MediaPickerParameter().picture().requestCode(tile)), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    // Tile 0 skips the picker and opens the drawing screen once storage permission
                    // is granted.
                    MyPermissionsUtils.requestPermissionsTurnHaveDialog(getChildFragmentManager(), mActivity, App.getContext().getString(R.string.permission_storage), () -> startActivity(new Intent(getContext(), DrawActivity.class)), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

            } else {

                if (null != model) {
                    DetailActivity.showDetail(mContext, model);
                } else {
                    if (type != -1) TypesActivity.start(mContext, 1);

                }
            }
            // model and clickFun are cleared after every ad close, so a later close with no new
            // tap does not repeat a tile or grid action.
            model = null;
            clickFun = -1;
        });
    }

    private void loadData() {
        // The query runs on a plain thread to keep database work off the UI thread. Only the
        // adapter update is sent back through runOnUiThread.
        flFeed.post(() -> {
            new Thread(() -> {
                models = SQLdm.queryData();
                mActivity.runOnUiThread(() -> {
                    // Shows entries 4 to 39, which is 36 items, so the query must return at least
                    // 40 rows.
                    manhua1Adapter.setNewInstance(models.subList(4, 40));
                });
            }).start();
        });
    }
}
