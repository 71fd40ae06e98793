package com.qmuiteam.qmui.arch;

import android.app.Application;

/**
 * Stand-in for QMUI's arch module. The SwipeBackLayout here only closes its own activity and
 * shows none below it, so no stack of activities is kept and start-up has nothing to register.
 */
public class QMUISwipeBackActivityManager {

    public static void init(Application application) {
    }
}
