/*
 * Empty app-level Glide module; Glide runs with its default configuration.
 */
package com.renvatec.cdms.utils;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule
{
}
