/*
 * Declares one callback method with no arguments and no result, for implementers to define.
 */
package com.rentelor.driver.listeners;

public interface ConnectionBooleanChangedListener {
    void OnMyBooleanChanged(  );
}
