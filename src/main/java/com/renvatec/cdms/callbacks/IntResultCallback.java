/*
 * Callback contract that hands back a single integer result code.
 */
package com.renvatec.cdms.callbacks;

public interface IntResultCallback {
    void onResult(int code);
}
