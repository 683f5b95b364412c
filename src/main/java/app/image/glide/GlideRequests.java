package app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {

  public GlideRequests(
      @NonNull Glide glide,
      @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode requestManagerTreeNode,
      @NonNull Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  /**
   * Options that are not already GlideRequestOptions are copied into a new GlideRequestOptions
   * with i before being stored. A null argument fails the instanceof test and takes the copy
   * branch.
   */
  @Override
  public void W(@NonNull RequestOptions toSet) {
    if (toSet instanceof GlideRequestOptions) {
      super.W(toSet);
    } else {
      super.W(new GlideRequestOptions().i(toSet));
    }
  }

  @NonNull
  @Override
  public GlideRequests b(RequestListener<Object> requestListener) {
    return (GlideRequests) super.b(requestListener);
  }

  /**
   * Holds this manager's lock while delegating, so concurrent calls on one manager run one at a
   * time; U does the same.
   */
  @NonNull
  @Override
  public synchronized GlideRequests r(@NonNull RequestOptions requestOptions) {
    return (GlideRequests) super.r(requestOptions);
  }

  /**
   * The only place that builds requests directly. The casts in the typed factories below hold only
   * while the superclass creates its requests through this method.
   */
  @NonNull
  @CheckResult
  @Override
  public <ResourceType> GlideRequest<ResourceType> s(
      @NonNull Class<ResourceType> resourceClass) {
    return new GlideRequest<>(f, /*requestManager=*/ this, resourceClass, g);
  }

  /**
   * If a request reaching this cast was not built by s, it throws ClassCastException.
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Bitmap> t() {
    return (GlideRequest<Bitmap>) super.t();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> u() {
    return (GlideRequest<Drawable>) super.u();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> v() {
    return (GlideRequest<File>) super.v();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<GifDrawable> w() {
    return (GlideRequest<GifDrawable>) super.w();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> z(@Nullable Object model) {
    return (GlideRequest<File>) super.z(model);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> A() {
    return (GlideRequest<File>) super.A();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> k(@Nullable Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.k(bitmap);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> h(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.h(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> e(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.e(uri);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> g(@Nullable File file) {
    return (GlideRequest<Drawable>) super.g(file);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> o(@DrawableRes @Nullable @RawRes Integer resourceId) {
    return (GlideRequest<Drawable>) super.o(resourceId);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> n(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.n(model);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> q(@Nullable String string) {
    return (GlideRequest<Drawable>) super.q(string);
  }

  @Deprecated
  @CheckResult
  @Override
  public GlideRequest<Drawable> c(@Nullable URL url) {
    return (GlideRequest<Drawable>) super.c(url);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> f(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.f(model);
  }

  @NonNull
  @Override
  public synchronized GlideRequests U(@NonNull RequestOptions other) {
    return (GlideRequests) super.U(other);
  }
}
