// Stand-in for Play services' PendingResult: a call whose result R comes later.
package com.google.android.gms.common.api;

/**
 * Offers no way to wait for or be handed the result.
 */
public abstract class g<R extends Result> {
}
