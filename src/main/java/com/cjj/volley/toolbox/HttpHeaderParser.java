package com.cjj.volley.toolbox;

import com.cjj.volley.Cache;
import com.cjj.volley.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads the charset and the cache lifetime of a response from its headers.
 */
public class HttpHeaderParser {

    /**
     * Builds a cache entry from Date, Cache-Control (max-age, no-cache, no-store), Expires and
     * ETag. ttl and softTtl are absolute times in epoch milliseconds; without a lifetime they
     * are 0, so the entry is already expired. Returns null when the response must not be cached.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        // Lifetimes are added to the device clock, not to the server Date, so the entry lasts as
        // long as the server asked even when the two clocks differ.
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = parseDate(headers.get("Date"));
        long expires = parseDate(headers.get("Expires"));
        long maxAge = -1;
        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            // Any no-cache or no-store token returns null at once, even if it comes after a
            // max-age.
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    // An unreadable max-age is ignored and stays -1, so Expires is tried instead.
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        long ttl = 0;
        // max-age takes precedence over Expires. Example: max-age=60 with now=1000000 gives ttl
        // 1060000.
        if (maxAge >= 0) {
            ttl = now + maxAge * 1000;
        } else if (serverDate > 0 && expires >= serverDate) {
            ttl = now + (expires - serverDate);
        }

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.serverDate = serverDate;
        entry.ttl = ttl;
        // softTtl equals ttl, so the entry gets no refresh window before it expires.
        entry.softTtl = ttl;
        entry.responseHeaders = headers;
        return entry;
    }

    /** Parses an RFC 1123 date into epoch milliseconds, or 0 when absent or unreadable. */
    private static long parseDate(String date) {
        if (date == null) {
            return 0;
        }
        // A new formatter on every call because SimpleDateFormat is not thread-safe; Locale.US
        // keeps day and month names English whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Returns the charset named in the Content-Type header, or ISO-8859-1 (the HTTP default)
     * when none is named.
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            // The first charset parameter wins, and its name is matched without regard to case.
            for (String param : contentType.split(";")) {
                // Limit 2 keeps any '=' inside the value; the value is returned untrimmed, with
                // any quotes still in place.
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "ISO-8859-1";
    }
}
