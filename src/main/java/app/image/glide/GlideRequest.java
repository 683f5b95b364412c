package app.image.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Request builder whose chained calls return this type instead of the base builder.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Copies settings from another builder; g1 uses it to start a File-typed request from this
     * one.
     */
    public GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }


    /**
     * Every override here only casts the superclass result so that chained calls keep returning
     * GlideRequest. The cast relies on the superclass returning an instance of this class,
     * otherwise it throws ClassCastException.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> C0(@Nullable Drawable placeholder) {
        return (GlideRequest)super.C0(placeholder);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> D0(@NonNull Priority priority) {
        return (GlideRequest)super.D0(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequest<TranscodeType> I0(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequest)super.I0(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> J0(@NonNull Key key) {
        return (GlideRequest)super.J0(key);
    }

    /**
     * The 0..1 range is a lint annotation only and is not checked at run time.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> K0(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (GlideRequest)super.K0(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> L0(boolean skipMemoryCache) {
        return (GlideRequest)super.L0(skipMemoryCache);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> M0(@Nullable Resources.Theme theme) {
        return (GlideRequest)super.M0(theme);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> F1(float sizeMultiplier) {
        return (GlideRequest)super.F1(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> G1(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest)super.G1(thumbnailRequest);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> X0(@Nullable RequestListener<TranscodeType> targetListener) {
        return (GlideRequest)super.X0(targetListener);
    }

    @Override
    @NonNull
    @SafeVarargs
    @CheckResult
    public final GlideRequest<TranscodeType> H1(@Nullable RequestBuilder<TranscodeType>... requests) {
        return (GlideRequest)super.H1(requests);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> i(@NonNull BaseRequestOptions<?> requestOptions) {
        return (GlideRequest)super.i(requestOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> N0(@IntRange(from = 0L) int value) {
        return (GlideRequest)super.N0(value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> m() {
        return (GlideRequest)super.m();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> O0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest)super.O0(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> p() {
        return (GlideRequest)super.p();
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequest<TranscodeType> R0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest)super.R0(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> s() {
        return (GlideRequest)super.s();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> T0(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest)super.T0(transformations);
    }

    /**
     * Declared with a GlideRequest return type so a copy can keep chaining without a cast at the
     * call site.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest)super.clone();
    }

    @Override
    @Deprecated
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> U0(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest)super.U0(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> u(@NonNull Class<?> resourceClass) {
        return (GlideRequest)super.u(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> I1(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest)super.I1(transitionOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> v() {
        return (GlideRequest)super.v();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> V0(boolean flag) {
        return (GlideRequest)super.V0(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> w(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest)super.w(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> W0(boolean flag) {
        return (GlideRequest)super.W0(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> x() {
        return (GlideRequest)super.x();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> y() {
        return (GlideRequest)super.y();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> z(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest)super.z(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> A(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest)super.A(format);
    }

    /**
     * The 0..100 range, like the other range annotations here, is checked only by lint.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> B(@IntRange(from = 0L,to = 100L) int value) {
        return (GlideRequest)super.B(value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> C(@DrawableRes int resourceId) {
        return (GlideRequest)super.C(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> D(@Nullable Drawable drawable) {
        return (GlideRequest)super.D(drawable);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> f1(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest)super.f1(thumbnailRequest);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> E(@DrawableRes int resourceId) {
        return (GlideRequest)super.E(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> F(@Nullable Drawable drawable) {
        return (GlideRequest)super.F(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> G() {
        return (GlideRequest)super.G();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> H(@NonNull DecodeFormat format) {
        return (GlideRequest)super.H(format);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> I(@IntRange(from = 0L) long value) {
        return (GlideRequest)super.I(value);
    }

    /**
     * Builds a new request instead of casting, so the result is typed File whatever TranscodeType
     * is. This request is the source and is not changed by the call.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<File> g1() {
        return new GlideRequest<>(File.class, this).i(RequestBuilder.n0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> p1(@Nullable RequestListener<TranscodeType> targetListener) {
        return (GlideRequest)super.p1(targetListener);
    }

    /**
     * GlideRequests.s calls this, so every request that manager creates starts as a GlideRequest.
     */
    public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> k(@Nullable Bitmap bitmap) {
        return (GlideRequest)super.k(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> h(@Nullable Drawable drawable) {
        return (GlideRequest)super.h(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> e(@Nullable Uri uri) {
        return (GlideRequest)super.e(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> g(@Nullable File file) {
        return (GlideRequest)super.g(file);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> o(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest)super.o(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> n(@Nullable Object model) {
        return (GlideRequest)super.n(model);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> q(@Nullable String string) {
        return (GlideRequest)super.q(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public GlideRequest<TranscodeType> c(@Nullable URL url) {
        return (GlideRequest)super.c(url);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> f(@Nullable byte[] bytes) {
        return (GlideRequest)super.f(bytes);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> q0(boolean flag) {
        return (GlideRequest)super.q0(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> r0() {
        return (GlideRequest)super.r0();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> s0() {
        return (GlideRequest)super.s0();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> t0() {
        return (GlideRequest)super.t0();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> u0() {
        return (GlideRequest)super.u0();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> w0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest)super.w0(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequest<TranscodeType> y0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest)super.y0(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> z0(int value) {
        return (GlideRequest)super.z0(value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> A0(int width, int height) {
        return (GlideRequest)super.A0(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> B0(@DrawableRes int drawableRes) {
        return (GlideRequest)super.B0(drawableRes);
    }
}
