package app.ad.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatra.status.video.edit.ad.AdPresenterImpl;
import com.privatra.ta.status.video.edit.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 广告
 */
@Metadata(bv = { 1, 0, 3 }, d1 = { "\u0000L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\n\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\t\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\u001b\u001a\u00020\u0016\u0012\u0006\u00102\u001a\u00020-\u00a2\u0006\u0004\b4\u00105J)\u0010\u0006\u001a\u00020\u00032\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u00022\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00030\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0007J%\u0010\u000b\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\b2\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00030\u0002H\u0016\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0017\u0010\u000e\u001a\u00020\u00032\u0006\u0010\r\u001a\u00020\bH\u0016\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u000f\u0010\u0010\u001a\u00020\u0003H\u0016\u00a2\u0006\u0004\b\u0010\u0010\u0011J\u000f\u0010\u0012\u001a\u00020\u0003H\u0016\u00a2\u0006\u0004\b\u0012\u0010\u0011J\u000f\u0010\u0014\u001a\u00020\u0013H\u0016\u00a2\u0006\u0004\b\u0014\u0010\u0015R\u0019\u0010\u001b\u001a\u00020\u00168\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0017\u0010\u0018\u001a\u0004\b\u0019\u0010\u001aR\u0016\u0010\u001e\u001a\u00020\u001c8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0014\u0010\u001dR\u0016\u0010!\u001a\u00020\u001f8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0012\u0010 R\"\u0010'\u001a\u00020\u00138\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\"\u0010#\u001a\u0004\b$\u0010\u0015\"\u0004\b%\u0010&R\u0016\u0010*\u001a\u00020(8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u000e\u0010)R\u001e\u0010\u0004\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0010\u0010+R\u0016\u0010,\u001a\u00020\u001c8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u000b\u0010\u001dR\u0019\u00102\u001a\u00020-8\u0006@\u0006\u00a2\u0006\f\n\u0004\b.\u0010/\u001a\u0004\b0\u00101R\u001e\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b3\u0010+\u00a8\u00066" }, d2 = { "Lc/q/b/a/a/b0/a;", "Lc/q/b/a/a/b0/b$a;", "Lkotlin/Function0;", "Lj/u1;", "skip", "onEmpty", "o", "(Lj/l2/u/a;Lj/l2/u/a;)V", "", "url", "loadImageCallback", "b", "(Ljava/lang/String;Lj/l2/u/a;)V", "string", "c", "(Ljava/lang/String;)V", "e", "()V", "d", "", "a", "()Z", "Landroid/app/Activity;", "h", "Landroid/app/Activity;", "l", "()Landroid/app/Activity;", "activity", "Landroid/widget/ImageView;", "Landroid/widget/ImageView;", "imageView", "Lc/q/b/a/a/b0/b;", "Lc/q/b/a/a/b0/b;", "adpresenter", "g", "Z", "m", "p", "(Z)V", "hasAdvertise", "Landroid/widget/TextView;", "Landroid/widget/TextView;", "timeoutView", "Lj/l2/u/a;", "ivLogo", "Landroid/view/View;", "i", "Landroid/view/View;", "n", "()Landroid/view/View;", "rootView", "f", "<init>", "(Landroid/app/Activity;Landroid/view/View;)V", "app_googleplayRelease" }, k = 1, mv = { 1, 4, 2 })
public final class AdBannerView implements AdPresenter.AdView {
  private final AdPresenter adPresenter;
  
  private final ImageView adImageView;
  
  private final TextView timeoutTextView;
  
  private final ImageView logoImageView;
  
  private Function0<Unit> skipAction;
  
  private boolean hasAdvertise;
  
  private Function0<Unit> emptyAction;
  
  private final Activity activity;
  
  private final View rootView;
  
