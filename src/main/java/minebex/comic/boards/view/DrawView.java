/*
 * Records each finger stroke as a Path together with the pen colour current at its touch-down, in
 * two lists that stay index-aligned. onDraw paints white, then the picture scaled by fit() to sit
 * centred in the view, then the strokes in view coordinates. With a picture set, getBitmap draws
 * the same strokes onto a copy of it through the inverse of the fit matrix, so they land where
 * they were seen.
 */
package minebex.comic.boards.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A board drawn on by finger, in the pen's colour, over white or over a picture. getBitmap gives
 * the drawing at the picture's own size, or at the board's size when there is none.
 */
public class DrawView extends View {

    /**
     * paths.get(i) is drawn in colors.get(i); both lists grow together on ACTION_DOWN and are
     * emptied together by clear().
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix fit = new Matrix();
    private Bitmap background;
    private int penColor = Color.BLACK;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 6 dp, so 18 pixels on a density-3 screen. When strokes are drawn onto the
        // picture the canvas scaling applies to this width too.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setPenColor(int color) {
        // Only strokes started afterwards take the new colour; earlier strokes keep the colour
        // they recorded.
        penColor = color;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        background = bitmap;
        invalidate();
    }

    public void clear() {
        paths.clear();
        colors.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any other action, including cancel, returns false and adds nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                paths.add(path);
                colors.add(penColor);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A move or up with no stroke begun is refused.
                if (paths.isEmpty()) return false;
                // Each event extends the latest stroke by one straight segment to the event's
                // point.
                paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /** The picture fitted in the board, centred, as it shows. */
    private Matrix fit() {
        // Maps the picture's rectangle into the view's, scaling uniformly and centring. A
        // 2000×1000 picture on a 1000×1000 view scales by 0.5 to 1000×500 and shifts down 250. The
        // one Matrix is reused, so each call overwrites what an earlier call returned.
        fit.setRectToRect(new RectF(0, 0, background.getWidth(), background.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return fit;
    }

    private void drawPaths(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawPath(paths.get(i), paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (background != null) canvas.drawBitmap(background, fit(), null);
        drawPaths(canvas);
    }

    /**
     * Without a picture the view must be laid out, because createBitmap throws on a zero width or
     * height.
     */
    public Bitmap getBitmap() {
        if (background == null) {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            drawPaths(canvas);
            return bitmap;
        }
        // The copy is mutable so a Canvas can draw on it, and the set picture itself stays
        // untouched.
        Bitmap bitmap = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Matrix toPicture = new Matrix();
        // The inverse turns view coordinates into picture coordinates: in the example above, view
        // point (500, 500) maps to picture point (1000, 500), and the 0.5 scale doubles stroke
        // widths.
        fit().invert(toPicture);
        canvas.concat(toPicture);
        drawPaths(canvas);
        return bitmap;
    }
}
