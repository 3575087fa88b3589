package com.ralmero.baselib.base;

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
 * Subclass of RequestBuilder whose overrides only delegate to the superclass and narrow the return
 * type. A chain started from GlideRequests therefore keeps GlideRequest as its static type to the
 * end. Each cast relies on the superclass returning either this object or a copy of it. Both have
 * GlideRequest as their runtime class, so the cast holds for chains that begin here.
 */
@SuppressWarnings({
        "unchecked", "deprecation", "rawtypes"
})
public class GlideRequest<TranscodeType>
        extends RequestBuilder<TranscodeType>
        implements Cloneable {

    // Copies the state of the given builder into a new request that may have a different transcode
    // class. S0 uses this to switch to File without changing the source request.
    public GlideRequest(
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    // Object.clone keeps the runtime class, so the copy is a GlideRequest and the cast always
    // holds.
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    @Deprecated
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> G0(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.G0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> h() {
        return (GlideRequest<TranscodeType>) super.h();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> H0(boolean flag) {
        return (GlideRequest<TranscodeType>) super.H0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> I0(boolean flag) {
        return (GlideRequest<TranscodeType>) super.I0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> j() {
        return (GlideRequest<TranscodeType>) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> k() {
        return (GlideRequest<TranscodeType>) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    // The declared range is 0 to 100 inclusive. The value is passed on here without any check of
    // its own.
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> n(@IntRange(from = 0, to = 100) int value) {
        return (GlideRequest<TranscodeType>) super.n(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> o(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.o(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> p(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.p(drawable);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> R0(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        return (GlideRequest<TranscodeType>) super.R0(requestBuilder);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> q(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.q(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> r(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.r(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> s() {
        return (GlideRequest<TranscodeType>) super.s();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }

    // The time is in microseconds and must not be negative. For example, 1500000 stands for 1.5
    // seconds.
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
    }

    // This one cannot narrow by a cast like the other overrides, because the result has a
    // different transcode type. A new GlideRequest<File> is built from this request's state, and
    // DOWNLOAD_ONLY_OPTIONS is applied last. Those options therefore override any matching ones
    // already set on this request.
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> S0() {
        return new GlideRequest<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> b1(
            @Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.b1(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(
            @DrawableRes @RawRes @Nullable Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> c0(boolean flag) {
        return (GlideRequest<TranscodeType>) super.c0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> d0() {
        return (GlideRequest<TranscodeType>) super.d0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> e0() {
        return (GlideRequest<TranscodeType>) super.e0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> f0() {
        return (GlideRequest<TranscodeType>) super.f0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> g0() {
        return (GlideRequest<TranscodeType>) super.g0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> i0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.i0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> k0(@NonNull Class<Y> resourceClass,
                                              @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.k0(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> l0(int value) {
        return (GlideRequest<TranscodeType>) super.l0(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> n0(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.n0(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> o0(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.o0(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
        return (GlideRequest<TranscodeType>) super.set(option, y);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }

    // The multiplier must lie between 0.0 and 1.0 inclusive, as declared on the parameter.
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> w0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.w0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> x0(boolean flag) {
        return (GlideRequest<TranscodeType>) super.x0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> r1(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.r1(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> s1(@Nullable RequestBuilder<TranscodeType> builder) {
        return (GlideRequest<TranscodeType>) super.s1(builder);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> J0(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.J0(requestListener);
    }

    // Declared final because Java allows @SafeVarargs on an instance method only when it cannot be
    // overridden. Removing final while keeping the annotation stops the class from compiling.
    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    // Options applied later replace matching ones set earlier in the chain. The result stays a
    // GlideRequest, so further chained calls keep the narrowed type.
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> z0(@IntRange(from = 0) int value) {
        return (GlideRequest<TranscodeType>) super.z0(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> c() {
        return (GlideRequest<TranscodeType>) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> A0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.A0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> d() {
        return (GlideRequest<TranscodeType>) super.d();
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> D0(@NonNull Class<Y> resourceClass,
                                              @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.D0(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> e() {
        return (GlideRequest<TranscodeType>) super.e();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> F0(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.F0(transformations);
    }

    // GlideRequests.as() uses this constructor for every new request. That is why the requests it
    // hands out are GlideRequest instances, which all the casts in this class depend on.
    public GlideRequest(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
