/*
 * Returns Glide's request manager for a context or a fragment activity, cast to
 * ImageRequestManager; any other returned type throws ClassCastException.
 */
package com.renvatec.cdms.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideHelper
{
    public static ImageRequestManager getRequestManager(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }
    public static ImageRequestManager getRequestManager(FragmentActivity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }
}
