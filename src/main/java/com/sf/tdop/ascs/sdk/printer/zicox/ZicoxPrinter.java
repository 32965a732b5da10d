/*
 * Connects to a printer over TCP with this package's StatusCommand and a reply handler, and
 * decodes each valid reply into a Status set. StatusChangedListeners are notified only when that
 * set changes, and connection changes go to ConnectionStatusListeners. Every print sends
 * ResetCommand.CMD first, pauses 100 ms, then sends the data, so each job makes two super.print
 * calls. negotiate probes a config without creating a printer.
 */
package com.sf.tdop.ascs.sdk.printer.zicox;

import com.sf.tdop.ascs.sdk.printer.AbstractPrinter;
import com.sf.tdop.ascs.sdk.printer.Config;
import com.sf.tdop.ascs.sdk.printer.Status;
import com.sf.tdop.ascs.sdk.printer.channel.tcp.TcpChannel;
import com.sf.tdop.ascs.sdk.printer.channel.tcp.TcpChannelConfig;
import com.sf.tdop.ascs.sdk.printer.listener.ConnectionStatusListener;
import com.sf.tdop.ascs.sdk.printer.listener.StatusChangedListener;
import com.sf.tdop.ascs.sdk.printer.zicox.command.ResetCommand;
import com.sf.tdop.ascs.sdk.printer.zicox.command.StatusCommand;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.Future;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.SetUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZicoxPrinter extends AbstractPrinter {
    private static final Logger logger = LoggerFactory.getLogger(ZicoxPrinter.class);
    private static final String NAME = "ZicoxPrinter-";

    private ZicoxConfig config;

    public ZicoxPrinter(String host) {
        this(new ZicoxConfig(host));
    }

    public ZicoxPrinter(ZicoxConfig config) {
        this.config = config;

        TcpChannelConfig channelConfig = new TcpChannelConfig();
        channelConfig.setHost(config.getHost());
        channelConfig.setPort(config.getPort());

        // Replies that fail validate are only trace-logged in hex and leave the stored status
        // unchanged.
        this.channel = new TcpChannel(channelConfig, new StatusCommand(), in -> {
            logger.trace("<- {}", DatatypeConverter.printHexBinary(in));

            if (StatusCommand.validate(in)) {
                Set<Status> status = StatusCommand.valueOf(in);
                // For example, stored {} and new {PAPER_JAM} give a non-empty diff and an event;
                // receiving {PAPER_JAM} again gives none.
                SetUtils.SetView<Status> diff = SetUtils.disjunction(this.status, status);

                // 只在状态变化时通知事件
                if (CollectionUtils.isNotEmpty(diff)) {
                    this.status = status;
                    listeners.values().stream().filter(p -> p instanceof StatusChangedListener).forEach(
                            p -> ((StatusChangedListener) p).onChanged(this, status));
                }
            }
        });

        this.channel.statusListener(status -> listeners.values().stream().filter(p -> p instanceof ConnectionStatusListener).forEach(
                p -> ((ConnectionStatusListener) p).onChanged(this, status)));
    }

    @Override
    public String getName() {
        return NAME + config.getHost();
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public Future<Void> print(byte[] out) throws IOException {
        super.print(ResetCommand.CMD);

        // If interrupted, the pause ends early and the data is still sent.
        try {
            // 复位后稍等再发送数据
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // keeps the interrupt for the caller
            Thread.currentThread().interrupt();
        }

        return super.print(out);
    }

    /**
     * Uses the Zicox StatusCommand, so only replies framed as its validate expects count. Any
     * exception becomes false after a warning.
     */
    public static boolean negotiate(Config config) {
        try {
            byte[] buffer = ping(config, new StatusCommand());
            return StatusCommand.validate(buffer);
        } catch (Exception e) {
            logger.warn("{}:{}, {}", config.getHost(), config.getPort(), e.getMessage());
            return false;
        }
    }
}
