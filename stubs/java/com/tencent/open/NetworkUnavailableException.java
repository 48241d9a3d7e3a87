package com.tencent.open;

/** Stand-in for the Tencent QQ SDK's NetworkUnavailableException. */
public class NetworkUnavailableException extends Exception {
}
