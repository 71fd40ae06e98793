/*
 * View binder for Tab1Fragment. The constructor finds the four views by id and stores them, typed,
 * on the fragment. No click listeners are set here, because the fragment wires its own. unbind
 * clears the four fields and throws IllegalStateException if it is called a second time.
 */
package minebex.comic.boards.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import minebex.comic.boards.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Tab1Fragment_ViewBinding implements Unbinder {
  private Tab1Fragment target;

  public Tab1Fragment_ViewBinding(Tab1Fragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view is not of the expected
    // class.
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.qib1 = Utils.findRequiredViewAsType(source, R.id.qib1, "field 'qib1'", TextView.class);
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Tab1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flFeed = null;
    target.rv = null;
    target.qib1 = null;
    target.rv1 = null;
  }
}
