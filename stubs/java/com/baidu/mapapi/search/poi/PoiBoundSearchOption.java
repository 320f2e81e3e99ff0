// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): a search within a box. The app only declares a field of
// this type and never searches with it.
package com.baidu.mapapi.search.poi;

/**
 * A box search request.
 */
public class PoiBoundSearchOption {

	public PoiBoundSearchOption() {
	}
}
