/*
 * Draws an image view clipped to a rounded rectangle, then strokes an optional border along the
 * same outline. Radius, border width and border color come from XML attributes when the view is
 * built. A negative radius, which is the default when no attribute is given, is replaced with 8dp
 * on the first draw. onDraw sets the clip before the image is drawn and draws the border
 * afterwards, so the border sits on top of the image.
 */
package com.dordeno.mobile.component.utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.system.util.R;
import app.system.util.ScreenUtils;

public class RoundCornerImageView extends AppCompatImageView {
    private RectF borderRect;
    private Paint borderPaint;
    private RectF contentRect;
    private Path clipPath;
    private float cornerRadius;
    private float innerBorderWidth;
    private int innerBorderColor;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // -1 marks the radius as unset. getDimension below returns it when the attribute is
        // missing, and onDraw then replaces it.
        this.cornerRadius = -1.0f;
        this.innerBorderWidth = 0.0f;
        this.innerBorderColor = 0;
        this.clipPath = new Path();
        this.contentRect = new RectF();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.RoundCornerImageView);
        this.cornerRadius = obtainStyledAttributes.getDimension(R.styleable.RoundCornerImageView_cornerRadius, this.cornerRadius);
        this.innerBorderWidth = obtainStyledAttributes.getDimension(R.styleable.RoundCornerImageView_innerBorderWidth, this.innerBorderWidth);
        this.innerBorderColor = obtainStyledAttributes.getColor(R.styleable.RoundCornerImageView_innerBorderColor, this.innerBorderColor);
        // Returns the TypedArray for reuse, so it must come after all reads from it.
        obtainStyledAttributes.recycle();
    }

    private void drawInnerBorder(Canvas canvas) {
        if (this.innerBorderWidth > 0.0f) {
            // The Paint is built once, on the first border draw, from the width and color read in
            // the constructor.
            if (this.borderPaint == null) {
                this.borderPaint = new Paint();
                this.borderPaint.setColor(this.innerBorderColor);
                this.borderPaint.setStrokeWidth(this.innerBorderWidth);
                this.borderPaint.setStyle(Paint.Style.STROKE);
                this.borderPaint.setAntiAlias(true);
            }
            // Computed on every draw from the current size, like the clip. The stroke is
            // centered on the path, so a half-width inset keeps it inside the view. With a 4px
            // width on 100x60, the rect is (2, 2, 98, 58).
            if (this.borderRect == null) {
                this.borderRect = new RectF();
            }
            float f = this.innerBorderWidth / 2.0f;
            this.borderRect.set(f, f, ((float) getWidth()) - f, ((float) getHeight()) - f);
            canvas.save();
            canvas.drawRoundRect(this.borderRect, this.cornerRadius, this.cornerRadius, this.borderPaint);
            canvas.restore();
        }
    }

    @Override // android.widget.ImageView, android.view.View
    public void onDraw(Canvas canvas) {
        // In the layout editor's preview, the image is drawn plainly, without the clip or border.
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if (this.cornerRadius < 0.0f) {
            // The same radius is used for both the x and y corners, in the clip and in the border.
            this.cornerRadius = ScreenUtils.dpToPxInt(8.0f);
        }
        float f = this.cornerRadius;
        // rectF and rectF2 are the same object. Its bounds are reset on every draw, so the clip
        // follows size changes.
        RectF rectF = this.contentRect;
        if (rectF == null) {
            rectF = new RectF();
            this.contentRect = rectF;
        }
        RectF rectF2 = this.contentRect;
        rectF2.left = 0.0f;
        rectF2.top = 0.0f;
        rectF2.right = (float) width;
        rectF2.bottom = (float) height;
        this.clipPath.reset();
        this.clipPath.addRoundRect(rectF, f, f, Path.Direction.CW);
        // The clip also covers the border. The border's half-width inset keeps its stroke inside
        // the rounded outline.
        canvas.clipPath(this.clipPath);
        // If drawing the image throws, the exception is dropped, so the border below is still
        // drawn.
        try {
            super.onDraw(canvas);
        } catch (Exception ignored) {
        }
        drawInnerBorder(canvas);
    }
}
