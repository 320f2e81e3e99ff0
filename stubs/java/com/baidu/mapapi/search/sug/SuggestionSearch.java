// Stand-in for the Baidu Search SDK (suggestions come from Baidu's servers, which can't be
// had here): the app only makes one and destroys it, asking for no suggestion, so nothing
// else is declared.
package com.baidu.mapapi.search.sug;

/**
 * Keyword suggestions.
 */
public class SuggestionSearch {

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	/** Releases the search; there is nothing to release here. */
	public void destroy() {
	}
}
