package com.cjj.volley.callback;

import com.cjj.volley.VolleyError;

/**
 * Results are delivered as Object, so receivers must cast; failures go to error instead.
 */
public interface CallBackDataListener {

    /**
     * call back an object.
     * 
     * @param obj
     */
    public void callBack(Object obj);

    /** Error happened call back to listener. */
    public void error(VolleyError error);
}
