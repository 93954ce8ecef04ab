// Stand-in for xUtils 2, served by no registry: only what this app calls.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** The form fields of a request, in the order they were added. */
public class RequestParams {
    private final Map<String, String> bodyParams = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }
}
