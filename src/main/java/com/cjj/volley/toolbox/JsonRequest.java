package com.cjj.volley.toolbox;

import com.cjj.volley.Request;
import com.cjj.volley.Response;

/**
 * A request for a JSON response, with an optional JSON body to send.
 */
public abstract class JsonRequest<T> extends Request<T> {

    private final Response.Listener<T> mListener;

    /** The request body, or null for none. */
    private final String mRequestBody;

    /**
     * requestBody may be null for no body; listener gets parsed results, while errorListener is
     * passed to Request.
     */
    public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mRequestBody = requestBody;
    }
}
