/*
 * Probes a host for a supported printer type by trying Zicox first and then Toshiba through each
 * class's static negotiate. It returns the first config that answers. Null means neither
 * responded, and Printer.create turns that into a dummy printer.
 */
package com.sf.tdop.ascs.sdk.printer.channel.tcp;

import com.sf.tdop.ascs.sdk.printer.Config;
import com.sf.tdop.ascs.sdk.printer.Negotiator;
import com.sf.tdop.ascs.sdk.printer.toshiba.ToshibaConfig;
import com.sf.tdop.ascs.sdk.printer.toshiba.ToshibaPrinter;
import com.sf.tdop.ascs.sdk.printer.zicox.ZicoxConfig;
import com.sf.tdop.ascs.sdk.printer.zicox.ZicoxPrinter;

public class TcpNegotiator implements Negotiator {
	@Override
	public Config negotiate(String host) {

		Config config = new ZicoxConfig(host);
		if (ZicoxPrinter.negotiate(config)) {
			return config;
		}

		config = new ToshibaConfig(host);
		if (ToshibaPrinter.negotiate(config)) {
			return config;
		}

		return null;
	}
}
