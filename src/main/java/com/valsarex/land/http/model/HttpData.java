package com.valsarex.land.http.model;

/**
 * The envelope of every server reply: a business code (200 on success), a message to show, and
 * the data.
 */
public class HttpData<T> {

    private int code;
    private String message;
    /**
     * Gson leaves this null when the reply has no "data" field, so read it only after checking the
     * code.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
