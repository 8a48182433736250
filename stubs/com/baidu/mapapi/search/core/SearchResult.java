// Stand-in for the Baidu map SDK's SearchResult (com.baidu.mapapi.search.core, not served): the outcome of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Three codes only, where the SDK's enum has many more.
     */
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
