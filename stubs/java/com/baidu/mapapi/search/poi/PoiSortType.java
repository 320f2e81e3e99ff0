// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): the order of nearby results. The stand-in always sorts
// nearest first.
package com.baidu.mapapi.search.poi;

/**
 * Sort order of a nearby search.
 */
public enum PoiSortType {
	distance_from_near_to_far
}
