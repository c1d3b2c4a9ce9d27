/*
 * Draws a gray close button: a stroked circle 20 dp across with an X inside, and makes the view
 * clickable. The constructor converts the size to pixels, initPaint derives all geometry once, and
 * onDraw only replays it.
 */
package com.elvirio.mediationsdk.net;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

public final class CloseIconView extends View {

    private Paint paint;
    private int color;
    private int strokeWidth;
    private float radius;
    private RectF arcBounds;
    private float arcInset;
    private float lineStartX;
    private float lineEndX;
    private float lineY;
    private float size;
    private int tickLength;
    private int tickDx = 0;
    private int tickDy = 0;
    private int crossDx = 0;
    private int crossDy = 0;

    public CloseIconView(Context context, byte b) {
        super(context);
        this.strokeWidth = 6;
        // At density 2.0 this gives 40 px, so tickLength is 16, radius 20 and arcInset 14.
        this.size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        this.tickLength = (int) (this.size * 2 / 5);
        this.color = 0xFF888888;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        this.radius = this.size / 2;
        // Pulling the circle in by the 6 px stroke width keeps the outer half of the stroke inside
        // the view edges.
        this.arcInset = this.size / 2 - this.strokeWidth;
        this.lineStartX = this.radius + this.size / 5;
        this.lineEndX = this.radius - this.size / 5;
        this.lineY = this.radius - this.size / 5;
        this.arcBounds = new RectF(this.radius - this.arcInset, this.radius - this.arcInset,
                this.radius + this.arcInset, this.radius + this.arcInset);
        setClickable(true);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A -360 degree sweep closes the circle, so the 235 degree start only sets where the
        // stroke begins.
        canvas.drawArc(arcBounds, 235, -360, false, paint);
        tickDx = tickLength;
        tickDy = tickLength;
        // With size 40 this line runs from (28,12) to (12,28) and the next from (12,12) to
        // (28,28), crossing at the center (20,20).
        canvas.drawLine(lineStartX, lineY, lineStartX - tickDx, lineY + tickDy, paint);
        crossDx = tickLength;
        crossDy = tickLength;
        canvas.drawLine(lineEndX, lineY, lineEndX + crossDx, lineY + crossDy, paint);
    }
}
