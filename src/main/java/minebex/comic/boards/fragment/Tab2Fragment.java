/*
 * Dubbing page with three horizontal rows of audio samples. Tapping a sample stores it in
 * audioModel, sets clickFun to 1 and starts a video ad. When the ad closes, fragmentAdClose asks
 * for storage permission. Once permission is granted, it opens SelectVideoActivity with the
 * sample's url, a flag of 13 and a title, so the user can pick a video for it. A StopEvent from
 * EventBus makes the page run its own onStop.
 */
package minebex.comic.boards.fragment;

import android.Manifest;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import minebex.comic.boards.App;
import minebex.comic.boards.R;
import minebex.comic.boards.activity.SelectVideoActivity;
import minebex.comic.boards.ad.AdFragment;
import minebex.comic.boards.adapter.AudioAdapter;
import minebex.comic.boards.entity.AudioModel;
import minebex.comic.boards.entity.StopEvent;

import butterknife.BindView;

import com.quexin.pickmedialib.MyPermissionsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Tab2Fragment extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.rv2)
    RecyclerView rv2;
    @BindView(R.id.rv3)
    RecyclerView rv3;
    private AudioModel audioModel;
    private AudioAdapter audioAdapter;
    /**
     * Starts as an empty string. Only audioModel.url is sent to the next screen.
     */
    private String audioUrl = "";
    /**
     * -1 means no pending action, and 1 means an audio sample was tapped. Those are the only
     * values this class sets.
     */
    private int clickFun = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);
        rv1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Each row gets its own 15-entry slice (0–14, 15–29, 30–44), so getAudios must return at
        // least 45 entries.
        audioAdapter = new AudioAdapter(AudioModel.getAudios().subList(0, 15));
        rv1.setAdapter(audioAdapter);
        // audioAdapter is reassigned for each row and ends as the third row's adapter. The first two
        // handlers read from the adapter argument for that reason.
        audioAdapter.setOnItemClickListener((adapter, view, i) -> {
            audioModel = (AudioModel) adapter.getItem(i);
            clickFun = 1;
            showVideoAd();
        });

        rv2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        audioAdapter = new AudioAdapter(AudioModel.getAudios().subList(15, 30));
        rv2.setAdapter(audioAdapter);
        audioAdapter.setOnItemClickListener((adapter, view, i) -> {
            audioModel = (AudioModel) adapter.getItem(i);
            clickFun = 1;
            showVideoAd();
        });

        rv3.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        audioAdapter = new AudioAdapter(AudioModel.getAudios().subList(30, 45));
        rv3.setAdapter(audioAdapter);
        audioAdapter.setOnItemClickListener((adapter, view, i) -> {
            audioModel = audioAdapter.getItem(i);
            clickFun = 1;
            showVideoAd();
        });
    }

    @Override
    protected void fragmentAdClose() {
        flFeed.post(() -> {
            // An ad close that was not started by a sample tap does nothing.
            if (clickFun == -1) return;

            switch (clickFun) {

                case 1:
                    // The callback reads audioModel when it runs, so it sends the last tapped
                    // sample. audioModel is not cleared, so it is never null once any sample has
                    // been tapped.
                    MyPermissionsUtils.requestPermissionsTurnHaveDialog(getChildFragmentManager(), mActivity, App.getContext().getString(R.string.permission_storage), () -> {
                        Intent intent = new Intent(getContext(), SelectVideoActivity.class);
                        intent.putExtra("yinping", audioModel.url);
                        // These extras are the keys and values SelectVideoActivity receives: the
                        // sample url under yinping, flag 13 and the title.
                        intent.putExtra("flag", 13);
                        intent.putExtra("title", "动漫配音");
                        startActivity(intent);
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
            }
            // Reset so a later ad close does nothing without a new tap.
            clickFun = -1;
        });

    }

    /**
     * Delivered on the main thread. It calls the fragment's own onStop directly, running that stop
     * logic while the lifecycle state stays unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopPlay(StopEvent event) {
        onStop();
    }
}
