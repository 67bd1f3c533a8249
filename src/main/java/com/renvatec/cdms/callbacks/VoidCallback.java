/*
 * Callback contract that signals completion without passing any data back.
 */
package com.renvatec.cdms.callbacks;

public interface VoidCallback {

    void onDone();
}
