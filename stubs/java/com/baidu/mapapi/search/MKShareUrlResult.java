package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKShareUrlResult (a listener parameter type only). */
public class MKShareUrlResult {
}
