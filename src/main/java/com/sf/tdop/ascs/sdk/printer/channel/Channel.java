/*
 * Transport a printer writes through: connect starts it, sync waits for it, write sends bytes and
 * returns a future, and a listener receives status changes.
 */
package com.sf.tdop.ascs.sdk.printer.channel;

import com.sf.tdop.ascs.sdk.printer.channel.listener.ChannelStatusListener;

import java.io.IOException;
import java.util.concurrent.Future;

public interface Channel {
	String getName();
	
	void close();
	
	boolean isClosed();

	void connect();

	boolean isActive();

	void statusListener(ChannelStatusListener statusListener);

	Channel sync() throws InterruptedException;

	Future<Void> write(byte[] out) throws IOException;
}
