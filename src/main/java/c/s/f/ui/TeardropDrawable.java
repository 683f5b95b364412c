/*
 * Draws a map pin: a filled circle with a triangle below it whose tip, the anchor, sits
 * pinDistance under the circle's center, plus an optional number label inside the circle. setShape
 * must run before draw or moveTo, because it creates the path and the center. moveTo then shifts
 * the whole pin so its tip lands on the given point.
 */
package c.s.f.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TeardropDrawable extends Drawable {

    private PointF center;

    private float radius;

    private float pinDistance;

    private float anchorX;

    private float anchorY;

    private Paint fillPaint;

    private Paint textPaint;

    private Path path;

    private float textBaseline;

    public TeardropDrawable() {
        pinDistance = 200.0f;
        radius = 100.0f;
        fillPaint = new Paint();
        fillPaint.setColor(Color.rgb(0x0, 0xcc, 0x75));
        fillPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(40.0f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Half of -(top + bottom) from the center line puts the baseline so the glyphs sit roughly
        // centered on the circle's center.
        textBaseline = -fontMetrics.top / 2.0f - fontMetrics.bottom / 2.0f;
    }

    public void drawWithColor(@NonNull Canvas canvas, int color){
        // The color stays set for later draws.
        fillPaint.setColor(color);
        draw(canvas);
    }

    public void drawWithLabel(@NonNull Canvas canvas, int id) {
        draw(canvas);
        // Labels are one-based, so id 0 is drawn as 1, and the y is the circle center plus the
        // baseline offset.
        canvas.drawText(String.valueOf(id + 1), anchorX, anchorY - pinDistance + textBaseline, textPaint);
    }

    public void setFillColor(int color){
        fillPaint.setColor(color);
    }

    public void setShape(float radius, float pinDistance) {
        this.radius = radius;
        this.pinDistance = pinDistance;
        path = new Path();
        // The circle center starts at (100, 100), and moveTo relocates it.
        float center_width = 100;
        float center_height = 100;
        center = new PointF(center_width, center_height);
        PointF pin = new PointF(center.x, center.y + pinDistance);
        anchorX = center_width;
        anchorY = pin.y;
        float circle_pin_distance = pinDistance * 1.0f;
        float radius_offset = radius * 1.0f;
        float proportion = radius_offset / circle_pin_distance;
        // The triangle's sides are the tangents from the tip to the circle, with length sqrt(d^2 -
        // r^2) and half-angle asin(r/d), so pinDistance must be at least radius. With d 200 and r
        // 100 the length is about 173.2 and the angle 30 degrees. That gives base corners (13.4,
        // 150) and (186.6, 150) below the tip at (100, 300).
        float triangle_pin_distance = (float) Math.sqrt(Math.pow(pinDistance, 2) - Math.pow(radius, 2));

        double angle = Math.asin(proportion);
        PointF left = new PointF(
                pin.x - (float) (triangle_pin_distance * Math.sin(angle)),
                pin.y - (float) (triangle_pin_distance * Math.cos(angle))
        );
        PointF right = new PointF(
                pin.x + (float) (triangle_pin_distance * Math.sin(angle)),
                pin.y - (float) (triangle_pin_distance * Math.cos(angle))
        );

        path.moveTo(pin.x, pin.y);
        path.lineTo(left.x, left.y);
        path.lineTo(right.x, right.y);
        path.lineTo(pin.x, pin.y);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawPath(path, fillPaint);
        canvas.drawCircle(center.x, center.y, radius, fillPaint);
    }

    public void moveTo(float x, float y) {
        center.x = x;
        center.y = y - pinDistance;
        // Offsetting by the tip's delta keeps the path lined up with the new center.
        path.offset(x - anchorX, y - anchorY);
        anchorX = x;
        anchorY = y;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
