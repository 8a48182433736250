// Stand-in for the Baidu map SDK's DrivingRouteLine (com.baidu.mapapi.search.route, not served): one route found; the stand-in search finds none.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
}
