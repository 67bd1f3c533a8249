/*
 * Glide RequestBuilder whose chainable calls return this subclass, so callers keep access to its
 * extra methods. fallback, diskCacheStrategy, error and optionalCenterCrop edit the builder's own
 * requestOptions field. When the mutable options are already the app's RequestOptions they are
 * changed through the ...Impl methods; otherwise the current options are first copied into a fresh
 * RequestOptions. The other methods call the base implementation and cast, relying on it to return
 * this builder or a clone of it.
 */
package com.renvatec.cdms.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    TypedRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The base apply and load(String) are routed through the typed versions, so chains started
     * with either name stay typed.
     */
    @Override
    public RequestBuilder<TranscodeType> apply(com.bumptech.glide.request.RequestOptions requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public RequestBuilder<TranscodeType> load(String string) {
        return loadUrl(string);
    }

    public TypedRequestBuilder<TranscodeType> fallback(Drawable drawable) {
        // The result is always stored back into requestOptions, so the change holds even when the
        // mutable options are a fresh copy rather than the field itself.
        if (super.getMutableOptions() instanceof RequestOptions)
            requestOptions = ((RequestOptions) getMutableOptions()).setFallbackImpl(drawable);
        else
            requestOptions = new RequestOptions().applyOptionsImpl(requestOptions).setFallbackImpl(drawable);

        return this;
    }

    public TypedRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        if (super.getMutableOptions() instanceof RequestOptions)
            requestOptions = ((RequestOptions) getMutableOptions()).setDiskCacheStrategyImpl(strategy);
        else
            requestOptions = new RequestOptions().applyOptionsImpl(requestOptions).setDiskCacheStrategyImpl(strategy);

        return this;
    }

    /**
     * clone goes through copyTyped, so a cloned builder keeps this type.
     */
    @Override
    public RequestBuilder<TranscodeType> clone() {
        return copyTyped();
    }

    public TypedRequestBuilder<TranscodeType> error(Drawable drawable) {
        if (super.getMutableOptions() instanceof RequestOptions)
            requestOptions = ((RequestOptions) getMutableOptions()).setErrorPlaceholderImpl(drawable);
        else
            requestOptions = new RequestOptions().applyOptionsImpl(requestOptions).setErrorPlaceholderImpl(drawable);

        return this;
    }

    public TypedRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        return (TypedRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    public TypedRequestBuilder<TranscodeType> load(Object model) {
        return (TypedRequestBuilder<TranscodeType>) super.load(model);
    }

    public TypedRequestBuilder<TranscodeType> loadUrl(String url) {
        return (TypedRequestBuilder<TranscodeType>) super.load(url);
    }

    /**
     * Same two-branch conversion as fallback above, so the crop is recorded on options of the
     * app's subclass.
     */
    public TypedRequestBuilder<TranscodeType> optionalCenterCrop() {
        if (super.getMutableOptions() instanceof RequestOptions) {
            requestOptions = ((RequestOptions) getMutableOptions()).optionalCenterCropImpl();
        } else
            requestOptions = new RequestOptions().applyOptionsImpl(requestOptions).optionalCenterCropImpl();

        return this;
    }

    public TypedRequestBuilder<TranscodeType> copyTyped() {
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

}
