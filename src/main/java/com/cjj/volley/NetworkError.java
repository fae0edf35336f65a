package com.cjj.volley;

/**
 * Indicates that there was a network error when performing a Volley request.
 */
public class NetworkError extends VolleyError {

    public NetworkError() {
        super();
    }

    /**
     * Wraps a lower-level failure as the cause; networkResponse is always null for this
     * constructor.
     */
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
