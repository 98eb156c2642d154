/*
 * Holds a single process-wide instance, created eagerly and returned by getInstance. Its public
 * mutable fields let any class share these values, with no synchronization.
 */
package com.rentelor.driver.helper;

public class MyCommon {
    public String gcmKey = "";
    public String hidePassKey = "";
    public Boolean active = false;
    public Boolean mapFrag = false;
    public Boolean mainActivity = false;
    public int requestCancel;

    private static MyCommon ourInstance = new MyCommon();

    public static MyCommon getInstance() {
        return ourInstance;
    }

    private MyCommon() {
    }
}
