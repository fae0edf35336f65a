/*
 * Turns an error object into a message for the user, taken from the app's string resources or from
 * the server's response body. getMessage sorts the error with the two instanceof helpers. For
 * server-side failures it hands off to handleServerError, which reads the status code and may
 * parse a JSON body for an "error" field.
 */
package com.cjj.volley.utils;

import android.content.Context;

import com.android.volley.R;
import com.cjj.volley.AuthFailureError;
import com.cjj.volley.NetworkError;
import com.cjj.volley.NetworkResponse;
import com.cjj.volley.NoConnectionError;
import com.cjj.volley.ServerError;
import com.cjj.volley.TimeoutError;
import com.cjj.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Util for handling Volley errors.
 */
public class VolleyErrorHelper {

    /**
     * The order of checks matters: a TimeoutError is caught first, then server errors, then
     * network errors. Any other object, null included, falls through to the generic message.
     */
    public static String getMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        }

        return context.getResources().getString(R.string.generic_error);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Example: a ServerError with status 401 and body {"error":"bad token"} yields "bad token";
     * status 500 yields generic_server_down; a null networkResponse yields generic_error.
     */
    private static String handleServerError(Object err, Context context) {
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;

        String result = "";
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    // The body is decoded with the platform default charset. Anything Gson cannot
                    // read as a map of strings throws, and the error's own message is used
                    // instead.
                    try {
                        // Server might return error like this { "error":
                        // "Some error occured" }
                        // Use "Gson" to parse the result.
                        Map<String, String> body = new Gson().fromJson(new String(response.data),
                                new TypeToken<Map<String, String>>() {}.getType());

                        // Gson returns null for an empty body, so null is checked before the key
                        // lookup.
                        if (body != null && body.containsKey("error")) {
                            result = body.get("error");
                        } else {
                            result = error.getMessage();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        result = error.getMessage();
                    }
                    break;

                default:
                    result = context.getResources().getString(R.string.generic_server_down);
            }
        } else {
            result = context.getResources().getString(R.string.generic_error);
        }

        return result;
    }
}
