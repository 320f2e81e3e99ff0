// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): base of every search answer, carrying the error code.
package com.baidu.mapapi.search.core;

/**
 * A search answer; error tells whether it found anything.
 */
public class SearchResult {

	/** NO_ERROR when the answer holds results. */
	public ERRORNO error = ERRORNO.NO_ERROR;

	protected SearchResult() {
	}

	/**
	 * Outcome of a search.
	 */
	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND,
		AMBIGUOUS_KEYWORD
	}
}
