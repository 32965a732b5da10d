/*
 * Connects to a printer over TCP, giving the channel a StatusCommand and a handler for reply
 * bytes. Each reply that passes StatusCommand.validate is decoded to a Status set. Only when that
 * set differs from the stored one is the stored set replaced and each StatusChangedListener told.
 * Connection changes from the channel go to each ConnectionStatusListener. negotiate probes a
 * config without creating a printer.
 */
package com.sf.tdop.ascs.sdk.printer.toshiba;

import com.sf.tdop.ascs.sdk.printer.AbstractPrinter;
import com.sf.tdop.ascs.sdk.printer.Config;
import com.sf.tdop.ascs.sdk.printer.Status;
import com.sf.tdop.ascs.sdk.printer.channel.tcp.TcpChannel;
import com.sf.tdop.ascs.sdk.printer.channel.tcp.TcpChannelConfig;
import com.sf.tdop.ascs.sdk.printer.listener.ConnectionStatusListener;
import com.sf.tdop.ascs.sdk.printer.listener.StatusChangedListener;
import com.sf.tdop.ascs.sdk.printer.toshiba.command.StatusCommand;

import java.util.Set;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.SetUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ToshibaPrinter extends AbstractPrinter {
    private static final Logger logger = LoggerFactory.getLogger(ToshibaPrinter.class);
    private static final String NAME = "ToshibaPrinter-";

    private ToshibaConfig config;

    public ToshibaPrinter(String host) {
        this(new ToshibaConfig(host));
    }

    public ToshibaPrinter(ToshibaConfig config) {
        this.config = config;

        TcpChannelConfig channelConfig = new TcpChannelConfig();
        channelConfig.setHost(config.getHost());
        channelConfig.setPort(config.getPort());

        // Replies that fail validate are only trace-logged in hex, and the stored status stays as
        // it was.
        this.channel = new TcpChannel(channelConfig, new StatusCommand(), in -> {
            logger.trace("<- {}", DatatypeConverter.printHexBinary(in));

            if (StatusCommand.validate(in)) {
                Set<Status> status = StatusCommand.valueOf(in);
                // For example, stored {OUT_OF_PAPER} and new {} give diff {OUT_OF_PAPER}, so
                // listeners fire. Receiving the same set again gives an empty diff and no event.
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

    /**
     * Returns true only if the reply to one StatusCommand is a valid frame; any exception is
     * logged as a warning and reported as false.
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
