package com.cjj.volley;

/** Performs requests over the network. */
public interface Network {

    /**
     * Failures arrive as a thrown VolleyError, so callers must catch it to handle them.
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
