/*
 * Base for printers that send raw bytes over a Channel. The print overloads turn command lists and
 * builders into a byte array and pass it to channel.write, while connect, close and isActive hand
 * off to the channel under the object's lock. Printability combines the shared status set with
 * channel liveness; subclasses assign channel and keep status current. A static ping helper opens
 * a short-lived plain socket to exchange one probe message, apart from the channel.
 */
package com.sf.tdop.ascs.sdk.printer;

import com.sf.tdop.ascs.sdk.printer.channel.Channel;
import com.sf.tdop.ascs.sdk.printer.channel.Ping;
import com.sf.tdop.ascs.sdk.printer.cpcl.Command;
import com.sf.tdop.ascs.sdk.printer.listener.Listener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public abstract class AbstractPrinter implements Printer {
	protected Channel channel;
	/**
	 * 注意，状态会不断变化，不要频繁的调用
	 */
	protected volatile Set<Status> status = new HashSet<Status>();
	/**
	 * Listeners are keyed by name, so adding one under an existing name replaces the earlier
	 * listener.
	 */
	protected Map<String, Listener> listeners = new ConcurrentHashMap<>();

	@Override
	public void create() {
		// Do nothing
	}

	@Override
	public void delete() {
		try {
			// Deleting only closes the channel; an IOException is logged rather than thrown.
			close();
		} catch (IOException e) {
			log.info(e.getMessage(), e);
		}
	}

	@Override
	public synchronized boolean isActive() {
		return channel.isActive();
	}

	/**
	 * Statuses that still allow printing; any other status in the set makes the printer
	 * unprintable.
	 */
	private static final Set<Status> PRINTABLE_STATUS = new HashSet<Status>() {
		private static final long serialVersionUID = 1L;
		{
			add(Status.LOW_POWER);
			add(Status.IS_PRINTING);
		}
	};

	@Override
	public boolean isPrintable() {
		// Example: status {LOW_POWER} is a subset, so the result comes from isActive; {LOW_POWER,
		// OUT_OF_PAPER} returns false. An empty set skips the subset test.
		if (status.size() > 0 && !CollectionUtils.isSubCollection(status, PRINTABLE_STATUS)) {
			return false;
		}
		return isActive();
	}

	/**
	 * 注意，这里丢出的 IOException 是致命的，需要重连；非字节数组返回 null
	 */
	@Override
	public Future<Void> print(Object printable) throws IOException {
		if (printable instanceof byte[]) {
			return print((byte[]) printable);
		}
		return null;
	}

	protected Future<Void> print(List<Command> commands) throws IOException {
		return print(new Command.Builder().add(commands));
	}

	/**
	 * 注意，这里丢出的 IOException 是致命的，需要重连
	 */
	protected Future<Void> print(Command.Builder builder) throws IOException {
		return print(builder.bytes());
	}

	/**
	 * 注意，这里丢出的 IOException 是致命的，需要重连
	 */
	protected Future<Void> print(byte[] out) throws IOException {
		return channel.write(out);
	}

	@Override
	public synchronized void connect() {
		log.info("Connecting {}", getName());
		channel.connect();
	}

	@Override
	public void blockUntilConnected() throws InterruptedException {
		this.channel.sync();
	}

	@Override
	public synchronized void close() throws IOException {
		channel.close();
		log.info("Closed {}", getName());
	}

	@Override
	public void addListener(Listener listener) {
		// The class name is the key, so two listeners of the same class overwrite each other.
		addListener(listener.getClass().getName(), listener);
	}

	@Override
	public void addListener(String name, Listener listener) {
		if (listener != null) {
			listeners.put(name, listener);
		}
	}

	@Override
	public Set<Status> getStatus() {
		return status;
	}

	protected static byte[] ping(Config config, Ping ping) throws Exception {
		// No Nagle delay, a 5 s read timeout and a 1 s connect timeout keep the probe short.
		try (Socket socket = new Socket()) {
			socket.setTcpNoDelay(true);
			socket.setSoTimeout(5000);
			socket.setSoLinger(false, 0);
			socket.connect(new InetSocketAddress(config.getHost(), config.getPort()), 1000);

			try (OutputStream outputStream = socket.getOutputStream()) {
				outputStream.write(ping.bytes());
				outputStream.flush();

				// Waits half a second before half-closing output so the device can answer.
				// IOUtils.read fills up to 1024 bytes or stops at end of stream, and the copy
				// trims the buffer to the count read.
				Thread.sleep(500);
				socket.shutdownOutput();

				try (InputStream inputStream = socket.getInputStream()) {
					byte[] buffer = new byte[1024];
					int readed = IOUtils.read(inputStream, buffer);
					return Arrays.copyOf(buffer, readed);
				}
			}
		}
	}
}
