/*
 * Narrows ChannelListener to ConnectionStatus so channels can report connected and disconnected.
 */
package com.sf.tdop.ascs.sdk.printer.channel.listener;

import com.sf.tdop.ascs.sdk.printer.ConnectionStatus;

public interface ChannelStatusListener extends ChannelListener<ConnectionStatus> {
	@Override
	void onChanged(ConnectionStatus status);
}
