package com.landalia.app.gps.utils;

/**
 * The app's uncaught-exception handler, held by TApplication; nothing installs it yet.
 */
public class CrashHandler {
}
