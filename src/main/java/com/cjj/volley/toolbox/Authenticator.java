package com.cjj.volley.toolbox;

import com.cjj.volley.AuthFailureError;

/** An interface of authentication. */
public interface Authenticator {

    /** Retrieves authentication token. */
    public String getAuthToken() throws AuthFailureError;

    /** Invalidates authentication token. */
    public void invalidateAuthToken(String authToken);
}
