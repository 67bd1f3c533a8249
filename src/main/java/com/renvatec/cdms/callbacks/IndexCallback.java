/*
 * Callback contract that reports an int index, with separate hooks for selecting it and for
 * changing it.
 */
package com.renvatec.cdms.callbacks;

public interface IndexCallback {
    void onSelect(int index);
    void onChange(int index);
}
