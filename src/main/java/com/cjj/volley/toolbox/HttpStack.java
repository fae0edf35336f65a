package com.cjj.volley.toolbox;

import com.cjj.volley.AuthFailureError;
import com.cjj.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Returns an Apache HttpResponse, so every implementation must produce that type. Connection
 * failures and timeouts surface as IOException.
 */
public interface HttpStack {

    /**
     * Perform the requested HTTP operation.
     * 
     * @param request instance with info of how to make the request.
     * @param additionalHeaders addtional headers fot this request to use.
     * @throws IOException throw if make the request failed due to connection problems or timeout
     * @throws AuthFailureError if authentication or authentication failed or did not happened
     * @return httpResponse
     */
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
