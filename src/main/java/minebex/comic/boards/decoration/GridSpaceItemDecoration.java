package minebex.comic.boards.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of itemSpace between the columns of a grid, none at its sides, and topSpace above each
 * row.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int topSpace;
    private final int itemSpace;

    public GridSpaceItemDecoration(int spanCount, int topSpace, int itemSpace) {
        this.spanCount = spanCount;
        this.topSpace = topSpace;
        this.itemSpace = itemSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // Each column gives up the same width: the left part of the gap before it, the right part
        // of the gap after it.
        outRect.left = column * itemSpace / spanCount;
        outRect.right = itemSpace - (column + 1) * itemSpace / spanCount;
        outRect.top = topSpace;
    }
}
