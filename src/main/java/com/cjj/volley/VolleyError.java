package com.cjj.volley;

/**
 * Exception style class encapsulating Volley errors.
 */
public class VolleyError extends Exception {

    /** The server's response, or null when there was none. */
    public final NetworkResponse networkResponse;

    /**
     * No server response is involved, so networkResponse is null.
     */
    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    /**
     * With a cause there is never a response; use the NetworkResponse constructor when the server
     * did answer.
     */
    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
