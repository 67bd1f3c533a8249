// Stand-in for Play services' IObjectWrapper, with its Stub (a_3); hands on to the served one.
package com.google.android.gms.a;

import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class a_2 {

    private a_2() {
    }

    public static final class a_3 {

        private a_3() {
        }

        /** The binder as an IObjectWrapper: the local object itself, else a proxy; null stays null. */
        public static IObjectWrapper a(IBinder binder) {
            return IObjectWrapper.Stub.asInterface(binder);
        }
    }
}
