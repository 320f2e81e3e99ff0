// Stand-in for Umeng game analytics (com.umeng.analytics.game): no analytics are collected or
// sent, so the debug switch changes nothing.
package com.umeng.analytics.game;

/** Game analytics agent; collects nothing. */
public class UMGameAgent {
	private UMGameAgent() {
	}

	/** Would turn on the agent's logging; there is nothing to log, so it records nothing. */
	public static void setDebugMode(boolean debug) {
	}
}
