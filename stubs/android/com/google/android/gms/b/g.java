// Stand-in for Play services' AbstractSafeParcelable base; hands on to the served one.
package com.google.android.gms.b;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class g extends AbstractSafeParcelable {
}
