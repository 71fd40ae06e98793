package com.video.playerplug;

import android.content.Context;

/**
 * Stand-in for the NiceVideoPlayer library: the controller carries the title the player shows.
 */
public class TxVideoPlayerController {

    private String title = "";

    public TxVideoPlayerController(Context context) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    String getTitle() {
        return title;
    }
}
