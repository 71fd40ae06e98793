/*
 * Connects Page1Fragment's feed frame, cover flow and banner fields to views found under a root
 * view, and sets them back to null on unbind so the fragment no longer holds them.
 */
package minebex.comic.boards.fragment;

import android.view.View;
import android.widget.FrameLayout;

import minebex.comic.boards.R;
import minebex.comic.boards.view.RecyclerCoverFlow;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

/**
 * Binds Page1Fragment's three views. Clicks are wired in code.
 */
public class Page1Fragment_ViewBinding implements Unbinder {
  private Page1Fragment target;

  public Page1Fragment_ViewBinding(Page1Fragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type, so the
    // layout must contain all three.
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.rcf = Utils.findRequiredViewAsType(source, R.id.rcf, "field 'rcf'", RecyclerCoverFlow.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    Page1Fragment target = this.target;
    // Target is cleared on the first unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flFeed = null;
    target.rcf = null;
    target.banner = null;
  }
}
