// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): a city suggested for an ambiguous keyword. The stand-in never answers
// AMBIGUOUS_KEYWORD, so it makes none.
package com.baidu.mapapi.search.core;

/**
 * A city where a keyword has results.
 */
public class CityInfo {

	public String city;

	CityInfo() {
	}
}
