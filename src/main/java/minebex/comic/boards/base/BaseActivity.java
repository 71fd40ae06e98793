/*
 * Base screen for the app's activities. onCreate sets the status bar style and the slide-in
 * animation, inflates the subclass's layout, binds views with ButterKnife and then calls the
 * subclass's init. Subclasses supply the layout id and init, and may override isStatusTextBlack,
 * setContentViewBefore and turnSystemPermissionBack. The activity also holds at most one loading
 * dialog and one timed tip dialog in fields, replacing the old one whenever a new one is shown.
 * onDestroy cancels both dialogs and removes the activity from EventBus.
 */
package minebex.comic.boards.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import minebex.comic.boards.R;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    public static final int TIP_DURATION = 1000;

    /**
     * Both fields point at this instance and are set in onCreate before init runs, so subclass
     * code can rely on them from init onward.
     */
    public Context mContext;
    public BaseActivity activity;
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the default false from isStatusTextBlack, the status bar gets dark mode.
        if (isStatusTextBlack())
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        else
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        mContext = this;
        activity = this;
        // This enter animation is paired with the back_enter/back_exit animations that finish
        // applies.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Order matters: setContentViewBefore runs before the layout is inflated, ButterKnife.bind
        // needs the inflated views, and init runs last so every bound field is already set.
        setContentViewBefore();
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        init();
    }

    protected boolean isStatusTextBlack() {
        return false;
    }

    protected abstract void init();

    protected abstract int getContentViewId();

    /**
     * Called from onActivityResult when the permission library's request code comes back. The
     * default only logs.
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // XXPermissions' request code routes back into turnSystemPermissionBack. Other codes are
        // left to subclasses.
        if (requestCode == XXPermissions.REQUEST_CODE) turnSystemPermissionBack();
    }

    /**
     * 设置布局之前调用
     */
    protected void setContentViewBefore() {

    }

    /**
     * 注册订阅事件
     */
    protected void registerEventBus() {
        // Registration is opt-in, so subclasses call this themselves. The isRegistered check makes
        // a second call harmless, because EventBus throws when an object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The guard lets activities that never called registerEventBus reach super.onDestroy
        // without an EventBus error.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Both dialogs are cancelled and their fields nulled here even if hideLoading or a timed
        // dismiss already closed them, so no dialog outlives the activity.
        if (null != tipDialog) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (null != loadingDialog) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so the back animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    //加载
    protected void showLoading(String text) {
        // Only the latest loading dialog is tracked, so an earlier one is closed before it is
        // replaced.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text)
                .create();
        loadingDialog.show();
    }

    //不可取消的加载框
    protected void showLoadingC() {
        // An empty string gives a spinner with no tip word.
        showLoadingC("");
    }

    //不可取消的加载框
    protected void showLoadingC(String text) {
        hideLoading();
        // create(false) marks the dialog as not cancelable, which is the only difference from
        // showLoading.
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text)
                .create(false);
        loadingDialog.show();
    }

    //加载完成
    public void hideLoading() {
        // Only dismisses and keeps the reference, so calls with nothing shown do nothing harmful.
        // The field is cleared only in onDestroy.
        if (null != loadingDialog) loadingDialog.dismiss();
    }

    //信息上做相应提示
    public void showErrorTip(View view, String tipWord) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(tipWord)
                .create();
        tipDialog.show();
        // The tip closes itself after TIP_DURATION ms (1 s), posted on the given view's queue; a
        // newer tip keeps its own full second.
        view.postDelayed(tipDialog::dismiss, TIP_DURATION);
    }

    protected void showSuccessTip(View view, String tipWord) {
        dismissTip();
        // Same flow as showErrorTip, only with the success icon. The info and no-icon variants
        // below differ in the same way.
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(tipWord)
                .create();
        tipDialog.show();
        view.postDelayed(tipDialog::dismiss, TIP_DURATION);
    }

    public void showNormalTip(View view, String tipWord) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(tipWord)
                .create();
        tipDialog.show();
        view.postDelayed(tipDialog::dismiss, TIP_DURATION);
    }

    protected void showNoIconTip(View view, String tipWord) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING)
                .setTipWord(tipWord)
                .create();
        tipDialog.show();
        view.postDelayed(tipDialog::dismiss, TIP_DURATION);
    }

    private void dismissTip() {
        // Closes the tip still on screen before a new one replaces it, so onDestroy cancels the
        // only open one.
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
