package com.cjj.volley.callback;

/**
 * Receives the raw response text; any JSON parsing is left to the implementer.
 */
public interface CallBackStringDataListener {

    /**
     * call back Json string.
     * 
     * @param obj json String.
     */
    public void callbackStringData(String obj);
}
