/*
 * Gives fragments the same video-ad and feed-ad requests as AdActivity, using the hosting activity
 * for AdManager. It shares AdActivity.curVideoClass with the activities, so one pending video
 * requester is tracked across both, and a later request replaces an earlier one. Close events
 * arrive through EventBus between onCreate and onDestroy and are turned into the fragmentAdClose
 * hook.
 */
package minebex.comic.boards.ad;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import minebex.comic.boards.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//控制所有关于广告接口实现的地方
public abstract class AdFragment extends BaseFragment {

    /**
     * 是否是后台加载插屏广告
     */
    private boolean isShowDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Makes the same choice as AdActivity.showVideoAd. requireActivity throws if the fragment is
     * not attached, so call this only while the fragment is attached.
     */
    protected void showVideoAd() {
        if (AdConfig.adDisable) {
            fragmentAdClose();
        } else {
            // Stores the fragment's own class name, so adClose can tell a fragment apart from the
            // activity that hosts it.
            AdActivity.curVideoClass = this.getClass().getName();
            if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
                AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
            } else {
                if (AdConfig.isHuawei()) {
                    fragmentAdClose();
                } else {
                    AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
                }
            }
        }
    }

    //广告退出或者播放完毕回调
    protected void fragmentAdClose() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        // Every registered subscriber gets the event, but only the class recorded as the requester
        // clears the record and runs fragmentAdClose.
        if (getClass().getName().equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }


    /**
     * Fragment加载feed广告
     */
    protected void showFeedAd(ViewGroup container) {
        // Unlike AdActivity.showFeedAd, this skips the feed in working mode and, on the Huawei
        // channel, in no-popup mode. adDisable is checked only after those two cases.
        if (AdConfig.vacation == AdConfig.VACATION_WORKING || (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD)) {
        } else {
            if (AdConfig.adDisable) {
                return;
            }
            AdManager.getInstance().setActivity(requireActivity()).loadExpressAd(container);
        }
    }

    @Override
    public void showToast(String message) {
        // requireActivity supplies the context and throws if the fragment is detached.
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
    }


}
