// Stand-in for the Baidu map SDK's IndoorRouteResult (com.baidu.mapapi.search.route, not served).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
