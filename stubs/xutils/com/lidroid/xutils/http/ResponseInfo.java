// Stand-in for xUtils 2, served by no registry: only what this app calls.
package com.lidroid.xutils.http;

/** A successful answer; result is its body text. */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
