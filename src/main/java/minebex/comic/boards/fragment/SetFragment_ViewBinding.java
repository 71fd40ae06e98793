/*
 * View binder for SetFragment. The constructor looks up each view by id in the inflated layout and
 * stores the three typed fields on the fragment. It wires five clickable views to the fragment's
 * viewClick. References to those five views are kept so that unbind can detach their listeners and
 * clear the fragment's fields. A binder can be unbound only once.
 */
package minebex.comic.boards.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yggh.resu.gfg.cchy.R;

public class SetFragment_ViewBinding implements Unbinder {
  private SetFragment target;

  private View qibPersonalizedAdView;

  private View qibAdviceView;

  private View qibPrivateView;

  private View qibUserView;

  private View qibAboutView;

  public SetFragment_ViewBinding(final SetFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type. The
    // quoted description names the field in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.flFeed = Utils.findRequiredViewAsType(source, minebex.comic.boards.R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    View view;
    // The personalized-ad view is both a field and a click target, so it is looked up once, cast
    // for the field, and given a listener.
    view = Utils.findRequiredView(source, minebex.comic.boards.R.id.qib_personalized_ad, "field 'qibPersonalizedAd' and method 'viewClick'");
    target.qibPersonalizedAd = Utils.castView(view, minebex.comic.boards.R.id.qib_personalized_ad, "field 'qibPersonalizedAd'", ImageView.class);
    qibPersonalizedAdView = view;
    // DebouncingOnClickListener filters rapid repeat taps before it forwards the clicked view to
    // viewClick, where the switch on its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // The remaining four views are click targets only, so they are found but not cast or stored on
    // the fragment.
    view = Utils.findRequiredView(source, minebex.comic.boards.R.id.qib_advice, "method 'viewClick'");
    qibAdviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, minebex.comic.boards.R.id.qib_private, "method 'viewClick'");
    qibPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, minebex.comic.boards.R.id.qib_user, "method 'viewClick'");
    qibUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, minebex.comic.boards.R.id.qib_about, "method 'viewClick'");
    qibAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetFragment target = this.target;
    // target is nulled first, so a second unbind fails with IllegalStateException instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.flFeed = null;
    target.qibPersonalizedAd = null;

    // Listeners are removed so the views no longer hold a reference to the fragment through the
    // click callbacks.
    qibPersonalizedAdView.setOnClickListener(null);
    qibPersonalizedAdView = null;
    qibAdviceView.setOnClickListener(null);
    qibAdviceView = null;
    qibPrivateView.setOnClickListener(null);
    qibPrivateView = null;
    qibUserView.setOnClickListener(null);
    qibUserView = null;
    qibAboutView.setOnClickListener(null);
    qibAboutView = null;
  }
}
