package com.tencent.open;

/** Stand-in for the Tencent QQ SDK's HttpStatusException. */
public class HttpStatusException extends Exception {
    public HttpStatusException(String message) {
        super(message);
    }
}
