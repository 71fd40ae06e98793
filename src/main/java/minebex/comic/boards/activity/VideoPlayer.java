/*
 * Plays one video from a URL given in the launching intent, with the same title in the top bar and
 * in the player's controller. playVideo packs the title and URL as extras, and initVideoPlayer
 * reads them, then sets up and starts the player. The player is released through its shared
 * manager when the screen stops or is destroyed. Back leaves full screen before it closes the
 * screen.
 */
package minebex.comic.boards.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import minebex.comic.boards.ad.AdActivity;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.playerplug.NiceVideoPlayer;
import com.video.playerplug.NiceVideoPlayerManager;
import com.video.playerplug.TxVideoPlayerController;

import yggh.resu.gfg.cchy.R;

public class VideoPlayer extends AdActivity {

    @BindView(R.id.bannerView)
    ViewGroup bannerView;
    @BindView(minebex.comic.boards.R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(minebex.comic.boards.R.id.video_player)
    NiceVideoPlayer videoPlayer;

    /**
     * The uri argument is stored under the "url" key, the key initVideoPlayer reads back.
     */
    public static void playVideo(Context context, String title, String uri) {
        Intent intent = new Intent(context, VideoPlayer.class);
        intent.putExtra("title",title);
        intent.putExtra("url",uri);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return minebex.comic.boards.R.layout.activity_player_video;
    }

    @Override
    protected void init() {
        initVideoPlayer();
    }

    private void initVideoPlayer() {
        String title=getIntent().getStringExtra("title");
        String url=getIntent().getStringExtra("url");
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        videoPlayer.setPlayerType(222);
        // The steps run in order: source, then controller, then start. This way the controller and
        // its title are attached before playback begins.
        videoPlayer.setUp(url, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    @Override
    protected void onDestroy() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // While in full screen, back only returns the player to its normal size, and a second back
        // reaches the base handling.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
        } else {
            super.doOnBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here as well as in onDestroy frees the manager's current player as soon as the
        // screen is hidden, not only once the activity is destroyed.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }


}
