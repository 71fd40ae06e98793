package com.video.playerplug;

import cn.jzvd.Jzvd;

/**
 * Stand-in for the NiceVideoPlayer library: releases whatever JiaoZi's player is playing.
 */
public class NiceVideoPlayerManager {

    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    public void releaseNiceVideoPlayer() {
        Jzvd.releaseAllVideos();
    }
}
