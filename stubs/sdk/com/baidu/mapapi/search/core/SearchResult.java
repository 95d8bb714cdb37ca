// Stand-in for the Baidu map SDK's search result base: its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR
	}

	/**
	 * Never set here, so it stays null; Baidu sets it on each result, NO_ERROR on success.
	 */
	public ERRORNO error;
}
