/*
 * Callback contract that passes one String message to its listener.
 */
package com.renvatec.cdms.callbacks;

public interface StringCallback {

    void onMessage(String data);
}
