/*
 * Generic callback for a change of channel state of type T.
 */
package com.sf.tdop.ascs.sdk.printer.channel.listener;

public interface ChannelListener<T> {
	public void onChanged(T status);
}
