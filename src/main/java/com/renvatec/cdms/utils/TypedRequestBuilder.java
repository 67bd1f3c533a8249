package com.renvatec.cdms.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.b.a.e_2;
import com.b.a.l;

public class TypedRequestBuilder<TranscodeType> extends com.b.a.k<TranscodeType> implements Cloneable {

    TypedRequestBuilder(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public com.b.a.k<TranscodeType> a(com.b.a.g.e requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public com.b.a.k<TranscodeType> a(Object model) {
        return load(model);
    }

    @Override
    public com.b.a.k<TranscodeType> a(String string) {
        return loadUrl(string);
    }

    public TypedRequestBuilder<TranscodeType> setPlaceholder(Drawable drawable) {
        if (super.a() instanceof RequestOptions)
            b = ((RequestOptions) a()).setFallbackImpl(drawable);
        else
            b = new RequestOptions().applyOptionsImpl(b).setFallbackImpl(drawable);

        return this;
    }

    public TypedRequestBuilder<TranscodeType> setCacheStrategy(com.b.a.c.b.h strategy) {
        if (super.a() instanceof RequestOptions)
            b = ((RequestOptions) a()).setDecoderImpl(strategy);
        else
            b = new RequestOptions().applyOptionsImpl(b).setDecoderImpl(strategy);

        return this;
    }

    @Override
    public com.b.a.k<TranscodeType> b() {
        return copyTyped();
    }

    public TypedRequestBuilder<TranscodeType> setErrorPlaceholder(Drawable drawable) {
        if (super.a() instanceof RequestOptions)
            b = ((RequestOptions) a()).setErrorPlaceholderImpl(drawable);
        else
            b = new RequestOptions().applyOptionsImpl(b).setErrorPlaceholderImpl(drawable);

        return this;
    }

    public TypedRequestBuilder<TranscodeType> applyOptions(com.b.a.g.e requestOptions) {
        return (TypedRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    public TypedRequestBuilder<TranscodeType> load(Object model) {
        return (TypedRequestBuilder<TranscodeType>) super.a(model);
    }

    public TypedRequestBuilder<TranscodeType> loadUrl(String url) {
        return (TypedRequestBuilder<TranscodeType>) super.a(url);
    }

    public TypedRequestBuilder<TranscodeType> setNoTransition() {
        if (super.a() instanceof RequestOptions) {
            b = ((RequestOptions) a()).copyOptionalCenter();
        } else
            b = new RequestOptions().applyOptionsImpl(b).copyOptionalCenter();

        return this;
    }

    @Override
    public Object clone() {
        return copyTyped();
    }

    public TypedRequestBuilder<TranscodeType> copyTyped() {
        return (TypedRequestBuilder<TranscodeType>) super.b();
    }

}
