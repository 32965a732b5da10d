package com.sf.tdop.ascs.sdk.printer.channel.tcp;

import com.sf.tdop.ascs.sdk.printer.ConnectionStatus;
import com.sf.tdop.ascs.sdk.printer.channel.Ping;
import com.sf.tdop.ascs.sdk.printer.channel.listener.ChannelStatusListener;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * Tells the listener when the connection comes and goes, and sends the ping on each idle event so
 * the printer answers with its status.
 */
public class HeartbeatInboundHandler extends ChannelInboundHandlerAdapter {
	private Ping ping;
	private ChannelStatusListener statusListener;

	public HeartbeatInboundHandler(Ping ping, ChannelStatusListener statusListener) {
		this.ping = ping;
		this.statusListener = statusListener;
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		if (statusListener != null)
			statusListener.onChanged(ConnectionStatus.CONNECTED);
		super.channelActive(ctx);
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		if (statusListener != null)
			statusListener.onChanged(ConnectionStatus.DISCONNECTED);
		super.channelInactive(ctx);
	}

	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
		// TcpChannel's single-argument constructor leaves the ping null: nothing is polled then.
		if (evt instanceof IdleStateEvent && ping != null)
			ctx.writeAndFlush(ping.bytes());
		super.userEventTriggered(ctx, evt);
	}
}
