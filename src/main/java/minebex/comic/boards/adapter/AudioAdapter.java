/*
 * Binds each AudioModel's name field to tv_name in item_audio; the list given to the constructor
 * becomes the adapter's data.
 */
package minebex.comic.boards.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import minebex.comic.boards.R;
import minebex.comic.boards.entity.AudioModel;

/**
 * A row of sound clips, by name.
 */
public class AudioAdapter extends BaseQuickAdapter<AudioModel, BaseViewHolder> {

    public AudioAdapter(List<AudioModel> data) {
        super(R.layout.item_audio, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AudioModel item) {
        holder.setText(R.id.tv_name, item.name);
    }
}
