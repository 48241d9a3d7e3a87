package com.tencent.open;

/** Stand-in for the Tencent QQ SDK's HttpStatusException. */
public class HttpStatusException extends Exception {
}
