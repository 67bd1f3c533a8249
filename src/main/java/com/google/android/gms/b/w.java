/*
 * Adapts a v client to az: a() calls the client's s(), and b() returns its t() cast to aj.
 */
package com.google.android.gms.b;

import android.os.DeadObjectException;
import android.os.IInterface;

final class w implements az {

    private v a;

    w(v client) {
        this.a = client;
    }

    @Override
    public final void a() {
        this.a.s();
    }

    @Override
    public final IInterface b() throws DeadObjectException {
        return (aj) this.a.t();
    }

}
