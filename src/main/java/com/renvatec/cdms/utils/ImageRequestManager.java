/*
 * Glide request manager whose builders are all TypedRequestBuilder instances that carry the app's
 * RequestOptions subclass. as() is the single point where builders are created, and the base load,
 * asBitmap and asDrawable reach it, which is why their casts hold. setRequestOptions turns any
 * plain options into the subclass, so later builders start from it.
 */
package com.renvatec.cdms.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every typed builder the base class makes passes through here, so the result is always a
     * TypedRequestBuilder.
     */
    @Override
    public RequestBuilder as(Class resourceClass) {
        return typedRequest(resourceClass);
    }

    /**
     * Plain Glide options are copied into a fresh RequestOptions through applyOptionsImpl.
     * TypedRequestBuilder's methods then find the subclass and take their direct path.
     */
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions toSet) {
        if (toSet instanceof RequestOptions)
            super.setRequestOptions(toSet);
        else
            super.setRequestOptions(new RequestOptions().applyOptionsImpl(toSet));
    }

    public TypedRequestBuilder<Drawable> load(Object model) {
        return (TypedRequestBuilder<Drawable>) super.load(model);
    }

    public <ResourceType> TypedRequestBuilder<ResourceType> typedRequest(Class<ResourceType> resourceClass) {
        return new TypedRequestBuilder<>(glide, this, resourceClass, context);
    }

    public TypedRequestBuilder<Bitmap> asBitmap() {
        return (TypedRequestBuilder<Bitmap>) super.asBitmap();
    }

    public TypedRequestBuilder<Drawable> asDrawable() {
        return (TypedRequestBuilder<Drawable>) super.asDrawable();
    }
}
