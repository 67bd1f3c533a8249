/*
 * Passes Glide's configuration calls straight to one MyAppGlideModule. It also supplies a request
 * manager factory, so every manager Glide builds through it is an ImageRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.renvatec.cdms.utils.ImageRequestManager;
import com.renvatec.cdms.utils.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide looks up by name at start: it wraps MyAppGlideModule and makes every request
 * manager an ImageRequestManager, so GlideHelper's cast holds.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * A single instance made with this object. applyOptions, registerComponents and
     * isManifestParsingEnabled all go to it, in whatever order Glide calls them.
     */
    private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no other module.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each call returns a new anonymous factory. Its build passes all four arguments on
        // unchanged.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                return new ImageRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
