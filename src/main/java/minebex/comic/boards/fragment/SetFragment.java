/*
 * Settings page. It shows a feed ad and routes taps on its rows to the about, feedback, privacy
 * and user-terms screens. It also toggles personalized ads. The toggle icon is drawn from
 * TTAdManagerHolder.getNoticeState() when the page starts and on each tap. The state is then
 * flipped through updateNotice, and a toast confirms the new setting.
 */
package minebex.comic.boards.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import minebex.comic.boards.R;
import minebex.comic.boards.activity.AboutActivity;
import minebex.comic.boards.activity.FeedbackActivity;
import minebex.comic.boards.activity.PrivacyActivity;
import minebex.comic.boards.ad.AdFragment;
import minebex.comic.boards.ad.TTAdManagerHolder;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SetFragment extends AdFragment {

    /**
     * This id comes from the yggh.resu.gfg.cchy R class. The other ids come from
     * minebex.comic.boards.R.
     */
    @BindView(yggh.resu.gfg.cchy.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.qib_personalized_ad)
    ImageView qibPersonalizedAd;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set;
    }

    @Override
    protected void init() {
        // The icon reflects the stored state when the page opens, so it matches after the app
        // restarts.
        if (TTAdManagerHolder.getNoticeState())
            qibPersonalizedAd.setImageResource(R.mipmap.set_personalized_open);
        else
            qibPersonalizedAd.setImageResource(R.mipmap.set_personalized_closed);
        showFeedAd(flFeed);
    }

    /**
     * viewClick handles every id listed here, and a view id outside the list falls through the
     * switch and does nothing.
     */
    @OnClick({R.id.qib_advice, R.id.qib_private, R.id.qib_user, R.id.qib_about, R.id.qib_personalized_ad})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_about:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.qib_advice:
                startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case R.id.qib_personalized_ad:

                // The stored state is read again on each tap rather than cached, so the icon, the
                // setting and the toast always change together to the opposite of the current
                // value.
                if (TTAdManagerHolder.getNoticeState()) {
                    qibPersonalizedAd.setImageResource(R.mipmap.set_personalized_closed);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(mActivity, "个性化广告已关闭", Toast.LENGTH_SHORT).show();

                } else {
                    qibPersonalizedAd.setImageResource(R.mipmap.set_personalized_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(mActivity, "个性化广告已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.qib_private:
                // The two legal rows open the same activity and differ only in the second
                // argument: 0 for qib_private and 1 for qib_user.
                PrivacyActivity.showRule(mActivity, 0);
                break;
            case R.id.qib_user:
                PrivacyActivity.showRule(mActivity, 1);
                break;
        }
    }
}
