package com.renvatec.cdms.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.b.a.d.m;
import com.b.a.e_2;
import com.b.a.l;

public class ImageRequestManager extends l {
    public ImageRequestManager(e_2 glide, com.b.a.d.h lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public com.b.a.k a(Class resourceClass) {
        return typedRequest(resourceClass);
    }

    @Override
    public com.b.a.k a(Object model) {
        return load(model);
    }

    @Override
    protected void a(com.b.a.g.e toSet) {
        if (toSet instanceof RequestOptions)
            super.a(toSet);
        else
            super.a(new RequestOptions().applyOptionsImpl(toSet));
    }

    public TypedRequestBuilder<Drawable> load(Object model) {
        return (TypedRequestBuilder<Drawable>) super.a(model);
    }

    public <ResourceType> TypedRequestBuilder<ResourceType> typedRequest(Class<ResourceType> resourceClass) {
        return new TypedRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public com.b.a.k f() {
        return asBitmap();
    }

    @Override
    public com.b.a.k g() {
        return asDrawable();
    }

    public TypedRequestBuilder<Bitmap> asBitmap() {
        return (TypedRequestBuilder<Bitmap>) super.f();
    }

    public TypedRequestBuilder<Drawable> asDrawable() {
        return (TypedRequestBuilder<Drawable>) super.g();
    }
}
