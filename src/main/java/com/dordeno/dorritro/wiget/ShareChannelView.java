/*
 * Builds one share tile by inflating a layout into itself and keeping its image and text views for
 * the setters. The image setters pass a drawable resource or a URL to ImageLoader, and the text
 * setters write to the TextView. The tile sizes itself for a horizontal LinearLayout row, so that
 * several tiles in that row split the width equally.
 */
package com.dordeno.dorritro.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.utils.DensityUtils;
import app.image2.ImageLoader;
import core.shared.framework.common.PermissionResources;

public class ShareChannelView extends FrameLayout {

    public ImageView imageView;
    public TextView textView;

    public ShareChannelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(PermissionResources.LayoutRes2.m_layout_share_channel, this, true);
        imageView = findViewById(PermissionResources.IdRes.mImageShare);
        textView = findViewById(PermissionResources.IdRes.mTextShare);

        // A width of 0 with weight 1 makes each tile get an equal share of the row's width; the
        // height is 70 dp turned into pixels for this screen's density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(context, 70.0F));
        layoutParams.weight = 1;
        setLayoutParams(layoutParams);
    }

    public void setImageSrc(@DrawableRes int imageId){
        ImageLoader.loadResource(imageId, imageView);
    }

    public void setImageUrl(String imageUrl){
        ImageLoader.loadUrl(imageUrl, imageView);
    }

    public void setText(String text){
        textView.setText(text);
    }

    public void setText(@StringRes int res){
        textView.setText(res);
    }
}
