/*
 * Shows a five-star rating row. The constructor inflates the layout and fills two parallel arrays
 * by index: a clickable item and its image for each star. Tapping item i sets the rating to i + 1,
 * tells the change listener the old and new values, and repaints so the first "star" images show
 * the held drawable. A long press runs a frame loop, re-posted every 16 ms, that pops the stars in
 * one after another. After 1000 ms the loop shows the stored rating again and calls the animation
 * listener.
 */
package com.dordeno.dorritro.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.shared.framework.common.PermissionResources;

public class StarView extends LinearLayout {

    public static final int starHoldRes = PermissionResources.Drawable.mast_rate_star_hold;
    public static final int starDefaultRes = PermissionResources.Drawable.mast_rate_star_default;
    private static final float ANIM_DURATION_MS = 1000.0F;

    public interface OnStarChangeListener{
        void onStarChanged(int prevStar, int star);
    }

    public interface OnStarAnimListener{
        void onStarAnimEnd();
    }

    public int maxStar = 5;
    /**
     * Both arrays are sized from maxStar's starting value of 5, which matches the five id pairs
     * the constructor looks up; changing maxStar later does not resize them.
     */
    public View[] starItems = new View[maxStar];
    public ImageView[] starImages = new ImageView[maxStar];
    public int star = 0;
    public OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finds the tapped star by reference; for example, tapping the third item (index 2)
            // sets star to 3, even if it was already 3.
            for(int i = 0; i < starItems.length; i++){
                if(starItems[i] == v){
                    int preStar = star;
                    star = i + 1;
                    // The listener runs before the images are repainted, and it also fires when
                    // the same star is tapped twice, with prevStar equal to star.
                    if(starChangeListener != null){
                        starChangeListener.onStarChanged(preStar, star);
                    }
                    //同步星星
                    setStarImageRes(star);
                }
            }
        }
    };

    private OnStarAnimListener starAnimListener;
    private OnStarChangeListener starChangeListener;

    public StarView(@NonNull Context context) {
        this(context, null);
    }

    public StarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(PermissionResources.LayoutRes2.m_layout_star_view, this, true);
        starItems[0] = findViewById(PermissionResources.IdRes.viewItem0);
        starImages[0] = findViewById(PermissionResources.IdRes.viewImage0);
        starItems[1] = findViewById(PermissionResources.IdRes.viewItem1);
        starImages[1] = findViewById(PermissionResources.IdRes.viewImage1);
        starItems[2] = findViewById(PermissionResources.IdRes.viewItem2);
        starImages[2] = findViewById(PermissionResources.IdRes.viewImage2);
        starItems[3] = findViewById(PermissionResources.IdRes.viewItem3);
        starImages[3] = findViewById(PermissionResources.IdRes.viewImage3);
        starItems[4] = findViewById(PermissionResources.IdRes.viewItem4);
        starImages[4] = findViewById(PermissionResources.IdRes.viewImage4);

        // All five items share the one listener, which tells them apart by their index in
        // starItems.
        for(View view : starItems){
            view.setOnClickListener(itemClickListener);
        }

        // The long press is caught on the whole row and returns true, so the press is consumed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                playStarAnimation();
                return true;
            }
        });
    }

    private void setStarImageRes(int star){
        for(int i=0; i < starImages.length; i++){
            // With star = 3, indices 0 to 2 get the held image and 3 to 4 the default; star = 0
            // makes every star the default.
            starImages[i].setImageResource(i <= (star - 1) ? starHoldRes : starDefaultRes);
        }
    }

    /**
     * Wall-clock start of the current animation, set by playStarAnimation before the first frame.
     */
    private long animStartTime = 0;

    /**
     * 播放星星动画
     */
    private void animateStars(){

        long currentTime = System.currentTimeMillis();
        long pre = currentTime - animStartTime;
        // After the time is up, scale goes back to 1 on every image and setStar repaints the
        // stored rating over the all-held images. No frame is posted here, so the loop stops.
        if(pre > ANIM_DURATION_MS){
            starImages[0].setScaleX(0.0F);
            starImages[0].setScaleY(0.0F);
            for(ImageView starImage : starImages){
                setStar(star);
                starImage.setScaleX(1.0F);
                starImage.setScaleY(1.0F);
            }

            if(starAnimListener != null){
                starAnimListener.onStarAnimEnd();
            }
        }else{
            for(int i = 0; i < starImages.length; i++){
                // Each star starts 64 ms after the one before; at 500 ms, star index 2 has percent
                // (500 - 128) / 1000 = 0.372.
                float percent = (pre - 64 * i) / ANIM_DURATION_MS;
                float s;
                if (percent < 0.0F || percent > 0.744) {
                    s = 0.0F;
                } else {
                    // With x = percent / 0.744, this is 4.8 * x * (1 - x). The scale rises from 0,
                    // peaks at 1.2 when percent is 0.372, and drops back to 0 at 0.744. The last
                    // star starts at 256 ms and reaches 0.744 just at 1000 ms.
                    s = -(4.8F * percent) / 0.744F * (percent / 0.744F - 1.0F);
                }
                starImages[i].setScaleX(s);
                starImages[i].setScaleY(s);
            }

            //16ms后再次执行动画
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Every frame works out its state from the clock again, so late or skipped
                    // frames do not stretch the animation.
                    animateStars();
                }
            }, 16);
        }
    }

    /**
     * 记录开始时间并执行动画，
     * 同时把星星全部设为选中图
     */
    public final void playStarAnimation(){
        // The start time is set before the first frame so that elapsed time begins near 0; the
        // images switch to held right after that first frame.
        animStartTime = System.currentTimeMillis();
        animateStars();
        for(ImageView starImage : starImages){
            starImage.setImageResource(starHoldRes);
        }
    }

    /**
     * 获取当前星星数量
     */
    public int getStar() {
        return star;
    }

    /**
     * 设置星星数量
     */
    public void setStar(int mStar) {
        // Values outside 0 to maxStar throw; 0 clears all stars. Unlike a tap, this path does not
        // call the change listener.
        if(mStar < 0 || mStar > maxStar){
            throw new RuntimeException("star must be in [0, " + maxStar + "]");
        }
        this.star = mStar;

        setStarImageRes(this.star);
    }

    public void setStarAnimListener(OnStarAnimListener listener){
        this.starAnimListener = listener;
    }

    public void setStarChangeListener(OnStarChangeListener mStarChangeListener) {
        this.starChangeListener = mStarChangeListener;
    }
}
