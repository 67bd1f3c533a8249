/*
 * Subclass of Glide's RequestOptions in which each option setter has a final ...Impl twin that
 * calls the base setter and casts the result back to this type. The public overrides of the base
 * setters forward to those twins, so chained calls made through either name stay on this subclass.
 * The casts hold because the base setters return this instance or a clone of it, and clone() here
 * goes through copy(), which keeps the runtime class. TypedRequestBuilder and ImageRequestManager
 * test for this type and call the ...Impl methods directly.
 */
package com.renvatec.cdms.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;

public final class RequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    /**
     * Object-level cloning keeps the runtime class, so the result is still this subclass and the
     * cast succeeds.
     */
    public final RequestOptions copy() {
        return (RequestOptions) super.clone();
    }

    public final RequestOptions centerInsideImpl() {
        return (RequestOptions) super.centerInside();
    }

    public final RequestOptions fitCenterImpl() {
        return (RequestOptions) super.fitCenter();
    }

    public final RequestOptions centerCropImpl() {
        return (RequestOptions) super.centerCrop();
    }

    public final RequestOptions optionalCenterCropImpl() {
        return (RequestOptions) super.optionalCenterCrop();
    }

    public final RequestOptions dontAnimateImpl() {
        return (RequestOptions) super.dontAnimate();
    }

    public final RequestOptions dontTransformImpl() {
        return (RequestOptions) super.dontTransform();
    }

    /**
     * Any clone the base class asks for comes back as this subclass, which keeps the casts in the
     * ...Impl methods valid.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions clone() {
        return copy();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions sizeMultiplier(float sizeMultiplier) {
        return setSizeMultiplierImpl(sizeMultiplier);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions override(int width, int height) {
        return setOverrideSizeImpl(width, height);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions fallback(Drawable fallback) {
        return setFallbackImpl(fallback);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return setDownsampleImpl(downsampleStrategy);
    }

    /**
     * The raw parameters are passed on unchecked; the value's type is not compared with the
     * option's type here.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions set(com.bumptech.glide.load.Option option, Object value) {
        return setOptionImpl(option, value);
    }

    /**
     * The raw Transformation is handed to transformImpl as a bitmap transformation without a
     * check.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions transform(Transformation transformation) {
        return transformImpl(transformation);
    }

    /**
     * apply merges the other options into this one. ImageRequestManager and TypedRequestBuilder
     * use its Impl twin on a fresh instance to turn plain Glide options into this subclass.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions apply(com.bumptech.glide.request.RequestOptions other) {
        return applyOptionsImpl(other);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions priority(Priority priority) {
        return setPriorityImpl(priority);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions skipMemoryCache(boolean skip) {
        return setSkipMemoryCacheImpl(skip);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions error(Drawable errorDrawable) {
        return setErrorPlaceholderImpl(errorDrawable);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return setDiskCacheStrategyImpl(strategy);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions signature(com.bumptech.glide.load.Key signature) {
        return setSignatureImpl(signature);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions decode(Class resourceClass) {
        return setResourceClassImpl(resourceClass);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions useAnimationPool(boolean flag) {
        return setUseAnimationPoolImpl(flag);
    }

    /**
     * Each ...Impl below calls the base setter through super, so it never re-enters the override
     * above. If a plain call were used instead, the override and its twin would call each other
     * endlessly.
     */
    public final RequestOptions setSizeMultiplierImpl(float sizeMultiplier) {
        return (RequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final RequestOptions setOverrideSizeImpl(int width, int height) {
        return (RequestOptions) super.override(width, height);
    }

    public final RequestOptions setDownsampleImpl(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (RequestOptions) super.downsample(downsampleStrategy);
    }

    /**
     * Generic twin of set(): T ties the option to the value's type at compile time for direct
     * callers.
     */
    public final <T> RequestOptions setOptionImpl(com.bumptech.glide.load.Option<T> option, T value) {
        return (RequestOptions) super.set(option, value);
    }

    public final RequestOptions transformImpl(Transformation<Bitmap> transformation) {
        return (RequestOptions) super.transform(transformation);
    }

    public final RequestOptions applyOptionsImpl(com.bumptech.glide.request.RequestOptions other) {
        return (RequestOptions) super.apply(other);
    }

    public final RequestOptions setPriorityImpl(Priority priority) {
        return (RequestOptions) super.priority(priority);
    }

    public final RequestOptions setFallbackImpl(Drawable fallback) {
        return (RequestOptions) super.fallback(fallback);
    }

    public final RequestOptions setDiskCacheStrategyImpl(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (RequestOptions) super.diskCacheStrategy(strategy);
    }

    public final RequestOptions setSignatureImpl(com.bumptech.glide.load.Key signature) {
        return (RequestOptions) super.signature(signature);
    }

    public final RequestOptions setResourceClassImpl(Class<?> resourceClass) {
        return (RequestOptions) super.decode(resourceClass);
    }

    public final RequestOptions setSkipMemoryCacheImpl(boolean skip) {
        return (RequestOptions) super.skipMemoryCache(skip);
    }

    /**
     * The scaling and animation shortcuts, like the setters above, forward to their final twins so
     * the result is typed as this subclass.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions centerInside() {
        return centerInsideImpl();
    }

    public final RequestOptions setErrorPlaceholderImpl(Drawable errorDrawable) {
        return (RequestOptions) super.error(errorDrawable);
    }

    public final RequestOptions setUseAnimationPoolImpl(boolean flag) {
        return (RequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions fitCenter() {
        return fitCenterImpl();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions centerCrop() {
        return centerCropImpl();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions optionalCenterCrop() {
        return optionalCenterCropImpl();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions dontAnimate() {
        return dontAnimateImpl();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions dontTransform() {
        return dontTransformImpl();
    }
}
