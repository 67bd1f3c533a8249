// Stand-in for Play services' service source: a() checks the client is connected, b() gives its
// service interface.
package com.google.android.gms.b;

import android.os.DeadObjectException;
import android.os.IInterface;

public interface az<T extends IInterface> {

    void a();

    T b() throws DeadObjectException;
}
