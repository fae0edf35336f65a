package com.cjj.volley;

/**
 * Error indicating that no connection could be established when performing a Volley request.
 */
public class NoConnectionError extends NetworkError {

    public NoConnectionError() {
        super();
    }

    /**
     * Keeps the throwable that stopped the connection as this error's cause.
     */
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
