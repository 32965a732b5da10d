package com.sf.tdop.ascs.sdk.printer.channel.tcp;

import com.sf.tdop.ascs.sdk.printer.channel.ChannelConfig;

/**
 * Where a TcpChannel connects, and how long it waits before it reconnects.
 */
public class TcpChannelConfig implements ChannelConfig {
	private static final int AUTO_CONNECT_INTERVAL_SECONDS = 5;

	private String host;
	private int port;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getAutoConnectIntervalSeconds() {
		return AUTO_CONNECT_INTERVAL_SECONDS;
	}
}
