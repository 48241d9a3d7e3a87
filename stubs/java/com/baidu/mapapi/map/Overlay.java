package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's Overlay: something a MapView holds. */
public abstract class Overlay {
}
