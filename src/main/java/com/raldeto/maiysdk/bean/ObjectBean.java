/*
 * One key of the user-info answer's data object with its raw JSON value, as getUserinfo fills it.
 */
package com.raldeto.maiysdk.bean;

public class ObjectBean {

    private String key;
    private Object value;

    public ObjectBean(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
