package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKAddrInfo (a listener parameter type only). */
public class MKAddrInfo {
}
