/*
 * Binds each DataModel to item_comic: Glide loads getCover() into iv_cover and the title goes to
 * tv_title. The no-argument constructor starts with no data.
 */
package minebex.comic.boards.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import minebex.comic.boards.R;
import minebex.comic.boards.entity.DataModel;

/**
 * A grid of comics: cover and title.
 */
public class ArticleAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public ArticleAdapter() {
        super(R.layout.item_comic);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataModel item) {
        // into() on a reused view replaces any load still pending for it.
        Glide.with(getContext()).load(item.getCover()).into((ImageView) holder.getView(R.id.iv_cover));
        holder.setText(R.id.tv_title, item.getTitle());
    }
}
