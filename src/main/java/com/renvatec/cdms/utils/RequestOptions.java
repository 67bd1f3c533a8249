package com.renvatec.cdms.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;

public final class RequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    public final RequestOptions copy() {
        return (RequestOptions) super.clone();
    }

    public final RequestOptions copyCentered() {
        return (RequestOptions) super.centerInside();
    }

    public final RequestOptions copyFitted() {
        return (RequestOptions) super.fitCenter();
    }

    public final RequestOptions copyCropped() {
        return (RequestOptions) super.centerCrop();
    }

    public final RequestOptions copyOptionalCenter() {
        return (RequestOptions) super.optionalCenterCrop();
    }

    public final RequestOptions copyNoAnimation() {
        return (RequestOptions) super.dontAnimate();
    }

    public final RequestOptions copyNoTransform() {
        return (RequestOptions) super.dontTransform();
    }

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

    @Override
    public com.bumptech.glide.request.RequestOptions set(com.bumptech.glide.load.Option theOption, Object theValue) {
        return setOptionImpl(theOption, theValue);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions transform(Transformation transformation) {
        return transformImpl(transformation);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions apply(com.bumptech.glide.request.RequestOptions other) {
        return applyOptionsImpl(other);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions priority(Priority transitionOptions) {
        return setTransitionOptionsImpl(transitionOptions);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions skipMemoryCache(boolean val) {
        return setIsCacheableImpl(val);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions error(Drawable errorDrawable) {
        return setErrorPlaceholderImpl(errorDrawable);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy decoder) {
        return setDecoderImpl(decoder);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions signature(com.bumptech.glide.load.Key encoder) {
        return setEncoderImpl(encoder);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions decode(Class resourceClass) {
        return setResourceClassImpl(resourceClass);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions useAnimationPool(boolean val) {
        return setUseAnimationImpl(val);
    }

    public final RequestOptions setSizeMultiplierImpl(float sizeMultiplier) {
        return (RequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final RequestOptions setOverrideSizeImpl(int width, int height) {
        return (RequestOptions) super.override(width, height);
    }

    public final RequestOptions setDownsampleImpl(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (RequestOptions) super.downsample(downsampleStrategy);
    }

    public final <T> RequestOptions setOptionImpl(com.bumptech.glide.load.Option<T> option, T value) {
        return (RequestOptions) super.set(option, value);
    }

    public final RequestOptions transformImpl(Transformation<Bitmap> transformation) {
        return (RequestOptions) super.transform(transformation);
    }

    public final RequestOptions applyOptionsImpl(com.bumptech.glide.request.RequestOptions other) {
        return (RequestOptions) super.apply(other);
    }

    public final RequestOptions setTransitionOptionsImpl(Priority transitionOptions) {
        return (RequestOptions) super.priority(transitionOptions);
    }

    public final RequestOptions setFallbackImpl(Drawable fallback) {
        return (RequestOptions) super.fallback(fallback);
    }

    public final RequestOptions setDecoderImpl(com.bumptech.glide.load.engine.DiskCacheStrategy decoder) {
        return (RequestOptions) super.diskCacheStrategy(decoder);
    }

    public final RequestOptions setEncoderImpl(com.bumptech.glide.load.Key encoder) {
        return (RequestOptions) super.signature(encoder);
    }

    public final RequestOptions setResourceClassImpl(Class<?> resourceClass) {
        return (RequestOptions) super.decode(resourceClass);
    }

    public final RequestOptions setIsCacheableImpl(boolean val) {
        return (RequestOptions) super.skipMemoryCache(val);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions centerInside() {
        return copyCentered();
    }

    public final RequestOptions setErrorPlaceholderImpl(Drawable errorDrawable) {
        return (RequestOptions) super.error(errorDrawable);
    }

    public final RequestOptions setUseAnimationImpl(boolean val) {
        return (RequestOptions) super.useAnimationPool(val);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions fitCenter() {
        return copyFitted();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions centerCrop() {
        return copyCropped();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions optionalCenterCrop() {
        return copyOptionalCenter();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions dontAnimate() {
        return copyNoAnimation();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions dontTransform() {
        return copyNoTransform();
    }
}
