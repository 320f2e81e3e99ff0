/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.landalia.app.gps.activity;

public class BaiduMapActivity {}
