/*
 * Callback that receives each inbound byte message, as delivered by ChannelInboundHandler.
 */
package com.sf.tdop.ascs.sdk.printer.channel;

public interface Pong {
	void reveived(byte[] msg);
}
