/*
 * Turns a host string into a printer Config, or null when nothing is found.
 */
package com.sf.tdop.ascs.sdk.printer;

public interface Negotiator {
	/**
	 * 协商
	 */
	Config negotiate(String host);
}
