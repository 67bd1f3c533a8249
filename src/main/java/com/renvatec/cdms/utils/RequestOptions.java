package com.renvatec.cdms.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.b.a.c.m;
import com.b.a.i_2;

public final class RequestOptions extends com.b.a.g.e implements Cloneable {
    public final RequestOptions copy() {
        return (RequestOptions) super.a();
    }

    public final RequestOptions copyCentered() {
        return (RequestOptions) super.d();
    }

    public final RequestOptions copyFitted() {
        return (RequestOptions) super.e();
    }

    public final RequestOptions copyCropped() {
        return (RequestOptions) super.f();
    }

    public final RequestOptions copyOptionalCenter() {
        return (RequestOptions) super.g();
    }

    public final RequestOptions copyNoAnimation() {
        return (RequestOptions) super.h();
    }

    public final RequestOptions copyNoTransform() {
        return (RequestOptions) super.i();
    }

    @Override
    public com.b.a.g.e a() {
        return copy();
    }

    @Override
    public com.b.a.g.e a(float sizeMultiplier) {
        return setSizeMultiplierImpl(sizeMultiplier);
    }

    @Override
    public com.b.a.g.e a(int width, int height) {
        return setOverrideSizeImpl(width, height);
    }

    @Override
    public com.b.a.g.e a(Drawable fallback) {
        return setFallbackImpl(fallback);
    }

    @Override
    public com.b.a.g.e a(com.b.a.c.d.a.k downsampleStrategy) {
        return setDownsampleImpl(downsampleStrategy);
    }

    @Override
    public com.b.a.g.e a(com.b.a.c.i theOption, Object theValue) {
        return setOptionImpl(theOption, theValue);
    }

    @Override
    public com.b.a.g.e a(m transformation) {
        return transformImpl(transformation);
    }

    @Override
    public com.b.a.g.e a(com.b.a.g.e other) {
        return applyOptionsImpl(other);
    }

    @Override
    public com.b.a.g.e a(i_2 transitionOptions) {
        return setTransitionOptionsImpl(transitionOptions);
    }

    @Override
    public com.b.a.g.e a(boolean val) {
        return setIsCacheableImpl(val);
    }

    @Override
    public com.b.a.g.e b(Drawable errorDrawable) {
        return setErrorPlaceholderImpl(errorDrawable);
    }

    @Override
    public com.b.a.g.e b(com.b.a.c.b.h decoder) {
        return setDecoderImpl(decoder);
    }

    @Override
    public com.b.a.g.e b(com.b.a.c.h encoder) {
        return setEncoderImpl(encoder);
    }

    @Override
    public com.b.a.g.e b(Class resourceClass) {
        return setResourceClassImpl(resourceClass);
    }

    @Override
    public com.b.a.g.e b(boolean val) {
        return setUseAnimationImpl(val);
    }

    public final RequestOptions setSizeMultiplierImpl(float sizeMultiplier) {
        return (RequestOptions) super.a(sizeMultiplier);
    }

    public final RequestOptions setOverrideSizeImpl(int width, int height) {
        return (RequestOptions) super.a(width, height);
    }

    public final RequestOptions setDownsampleImpl(com.b.a.c.d.a.k downsampleStrategy) {
        return (RequestOptions) super.a(downsampleStrategy);
    }

    public final <T> RequestOptions setOptionImpl(com.b.a.c.i<T> option, T value) {
        return (RequestOptions) super.a(option, value);
    }

    public final RequestOptions transformImpl(m<Bitmap> transformation) {
        return (RequestOptions) super.a(transformation);
    }

    public final RequestOptions applyOptionsImpl(com.b.a.g.e other) {
        return (RequestOptions) super.a(other);
    }

    public final RequestOptions setTransitionOptionsImpl(i_2 transitionOptions) {
        return (RequestOptions) super.a(transitionOptions);
    }

    public final RequestOptions setFallbackImpl(Drawable fallback) {
        return (RequestOptions) super.a(fallback);
    }

    public final RequestOptions setDecoderImpl(com.b.a.c.b.h decoder) {
        return (RequestOptions) super.b(decoder);
    }

    public final RequestOptions setEncoderImpl(com.b.a.c.h encoder) {
        return (RequestOptions) super.b(encoder);
    }

    public final RequestOptions setResourceClassImpl(Class<?> resourceClass) {
        return (RequestOptions) super.b(resourceClass);
    }

    public final RequestOptions setIsCacheableImpl(boolean val) {
        return (RequestOptions) super.a(val);
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public com.b.a.g.e d() {
        return copyCentered();
    }

    public final RequestOptions setErrorPlaceholderImpl(Drawable errorDrawable) {
        return (RequestOptions) super.b(errorDrawable);
    }

    public final RequestOptions setUseAnimationImpl(boolean val) {
        return (RequestOptions) super.b(val);
    }

    @Override
    public com.b.a.g.e e() {
        return copyFitted();
    }

    @Override
    public com.b.a.g.e f() {
        return copyCropped();
    }

    @Override
    public com.b.a.g.e g() {
        return copyOptionalCenter();
    }

    @Override
    public com.b.a.g.e h() {
        return copyNoAnimation();
    }

    @Override
    public com.b.a.g.e i() {
        return copyNoTransform();
    }
}
