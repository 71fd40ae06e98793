/*
 * Serves as the base for activities that show ads. It registers with EventBus for the screen's
 * life, asks AdManager for video, popup, banner and feed ads according to AdConfig, and turns
 * ad-closed events into the adCloseCallBack hook. The static fields are shared by every activity,
 * and curVideoClass is also written by AdFragment, so the popup time limit and the pending video
 * requester apply app-wide.
 */
package minebex.comic.boards.ad;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import minebex.comic.boards.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {
    /**
     * 二级页面广告间隔
     **/
    public static long AdDelay = 1000 * 60 * 60;
    //是否开启单个视频模式
    public static boolean onlyOneVideo = true;
    /**
     * Holds the class name of whichever activity or fragment last asked for a video ad. adClose
     * compares it with its own class name, so only that requester runs its callback, and then
     * clears it.
     */
    public static String curVideoClass;//当前视频
    /**
     * Holds the time in ms of the last second-page ad round. With AdDelay (1000*60*60 = 3,600,000
     * ms) it limits rounds app-wide; for example, a page opened 30 minutes after the last round
     * gives 1,800,000 < 3,600,000 and shows nothing.
     */
    public static long lastShowDialog = 0;
    public static long lastWatchVideo = 0;
    protected boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, and EventBus accepts it only because the class has
        // @Subscribe methods below.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reaches adCloseCallBack in one of two ways. It is called at once when ads are disabled, or
     * on the Huawei channel outside holiday mode. When an ad is requested, it is called later
     * through adClose, once an ADCloseEvent arrives while this class is still recorded.
     */
    public void showVideoAd() {
        if (AdConfig.adDisable) {
            adCloseCallBack();
            return;
        }
        // Set before the request, so the close event can match this class whenever it comes.
        curVideoClass = getClass().getName();
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(this).showVideoAdOnce();
        } else {
            if (AdConfig.isHuawei()) {
                adCloseCallBack();
            } else {
                AdManager.getInstance().setActivity(this).showVideoAdOnce();
            }
        }

    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    //广告显示，可以关闭的情况下会回调
    protected void adCloseCallBack() {

    }

    //加载插屏广告
    private void loadDialogAd() {
        // The empty branch skips the popup in working mode, and on the Huawei channel in no-popup
        // mode. Otherwise isShowDialog is set before loading starts.
        if (AdConfig.vacation == AdConfig.VACATION_WORKING || (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD)) {
        } else {
            isShowDialog = true;
            AdManager.getInstance().setActivity(this).loadDialogAdNew();
        }
    }


    /**
     * 在二级页面发起广告请求
     */
    private void showBannerAd(ViewGroup container) {
        // The empty branch skips the banner only on the Huawei channel in no-banner mode.
        if (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOBANNERAD) {
        } else {
            AdManager.getInstance().setActivity(this).showBannerBottom(container);
        }
    }

    //在二级页面展示插屏和bannder
    //有banner广告的第二个页面调用
    protected void showSecondPageAd_TwoBanner(ViewGroup adContainer, ViewGroup adContent) {
        if (AdConfig.adDisable) {
            return;
        }
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            // The timestamp is taken before loading, so the hour starts even when loadDialogAd or
            // showBannerAd end up showing nothing.
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();
            // In working mode only adContainer gets a banner; in every other mode adContent gets
            // one as well.
            if (AdConfig.vacation == AdConfig.VACATION_WORKING) {

            } else {
                showBannerAd(adContent);
            }
            showBannerAd(adContainer);
        }

    }

    //有一个banner广告的第二个页面调用
    protected void showSecondPage_OneBanner(ViewGroup container) {
        if (AdConfig.adDisable) {
            return;
        }
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();
            showBannerAd(container);
        }

    }

    protected void showFeedAd(ViewGroup container) {
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance().setActivity(this).loadExpressAd(container);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        // Every registered activity and fragment receives each close event, and the class-name
        // match limits the callback to the one that asked.
        if (getClass().getName().equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }
}
