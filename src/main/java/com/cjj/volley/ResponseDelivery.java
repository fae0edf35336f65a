package com.cjj.volley;

/**
 * Delivers responses and errors.
 */
public interface ResponseDelivery {

    /**
     * Delivers a parsed response.
     *
     * @param request made.
     * @param response from the network.
     */
    public void postResponse(Request<?> request, Response<?> response);

    /**
     * Delivers a parsed response.
     *
     * @param request made.
     * @param response from the network.
     * @param runnable to be run after delivery of the response.
     */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * Delivers an error.
     *
     * @param request made.
     * @param error produced by the network.
     */
    public void postError(Request<?> request, VolleyError error);
}
