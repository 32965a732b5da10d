/*
 * Connection-state values with Chinese display text, reported to ChannelStatusListener.
 */
package com.sf.tdop.ascs.sdk.printer;

public class ConnectionStatus extends Status {
	// 连接状态
	public static final ConnectionStatus CONNECTED = new ConnectionStatus("已连接");
	public static final ConnectionStatus DISCONNECTED = new ConnectionStatus("未连接");

	public ConnectionStatus(String text) {
		super(text);
	}
}
