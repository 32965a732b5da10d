/*
 * Supplies the probe bytes sent to a device by AbstractPrinter.ping and TcpChannel.
 */
package com.sf.tdop.ascs.sdk.printer.channel;

public interface Ping {
	byte[] bytes();
}
