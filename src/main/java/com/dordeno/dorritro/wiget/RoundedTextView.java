/*
 * Shows text on a rounded, optionally outlined and filled background built as a GradientDrawable
 * from four values: corner radius, stroke color, stroke width and fill color. When the view is
 * inflated with attributes, these values are read once from the styled attributes and the
 * background is built right away. Each of the three setters stores one new value and then rebuilds
 * the whole background from all four fields. The one-argument constructor sets no background, so
 * the fields stay at zero until a setter runs.
 */
package com.dordeno.dorritro.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import core.shared.framework.common.PermissionResources;

public class RoundedTextView extends AppCompatTextView {

    public int cornerRadius;
    public int strokeColor;
    public int strokeWidth;
    public int solidColor;

    public RoundedTextView(Context context) {
        super(context);
    }

    public RoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs, 0);
    }

    public RoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs, defStyleAttr);
    }

    private void parseAttributes(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            // Passes the caller's default style attribute with no default style resource; an
            // attribute left unset reads as 0, which gives a transparent color, no stroke and
            // square corners.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, PermissionResources.Styleable.RoundedAppearance, defStyle, 0);
            cornerRadius = typedArray.getDimensionPixelSize(PermissionResources.Styleable.RoundedAppearance_cornerRadius, 0);
            strokeColor = typedArray.getColor(PermissionResources.Styleable.RoundedAppearance_strokeColor, 0);
            strokeWidth = typedArray.getDimensionPixelSize(PermissionResources.Styleable.RoundedAppearance_strokeWidth, 0);
            solidColor = typedArray.getColor(PermissionResources.Styleable.RoundedAppearance_solidColor, 0);
            // The TypedArray is recycled once all four values are copied into fields, so nothing
            // reads it after this point.
            typedArray.recycle();

            GradientDrawable gd = new GradientDrawable();
            gd.setStroke(strokeWidth, strokeColor);
            gd.setCornerRadius(cornerRadius);
            gd.setColor(solidColor);
            setBackgroundDrawable(gd);
        }
    }

    /**
     * Builds a fresh drawable from all four fields on each call, so one setter's change keeps the
     * other three values.
     */
    private void updateBackground(){
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(strokeWidth, strokeColor);
        gd.setCornerRadius(cornerRadius);
        gd.setColor(solidColor);

        setBackgroundDrawable(gd);
    }


    public void setCornerRadius(int radius){
        this.cornerRadius = radius;
        updateBackground();
    }

    public void setSolidColor(int color){
        this.solidColor = color;
        updateBackground();
    }

    public void setStrokeColor(int color){
        this.strokeColor = color;
        updateBackground();
    }
}
