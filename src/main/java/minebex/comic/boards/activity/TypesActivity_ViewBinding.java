/*
 * Fills TypesActivity's three view fields by looking up each id under a root view, and clears them
 * again on unbind. The ids come from two different R classes, and each must match the one named in
 * the activity's annotations.
 */
package minebex.comic.boards.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yggh.resu.gfg.cchy.R;

public class TypesActivity_ViewBinding implements Unbinder {
  private TypesActivity target;

  public TypesActivity_ViewBinding(TypesActivity target) {
    // With no root given, the window's decor view is searched, and it holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public TypesActivity_ViewBinding(TypesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, minebex.comic.boards.R.id.rv, "field 'rv'", RecyclerView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TypesActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rv = null;
    target.bannerView = null;
  }
}
