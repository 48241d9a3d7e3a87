package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKTransitRouteResult (a listener parameter type only). */
public class MKTransitRouteResult {
}
