package com.cjj.volley;

/**
 * Encapsulates a parsed response for delivery. Both success and error responses is possible.
 */
public class Response<T> {

    /** Callback interface for delivering parsed responses. */
    public interface Listener<T> {

        /** Called when a response is received. */
        public void onResponse(T response);
    }

    /** Callback interface for delivering error responses. */
    public interface ErrorListener {

        /** Called when an error has occurred, with the provided error. */
        public void onErrorResponse(VolleyError error);
    }

    /** Returns a successful response containing the parsed result. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /**
     * Returns a failed response containing the given error.
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /** Parsed response or null in the case of errors. */
    public final T result;

    /** Cache meta data for this response, or null in the case of errors. */
    public final Cache.Entry cacheEntry;

    /** Detailed error information, or null on success. */
    public final VolleyError error;

    /** True if this response was a soft-expired one and a second one MAY be coming. */
    public boolean intermediate = false;

    /**
     * Return true if this response is considered successful, i.e. the error instance is null.
     */
    public boolean isSuccess() {
        // Success depends only on error, so a success response may still carry a null result.
        return this.error == null;
    }

    /**
     * Success responses always have a null error, which is exactly what isSuccess checks.
     */
    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * Error responses null both result and cacheEntry, so check isSuccess before reading them.
     */
    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
