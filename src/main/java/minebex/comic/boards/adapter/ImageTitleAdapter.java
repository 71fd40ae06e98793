/*
 * The banner library asks onCreateHolder for a holder per page view and onBindView for each page;
 * the holder looks up its two views once, so binding only loads the cover through Glide and sets
 * the title.
 */
package minebex.comic.boards.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import minebex.comic.boards.R;
import minebex.comic.boards.entity.DataModel;

/**
 * The home banner's pages: a comic's cover with its title. A click hands the comic on.
 */
public class ImageTitleAdapter extends BannerAdapter<DataModel, ImageTitleAdapter.Holder> {

    public ImageTitleAdapter(List<DataModel> data) {
        super(data);
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the view itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false));
    }

    @Override
    public void onBindView(Holder holder, DataModel data, int position, int size) {
        // Glide.with(itemView) ties the load to the lifecycle of the view's host.
        Glide.with(holder.itemView).load(data.getCover()).into(holder.cover);
        holder.title.setText(data.getTitle());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        Holder(@NonNull View view) {
            super(view);
            cover = view.findViewById(R.id.iv_cover);
            title = view.findViewById(R.id.tv_title);
        }
    }
}
