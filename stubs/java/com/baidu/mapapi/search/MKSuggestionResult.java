package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKSuggestionResult (a listener parameter type only). */
public class MKSuggestionResult {
}
