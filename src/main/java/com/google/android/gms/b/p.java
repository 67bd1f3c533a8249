/*
 * Answers package and permission questions through a stored Context: permission checks,
 * application and package info, labels, the packages under a uid, whether a uid owns a package,
 * and whether the caller is an instant app. Every method reads through that Context, mostly
 * through its PackageManager, so it must stay usable for the object's lifetime. The name-based
 * lookups pass PackageManager.NameNotFoundException on to the caller instead of returning null.
 */
package com.google.android.gms.b;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

public final class p {

    private Context a;

    public p(Context a) {
        this.a = a;
    }

    public final int a(String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED; outside an IPC call the
        // permissions of this process decide.
        return this.a.checkCallingOrSelfPermission(permission);
    }

    public final ApplicationInfo a(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.a.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Same-process calls are decided by InstantApps. For other callers this reports whether the calling
     * uid's package is an instant app.
     */
    public final boolean a() {
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantApps.isInstantApp(this.a);
        } else {
            // Before Android O this check is skipped, so a caller from another process is then
            // reported as not an instant app.
            if (PlatformVersion.isAtLeastO()) {
                String nameForUid = this.a.getPackageManager().getNameForUid(Binder.getCallingUid());
                // getNameForUid gives null for an unknown uid, and that case ends in false.
                if (nameForUid != null) {
                    return this.a.getPackageManager().isInstantApp(nameForUid);
                }
            }
            return false;
        }
    }

    @TargetApi(value=Build.VERSION_CODES.KITKAT)
    public final boolean a(int uid, String packageName) {
        // AppOpsManager.checkPackage throws SecurityException when the package does not belong to
        // the uid, and that becomes false.
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                ((AppOpsManager)this.a.getSystemService(Context.APP_OPS_SERVICE)).checkPackage(uid, packageName);
                return true;
            }
            catch (SecurityException securityException) {
                return false;
            }
        }
        // Earlier releases compare the name with each package under the uid. Example: a uid owning
        // "a" and "b", asked for "b", gives true; a null name or no packages gives false.
        String[] packages = this.a.getPackageManager().getPackagesForUid(uid);
        if (packageName != null && packages != null) {
            for (int index = 0; index < packages.length; index++) {
                if (packageName.equals(packages[index])) {
                    return true;
                }
            }
        }
        return false;
    }

    public final String[] a(int uid) {
        return this.a.getPackageManager().getPackagesForUid(uid);
    }

    public final PackageInfo b(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.a.getPackageManager().getPackageInfo(packageName, flags);
    }

    public final CharSequence b(String packageName) throws PackageManager.NameNotFoundException {
        // The label comes from the ApplicationInfo fetched with flags 0.
        return this.a.getPackageManager().getApplicationLabel(this.a.getPackageManager().getApplicationInfo(packageName, 0));
    }
}
