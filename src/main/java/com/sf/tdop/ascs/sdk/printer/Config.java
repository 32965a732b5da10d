/*
 * Host and port a printer is reached at; Printer.create picks the printer type by the concrete
 * class.
 */
package com.sf.tdop.ascs.sdk.printer;

public interface Config {
	int getPort();

	String getHost();
}
