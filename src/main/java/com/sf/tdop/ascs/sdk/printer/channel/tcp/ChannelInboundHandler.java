/*
 * Hands each decoded byte array to the Pong callback, or drops it when none was given. As a
 * SimpleChannelInboundHandler it does not pass the message further down the pipeline.
 */
package com.sf.tdop.ascs.sdk.printer.channel.tcp;

import com.sf.tdop.ascs.sdk.printer.channel.Pong;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class ChannelInboundHandler extends SimpleChannelInboundHandler<byte[]> {
	private Pong pong;

	public ChannelInboundHandler(Pong pong) {
		this.pong = pong;
	}

	@Override
	public void channelRead0(ChannelHandlerContext ctx, byte[] msg) throws Exception {
		if (pong != null)
			pong.reveived(msg);
	}
}
