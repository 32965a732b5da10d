/*
 * Marker type for channel settings; it declares no members.
 */
package com.sf.tdop.ascs.sdk.printer.channel;

public interface ChannelConfig {
}
