// Stand-in for xUtils 2, served by no registry: only what this app calls.
package com.lidroid.xutils.exception;

/** A request that failed: no connection, or an answer that is not 2xx. */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
