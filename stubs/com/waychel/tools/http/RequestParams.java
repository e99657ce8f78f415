// Stand-in for the tools library's request parameters: names and values in the order added.
package com.waychel.tools.http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestParams {
    final List<Object> keyValues = new ArrayList<Object>();

    public void add(Object... keyValues) {
        this.keyValues.addAll(Arrays.asList(keyValues));
    }

    public void addBodyParameter(String key, Object value) {
        add(key, value);
    }

    public Object[] toArray() {
        return keyValues.toArray();
    }
}
