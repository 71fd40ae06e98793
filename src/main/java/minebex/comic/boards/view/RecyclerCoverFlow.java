/*
 * Lays out a RecyclerView's items on one horizontal line, with one scroll offset deciding which
 * item is centred. The layout manager keeps that offset and measures only item 0 to size every
 * slot. On each layout or scroll it rebuilds the visible window: it scraps all children, adds
 * those within reach of the centre farthest first, and sets scale, rotation and alpha from each
 * item's distance. The setters change manager flags and request a layout; when scrolling stops,
 * the view scrolls the remainder to the nearest whole interval.
 */
package minebex.comic.boards.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal cover flow. The centre item shows at full size; the others shrink with their
 * distance and overlap, each interval ratio of an item's width from the next. set3DItem turns the
 * side items about their vertical axis, setAlphaItem fades them, and setLoop lets scrolling wrap
 * around the ends. A scroll settles with an item at the centre.
 */
public class RecyclerCoverFlow extends RecyclerView {

    private final CoverFlowLayoutManager manager = new CoverFlowLayoutManager();

    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(manager);
    }

    /**
     * Looping can only be switched on here. The offset is kept as it is and is wrapped on the next
     * scroll.
     */
    public void setLoop() {
        manager.loop = true;
        manager.requestLayout();
    }

    public void set3DItem(boolean item3D) {
        manager.item3D = item3D;
        manager.requestLayout();
    }

    public void setAlphaItem(boolean alphaItem) {
        manager.alphaItem = alphaItem;
        manager.requestLayout();
    }

    public void setIntervalRatio(float intervalRatio) {
        manager.intervalRatio = intervalRatio;
        manager.requestLayout();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            int interval = manager.interval();
            // Rounds the offset to the nearest multiple of the interval. With interval 100, offset
            // 240 gives round(2.4) = 2, so rest is -40 and the view scrolls 40 back. Offset 260
            // gives +40.
            int rest = Math.round((float) manager.offset / interval) * interval - manager.offset;
            if (rest != 0) smoothScrollBy(rest, 0);
        }
    }

    static class CoverFlowLayoutManager extends LayoutManager {

        boolean loop;
        boolean item3D;
        boolean alphaItem;
        /**
         * At 0.5, neighbouring slots sit half an item width apart, so items overlap by half.
         */
        float intervalRatio = 0.5f;
        /** How far the flow has scrolled: item i is at the centre when offset is i intervals. */
        int offset;
        private int itemWidth;
        private int itemHeight;

        @Override
        public LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public boolean canScrollHorizontally() {
            return true;
        }

        /**
         * The interval is at least 1, so divisions by it never hit zero, even before an item is
         * measured and itemWidth is still 0. An item width of 300 at ratio 0.5 gives 150.
         */
        int interval() {
            return Math.max(1, Math.round(itemWidth * intervalRatio));
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            if (getItemCount() == 0) {
                removeAndRecycleAllViews(recycler);
                return;
            }
            // Every slot takes item 0's measured size.
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            itemHeight = getDecoratedMeasuredHeight(first);
            recycler.recycleView(first);
            // Without looping, the offset is clamped to the last item's position so a shrunken
            // list still centres a real item.
            if (!loop) offset = Math.min(offset, (getItemCount() - 1) * interval());
            fill(recycler);
        }

        @Override
        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            if (getItemCount() == 0) return 0;
            int interval = interval();
            int target = offset + dx;
            if (loop) {
                // Looping keeps the offset in [0, count × interval) and reports the full dx as
                // consumed. With 5 items at interval 100, offset 450 plus dx 80 wraps to 30.
                offset = Math.floorMod(target, getItemCount() * interval);
            } else {
                target = Math.max(0, Math.min((getItemCount() - 1) * interval, target));
                // Only the clamped part is reported as consumed; returning less than requested
                // tells RecyclerView an end was reached.
                dx = target - offset;
                offset = target;
            }
            fill(recycler);
            return dx;
        }

        private void fill(Recycler recycler) {
            detachAndScrapAttachedViews(recycler);
            int count = getItemCount();
            float interval = interval();
            // The centre is the fractional position at the middle: offset 240 at interval 100
            // gives 2.4.
            float centre = offset / interval;
            // Reach counts the intervals from the middle to just past an edge. A 1080-wide view
            // with 300-wide items at interval 150 gives ceil(690 / 150) = 5, so from = -3 and to =
            // 8.
            int reach = (int) Math.ceil((getWidth() + itemWidth) / 2f / interval);
            int from = (int) Math.floor(centre) - reach;
            int to = (int) Math.ceil(centre) + reach;
            // With looping, positions outside the list are kept and mapped by floorMod below.
            if (!loop) {
                from = Math.max(0, from);
                to = Math.min(count - 1, to);
            }
            // The farthest items are added first, so the centre one is drawn over them.
            List<Integer> order = new ArrayList<>();
            for (int i = from; i <= to; i++) order.add(i);
            // List.sort is stable, so positions at equal distance, such as 1 and 3 around 2, keep
            // ascending order.
            order.sort((a, b) -> Float.compare(Math.abs(b - centre), Math.abs(a - centre)));
            for (int i : order) {
                float distance = i - centre;
                View view = recycler.getViewForPosition(Math.floorMod(i, count));
                addView(view);
                measureChildWithMargins(view, 0, 0);
                // Places the slot centre distance × interval from the view centre. With view 1080,
                // item 300, distance -1.4 and interval 150, left = 390 - 210 = 180.
                int left = Math.round((getWidth() - itemWidth) / 2f + distance * interval);
                int top = (getHeight() - itemHeight) / 2;
                layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
                // Scale drops 0.2 per interval of distance and bottoms out at 0.5 from distance
                // 2.5 on.
                float scale = Math.max(0.5f, 1 - 0.2f * Math.abs(distance));
                view.setScaleX(scale);
                view.setScaleY(scale);
                // Rotation is -30 degrees per interval, clamped to ±60, so items left of the
                // centre turn by a positive angle.
                view.setRotationY(item3D ? Math.max(-60, Math.min(60, -30 * distance)) : 0);
                // Alpha drops 0.4 per interval and bottoms out at 0.2 from distance 2 on.
                view.setAlpha(alphaItem ? Math.max(0.2f, 1 - 0.4f * Math.abs(distance)) : 1);
            }
            // Views from the last pass that were not reused stay in the scrap list. It is copied
            // first because recycleView removes each view from it.
            for (ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
                recycler.recycleView(holder.itemView);
            }
        }
    }
}
