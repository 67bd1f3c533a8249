// Stand-in for Play services' IGoogleLocationManagerService interface; v's binder answers as one.
package com.google.android.gms.b;

import android.os.IInterface;

/**
 * Declares none of the real service interface's methods.
 */
public interface aj extends IInterface {
}
