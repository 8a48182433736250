// Stand-in for the Baidu map SDK's MassTransitRouteResult (com.baidu.mapapi.search.route, not served).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
