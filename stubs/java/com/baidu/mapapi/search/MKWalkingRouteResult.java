package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKWalkingRouteResult (a listener parameter type only). */
public class MKWalkingRouteResult {
}
