/*
 * Holds the ad settings as static fields read by AdActivity and AdFragment. These include on/off
 * switches, ad unit ids with getters and setters, and the current ad mode kept in vacation.
 * isHuawei reads the channel string resource, and getSplashCodeId uses it to choose which splash
 * id to return. Setters overwrite a value for every later getter call, with no check on the input.
 */
package minebex.comic.boards.ad;

import android.text.TextUtils;

import minebex.comic.boards.App;
import minebex.comic.boards.R;

/**
 * 所有广告相关的参数配置
 */

public class AdConfig {
    //友盟统计ID
    public static String UmengId = "YOUR_UMENG_APP_KEY";


    /**
     * 第三方广告应用id
     */
    private static String AD_APP_ID ="1";
    /**
     * 是否展示广告
     * */
    public static boolean isShowAd = true;
    /**
     * 是否展示开屏广告
     * */
    public static boolean isShowSplashAd = true;
    /**
     * 广告全部禁用
     * */
    public static boolean adDisable = false;
    public static final String AD_LOG_TAG = "广告TAG";

    /**
     * 开屏广告ID
     */
    private static String SplashCodeId ="";
    /**
     * Read only by getSplashCodeId, and used only off the Huawei channel when it is non-empty.
     */
    private static String SplashCodeId_other = "";
    /**
     * 视频广告ID
     */
    private static String VideoCodeId ="";
    /**
     * 插屏广告ID
     */
    private static String DialogCodeId ="";
    /**
     * banner广告ID
     */
    private static String BannerCodeId ="";
    private static String BannerCodeId_600x150 ="";
    /**
     * feed广告ID
     */
    private static String FeedCodeId ="";


    //广告模式 0上班 1下班 2节假日 3无开屏 4无弹屏 5无banner
    public static final int VACATION_WORKING = 0;
    public static final int VACATION_OFF_WORK = 1;
    public static final int VACATION_HOLIDAY = 2;
    public static final int VACATION_OFF_WORK_NOSPLASHAD = 3;
    public static final int VACATION_OFF_WORK_NOPOPAD = 4;
    public static final int VACATION_OFF_WORK_NOBANNERAD = 5;
    /**
     * Starts in off-work mode (1). AdActivity and AdFragment compare it with the constants above
     * on each call to decide which ads to skip.
     */
    public static int vacation = VACATION_OFF_WORK ;//节假日


    public static String getAdAppId() {
        return AD_APP_ID;
    }

    /**
     * On the Huawei channel SplashCodeId is returned even when the other id is set. On any other
     * channel a non-empty SplashCodeId_other wins, and otherwise SplashCodeId is used.
     */
    public static String getSplashCodeId() {
        if(isHuawei()){//华为渠道使用单独的开屏广告ID
            return SplashCodeId;
        }else if(!TextUtils.isEmpty(SplashCodeId_other)){//配置了其他开屏广告ID时优先使用
            return SplashCodeId_other;
        }else{
            return SplashCodeId;
        }

    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }
    public static String getDialogCodeId() {
        return DialogCodeId;
    }
    public static String getBannerCodeId() {
        return BannerCodeId;
    }



    public static void setAdAppId(String adAppId) {
        AdConfig.AD_APP_ID = adAppId;
    }

    public static void setSplashCodeId(String codeId) {
        AdConfig.SplashCodeId = codeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        AdConfig.VideoCodeId = videoCodeId;
    }
    public static void setDialogCodeId(String dialogCodeId) {
        AdConfig.DialogCodeId = dialogCodeId;
    }
    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.BannerCodeId = bannerCodeId;
    }

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        BannerCodeId_600x150 = bannerCodeId_600x150;
    }

    public static String getFeedCodeId() {
        return FeedCodeId;
    }

    public static void setFeedCodeId(String feedCodeId) {
        FeedCodeId = feedCodeId;
    }
    public static boolean isHuawei(){
        // The comparison is exact and case-sensitive, and the resource is re-read on every call,
        // reached through App.getContext().
        return  "huawei".equals(App.getContext().getString(R.string.channel));
    }

}
