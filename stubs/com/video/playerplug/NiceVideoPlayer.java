package com.video.playerplug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Stand-in for the NiceVideoPlayer library, which no registry serves: playback is handed on to
 * JiaoZi's JzvdStd, the platform's own media player.
 */
public class NiceVideoPlayer extends FrameLayout {

    private final JzvdStd player;
    private String url;
    private Map<String, String> headers;
    private TxVideoPlayerController controller;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new JzvdStd(context);
        addView(player, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Only the platform's player (222) is here, so every type plays with it.
     */
    public void setPlayerType(int playerType) {
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        this.controller = controller;
    }

    public void start() {
        JZDataSource source = new JZDataSource(url, controller == null ? "" : controller.getTitle());
        if (headers != null) source.headerMap = new HashMap<>(headers);
        player.setUp(source, Jzvd.SCREEN_NORMAL);
        player.startVideo();
    }

    public boolean isFullScreen() {
        return player.screen == Jzvd.SCREEN_FULLSCREEN;
    }

    public void exitFullScreen() {
        player.gotoNormalScreen();
    }
}