  public AdBannerView(@NotNull Activity activity, @NotNull View rootView) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(rootView, "rootView");
      this.activity = activity;
      this.rootView = rootView;
      this.adPresenter = new AdPresenterImpl(this);
      View view = this.rootView.findViewById(R.id.advertise_imageview);
      Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.advertise_imageview)");
      this.adImageView = (ImageView)view;
      view = this.rootView.findViewById(R.id.advertise_timeout_textview);
      Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.\u2026vertise_timeout_textview)");
      this.timeoutTextView = (TextView)view;
      view = this.rootView.findViewById(R.id.iv_logo);
      Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.iv_logo)");
      this.logoImageView = (ImageView)view;
  }
  
  @Override
  public void showAdImage(@NotNull String url, @NotNull Function0<Unit> loadImageCallback) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadImageCallback, "loadImageCallback");
      this.hasAdvertise = true;
      this.rootView.post(new Runnable() {
          @Override
          public final void run() {
              Glide.with(AdBannerView.this.getActivity()).asBitmap().load(url).into(new BitmapImageViewTarget(AdBannerView.getAdImageView(AdBannerView.this)) {
                  @Override
                  public void onLoadFailed(@Nullable Drawable errorDrawable) {
                      Function0 function0 = AdBannerView.getSkipAction(AdBannerView.this);
                      if (function0 != null) {
                          Unit u = (Unit)function0.invoke();
                      } 
                  }
                  
                  @Override
                  public void setResource(@Nullable Bitmap bitmap) {
                      AdBannerView.getAdImageView(AdBannerView.this).setImageBitmap(bitmap);
                      AdBannerView.getLogoImageView(AdBannerView.this).setVisibility(8);
                      AdBannerView.getAdImageView(AdBannerView.this).setVisibility(0);
                      loadImageCallback.invoke();
                  }
              });
          }
      });
  }
  
  @Override
  public void showTimeout(@NotNull String string) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(string, "string");
      this.rootView.post(new Runnable() {
          @Override
          public final void run() {
              AdBannerView.getTimeoutTextView(AdBannerView.this).setText(string);
              AdBannerView.getTimeoutTextView(AdBannerView.this).setVisibility(0);
              AdBannerView.this.getRootView().setOnClickListener(new View.OnClickListener() {
                  @Override
                  public final void onClick(View it) {
                      AdBannerView.getAdPresenter(AdBannerView.this).onAdClick();
                  }
              });
              AdBannerView.getTimeoutTextView(AdBannerView.this).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public final void onClick(View it) {
                      Function0 function0 = AdBannerView.getSkipAction(AdBannerView.this);
                      if (function0 != null) {
                          Unit u = (Unit)function0.invoke();
                      } 
                  }
              });
          }
      });
  }
  
  @Override
  public void onAdEmpty() {
      Function0<Unit> function0 = this.emptyAction;
      if (function0 != null) {
          Unit u = function0.invoke();
      } 
  }
  
  @Override
  public void onAdSkip() {
      Function0<Unit> function0 = this.skipAction;
      if (function0 != null) {
          Unit u = function0.invoke();
      } 
  }
  
  @NotNull
  public final Activity getActivity() {
      return this.activity;
  }
  
  public final boolean getHasAdvertise() {
      return this.hasAdvertise;
  }
  
  @NotNull
  public final View getRootView() {
      return this.rootView;
  }
  
  @Override
  public boolean isDestroyed() {
      return (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing());
  }
  
  public final void start(@NotNull Function0<Unit> skip, @NotNull Function0<Unit> onEmpty) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(skip, "skip");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onEmpty, "onEmpty");
      this.skipAction = skip;
      this.emptyAction = onEmpty;
      this.adPresenter.loadAd();
  }
  
  public final void setHasAdvertise(boolean hasAdvertise) {
      this.hasAdvertise = hasAdvertise;
  }
  
  public static final AdPresenter getAdPresenter(AdBannerView param1AdBannerView) {
      return param1AdBannerView.adPresenter;
  }
  
  public static final ImageView getAdImageView(AdBannerView param1AdBannerView) {
      return param1AdBannerView.adImageView;
  }
  
  public static final ImageView getLogoImageView(AdBannerView param1AdBannerView) {
      return param1AdBannerView.logoImageView;
  }
  
  public static final Function0 getSkipAction(AdBannerView param1AdBannerView) {
      return param1AdBannerView.skipAction;
  }
  
  public static final TextView getTimeoutTextView(AdBannerView param1AdBannerView) {
      return param1AdBannerView.timeoutTextView;
  }
  
  public static final void setSkipAction(AdBannerView param1AdBannerView, Function0<Unit> param1Function0) {
      param1AdBannerView.skipAction = param1Function0;
  }
}
