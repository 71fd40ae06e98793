package minebex.comic.boards.adapter;

import java.util.List;

import minebex.comic.boards.R;

/**
 * The home page's cover-flow tiles, larger than a row's.
 */
public class CoverFlowAdapter extends ManhuaAdapter {

    public CoverFlowAdapter(List<Integer> data) {
        super(R.layout.item_cover, data);
    }
}
