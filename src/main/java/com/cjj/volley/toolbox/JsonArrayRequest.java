package com.cjj.volley.toolbox;

import com.cjj.volley.NetworkResponse;
import com.cjj.volley.ParseError;
import com.cjj.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Request and returns a JSONArray from a URL.
 */
public class JsonArrayRequest extends JsonRequest<JSONArray> {

    /**
     * Creates a new request.
     * 
     * @param url url to fetch the JSON at.
     * @param listener listener to receive the JSON response.
     * @param errorListener error listener, or null to ignore errors.
     */
    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // method 0: GET
        super(0, url, null, listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        Response result = null;
        try {
            // Decodes the body with the charset taken from the response headers; an unsupported
            // charset throws UnsupportedEncodingException.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(new JSONArray(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Decoding errors and malformed JSON both become ParseError responses rather than
            // being thrown from this method.
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }
}
