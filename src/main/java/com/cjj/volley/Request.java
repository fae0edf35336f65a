package com.cjj.volley;

/**
 * Base class for all network requests; T is the type of the parsed response.
 */
public abstract class Request<T> {

    /** The HTTP method, 0 for GET. */
    private final int mMethod;

    private final String mUrl;

    private final Response.ErrorListener mErrorListener;

    /**
     * Arguments are stored unchecked, so null is accepted here; the error listener is kept for
     * reporting failures.
     */
    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    /**
     * Parses the raw network response into the response type, or into an error response.
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);
}
