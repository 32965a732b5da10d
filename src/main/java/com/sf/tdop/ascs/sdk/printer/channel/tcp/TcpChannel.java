/*
 * Netty-based Channel that keeps one TCP connection to a printer alive. connect configures the
 * bootstrap and calls connect0, and whenever a socket is unregistered the pipeline schedules
 * connect0 again after the configured interval. connect0 stops once a channel is active or the
 * event loop group is shutting down, so close ends the reconnect loop. Inbound bytes go to the
 * Pong and a heartbeat handler. Writes fail at once with IOException while no connection is
 * active.
 */
package com.sf.tdop.ascs.sdk.printer.channel.tcp;

import com.sf.tdop.ascs.sdk.printer.channel.Channel;
import com.sf.tdop.ascs.sdk.printer.channel.Ping;
import com.sf.tdop.ascs.sdk.printer.channel.Pong;
import com.sf.tdop.ascs.sdk.printer.channel.listener.ChannelStatusListener;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.bytes.ByteArrayDecoder;
import io.netty.handler.codec.bytes.ByteArrayEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class TcpChannel implements Channel {
	/**
	 * Shared across instances so each channel gets a distinct name in logs.
	 */
	private static final AtomicInteger COUNTER = new AtomicInteger(0);
	private final String name = "TcpChannel-" + COUNTER.getAndIncrement();
	/**
	 * Released on the first successful connect or on close and never reset, so sync blocks only
	 * until the first connection.
	 */
	private CountDownLatch lock = new CountDownLatch(1);
	private Ping ping;
	private Pong pong;
	private TcpChannelConfig config;
	private ChannelStatusListener statusListener;

	/**
	 * Netty channel of the latest successful connection; it is null until the first connect
	 * succeeds.
	 */
	private io.netty.channel.Channel channel;

	private Bootstrap bootstrap = new Bootstrap();
	/**
	 * Owned by this object; its shutdown in close is what isClosed reports.
	 */
	private EventLoopGroup workerGroup = new NioEventLoopGroup();

	public TcpChannel(TcpChannelConfig config) {
		this.config = config;
	}

	public TcpChannel(TcpChannelConfig config, Ping ping, Pong pong) {
		this(config);
		this.ping = ping;
		this.pong = pong;
	}

	public String getName() {
		return name;
	}

	@Override
	public synchronized void close() {
		if (channel != null) {
			channel.close();
		}
		workerGroup.shutdownGracefully();
		lock.countDown();
		log.info("{} has been closed.", getName());
	}

	public boolean isClosed() {
		return workerGroup.isShutdown() || workerGroup.isShuttingDown() || workerGroup.isTerminated();
	}

	@Override
	public synchronized void connect() {
		// The pipeline reads pong, ping and statusListener each time a new connection is
		// initialised. A listener set after connect therefore reaches only handlers built for
		// later connections.
		bootstrap.group(workerGroup).channel(NioSocketChannel.class)

				.remoteAddress(config.getHost(), config.getPort())
				.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 3000)
				// 	长时间连接
				.option(ChannelOption.SO_KEEPALIVE, true)
				// 禁用Nagle算法
				.option(ChannelOption.TCP_NODELAY, true)
				.option(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT)

				.handler(new ChannelInitializer<SocketChannel>() {
					@Override
					public void initChannel(SocketChannel ch) {
						ch.pipeline()
								.addLast(new IdleStateHandler(0, 0, 1) {
									/*
									 * 连接断开后自动重连
									 */
									public void channelUnregistered(ChannelHandlerContext ctx)
											throws Exception {
										// Each time a connection is unregistered, connect0 runs
										// again after getAutoConnectIntervalSeconds; its isClosed
										// check ends the loop after close.
										ctx.channel().eventLoop().schedule(() -> connect0(),
												config.getAutoConnectIntervalSeconds(), TimeUnit.SECONDS);
									}
								})
								.addLast(new ByteArrayEncoder())
								.addLast(new ByteArrayDecoder())
								.addLast(new ChannelInboundHandler(TcpChannel.this.pong))
								.addLast(new HeartbeatInboundHandler(TcpChannel.this.ping, statusListener));
					}
				});
		connect0();
	}

	private synchronized void connect0() {
		// Guards against opening a second connection while one is live and against reconnecting
		// after close.
		if (isActive() || isClosed()) {
			return;
		}

		// The listener runs on the event loop after the attempt finishes, by which time connect0
		// has returned and released its lock.
		bootstrap.connect().addListener((ChannelFutureListener) future -> {
			if (future.isSuccess()) {
				// Closes any earlier channel before replacing it, so only the newest connection
				// stays open.
				if (channel != null) {
					channel.close();
				}
				channel = future.channel();
				// Releases sync callers; the latch stays open after the first success.
				lock.countDown();
			} else {
				// Failure is only logged here; the retry comes from the unregistered hook in the
				// pipeline.
				log.warn("Connection of {}:{} has been disconnected, sleep {}s.", config.getHost(), config.getPort(),
						config.getAutoConnectIntervalSeconds());
			}
		});
	}

	@Override
	public boolean isActive() {
		return channel != null && channel.isActive();
	}

	@Override
	public Future<Void> write(byte[] out) throws IOException {
		// Refuses up front while disconnected, so callers get an IOException rather than a failed
		// future.
		if (!isActive()) {
			throw new IOException("The channel is not ready yet");
		}

		return channel.writeAndFlush(out);
	}

	public Channel sync() throws InterruptedException {
		// Blocks until the first successful connect or close, then returns at once, even if the
		// connection later drops.
		lock.await();
		return this;
	}

	@Override
	public void statusListener(ChannelStatusListener statusListener) {
		this.statusListener = statusListener;
	}
}
