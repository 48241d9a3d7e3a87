package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKDrivingRouteResult (a listener parameter type only). */
public class MKDrivingRouteResult {
}
