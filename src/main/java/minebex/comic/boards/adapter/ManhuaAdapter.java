/*
 * Each item is a drawable resource id set straight into iv_tile. The public constructor uses
 * item_tile; the protected one lets a subclass supply its own layout, which must also have an
 * iv_tile view.
 */
package minebex.comic.boards.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import minebex.comic.boards.R;

/**
 * A row of tiles, each an image resource.
 */
public class ManhuaAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ManhuaAdapter(List<Integer> data) {
        this(R.layout.item_tile, data);
    }

    protected ManhuaAdapter(int layout, List<Integer> data) {
        super(layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_tile, item);
    }
}
