package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKBusLineResult (a listener parameter type only). */
public class MKBusLineResult {
}
