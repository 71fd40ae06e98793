package minebex.comic.boards.ad;

import android.content.Context;
import android.content.SharedPreferences;

import minebex.comic.boards.App;

/**
 * Stand-in for the ad service's holder, which is not rebuilt here: keeps the personalised-ads
 * choice, on until it is turned off.
 */
public class TTAdManagerHolder {

    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("ad", Context.MODE_PRIVATE);
    }

    public static boolean getNoticeState() {
        return preferences().getBoolean("personalized", true);
    }

    public static void updateNotice(boolean open) {
        preferences().edit().putBoolean("personalized", open).apply();
    }
}
