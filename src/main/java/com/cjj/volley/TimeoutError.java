package com.cjj.volley;

/**
 * Indicates that there was a timeout.
 */
public class TimeoutError extends VolleyError {}
