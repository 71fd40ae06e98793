/*
 * Home page with a looping cover-flow of five fixed tiles and a banner of database entries. Each
 * tap first records what was chosen, either a tile index in type or a DataModel in model, and then
 * starts a video ad. When the ad closes, fragmentAdClose opens the matching screen and clears both
 * fields. Because of this, nothing opens until an ad close follows a tap.
 */
package minebex.comic.boards.fragment;

import android.widget.FrameLayout;

import minebex.comic.boards.R;
import minebex.comic.boards.activity.DetailActivity;
import minebex.comic.boards.activity.TypesActivity;
import minebex.comic.boards.ad.AdFragment;
import minebex.comic.boards.adapter.CoverFlowAdapter;
import minebex.comic.boards.adapter.ImageTitleAdapter;
import minebex.comic.boards.entity.DataModel;
import minebex.comic.boards.util.SQLdm;
import minebex.comic.boards.view.RecyclerCoverFlow;

import butterknife.BindView;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.Arrays;
import java.util.List;

public class Page1Fragment extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    private CoverFlowAdapter cfAdapter;
    @BindView(R.id.rcf)
    RecyclerCoverFlow rcf;
    @BindView(R.id.banner)
    Banner banner;
    private DataModel model;
    /**
     * -1 means no tile was chosen. Otherwise it holds the tapped cover-flow position, 0 to 4 for
     * the five tiles.
     */
    private int type = -1;
    private List<DataModel> models;
    private Integer[] tiles = {R.mipmap.main1_fun01, R.mipmap.main1_fun02,
            R.mipmap.main1_fun03, R.mipmap.main1_fun04,
            R.mipmap.main1_fun05};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page1;
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);
        cfAdapter = new CoverFlowAdapter(Arrays.asList(tiles));
        rcf.setAdapter(cfAdapter);
        rcf.setLoop();
        rcf.set3DItem(true);
        rcf.setAlphaItem(true);
        rcf.setIntervalRatio(0.5f);
        cfAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tile position is passed on unchanged as the type for TypesActivity; for example,
            // the third tile gives type 2.
            type = position;
            showVideoAd();
        });

        // Shows entries 15 to 29 of the query, which is 15 items, so queryData must return at
        // least 30 rows.
        ImageTitleAdapter imageTitleAdapter = new ImageTitleAdapter(SQLdm.queryData().subList(15, 30));
        banner.setAdapter(imageTitleAdapter);
        // The banner advances every 5000 ms.
        banner.setLoopTime(5000);
        banner.setBannerGalleryEffect(20, 28);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The banner passes its own data item, and that item is a DataModel from the list
                // given to ImageTitleAdapter.
                model = (DataModel) data;
                showVideoAd();
            }
        });
    }

    @Override
    protected void fragmentAdClose() {
        flFeed.post(() -> {
            // A banner choice wins over a tile choice. Both fields are reset afterwards, so a
            // later ad close with no new tap opens nothing.
            if (null != model) {
                DetailActivity.showDetail(mContext, model);
            } else {
                if (type != -1) {
                    TypesActivity.start(mContext, type);
                }
            }
            model = null;
            type = -1;
        });
    }
}
