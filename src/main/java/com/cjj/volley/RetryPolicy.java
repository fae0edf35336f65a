package com.cjj.volley;

/**
 * Retry policy for a request.
 */
public interface RetryPolicy {

    /**
     * Returns the current timeout.
     */
    public int getCurrentTimeout();

    /**
     * Returns the current retry count.
     */
    public int getCurrentRetryCount();

    /**
     * Prepare for the next retry by applying a backoff to the timeout.
     *
     * @throws VolleyError in case of the timeout fail.
     */
    public void retry(VolleyError error) throws VolleyError;
}
