/*
 * Runs once at process start, before any activity, service or receiver is created. It starts crash
 * reporting through Fabric, then sets the upload service's namespace and OkHttp transport so every
 * later upload uses them.
 */
package com.renvatec.cdms.utils;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.okhttp.OkHttpStack;

public class ApplicationContext extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        //Upload service namespace is the application's package name
        UploadService.NAMESPACE = "com.renvatec.cdms";
        UploadService.HTTP_STACK = new OkHttpStack();
    }
}
