package com.cjj.volley;

/**
 * Indicates that the server responsed with an error response.
 */
public class ServerError extends VolleyError {

    /**
     * Keeps the server response so its status code and body can be read later.
     */
    public ServerError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ServerError() {
        super();
    }
}
