/*
 * Printer contract plus static factories. create(text) either wraps the text as an OS driver
 * printer or probes the host over TCP through TcpNegotiator. The resulting config is then mapped
 * by its concrete class to a printer. The bulk create and delete helpers pass only OsPrinter
 * instances on to OsPrinter's static methods; other printers are filtered out.
 */
package com.sf.tdop.ascs.sdk.printer;

import com.sf.tdop.ascs.sdk.printer.channel.tcp.TcpNegotiator;
import com.sf.tdop.ascs.sdk.printer.dummy.DummyConfig;
import com.sf.tdop.ascs.sdk.printer.dummy.DummyPrinter;
import com.sf.tdop.ascs.sdk.printer.exception.UnsupportedPrinterException;
import com.sf.tdop.ascs.sdk.printer.listener.Listener;
import com.sf.tdop.ascs.sdk.printer.os.OsConfig;
import com.sf.tdop.ascs.sdk.printer.os.OsPrinter;
import com.sf.tdop.ascs.sdk.printer.toshiba.ToshibaConfig;
import com.sf.tdop.ascs.sdk.printer.toshiba.ToshibaPrinter;
import com.sf.tdop.ascs.sdk.printer.zicox.ZicoxConfig;
import com.sf.tdop.ascs.sdk.printer.zicox.ZicoxPrinter;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.Future;

public interface Printer extends Closeable {
	String getName();

	Config getConfig();

	void create();

	void delete();

	void connect();

	void blockUntilConnected() throws InterruptedException;

	boolean isActive();

	boolean isPrintable();

	Future<Void> print(Object printable) throws IOException;

	void addListener(Listener listener);

	void addListener(String name, Listener listener);

	Set<Status> getStatus();

	public static Printer create(String text) throws UnsupportedPrinterException {
		return create(text, false);
	}

	public static Printer create(String text, boolean usePrinterDriver) throws UnsupportedPrinterException {
		Config config = null;

		if (usePrinterDriver)
			config = new OsConfig(text);
		else {
			Negotiator negotiator = new TcpNegotiator();
			config = negotiator.negotiate(text);
			// When neither Zicox nor Toshiba answered the probe, the factory falls back to a dummy
			// printer for the same text instead of failing.
			if (config == null) {
				// dummy printer
				config = new DummyConfig(text);
			}
		}
		return create(config);
	}

	/**
	 * The instanceof chain decides the printer built; any other Config type, null included, throws
	 * UnsupportedPrinterException.
	 */
	public static Printer create(Config config) throws UnsupportedPrinterException {
		if (config instanceof OsConfig) {
			return new OsPrinter((OsConfig) config);
		} else if (config instanceof ZicoxConfig) {
			return new ZicoxPrinter((ZicoxConfig) config);
		} else if (config instanceof ToshibaConfig) {
			return new ToshibaPrinter((ToshibaConfig) config);
		} else if (config instanceof DummyConfig) {
			return new DummyPrinter((DummyConfig) config);
		} else {
			throw new UnsupportedPrinterException();
		}
	}

	public static void delete(Printer... printers) {
		OsPrinter.delete(
				Arrays.stream(printers)
						.filter((printer) -> (printer instanceof OsPrinter))
						.map((printer) -> {
							// The config host is what gets passed to OsPrinter.delete as the
							// printer name.
							return printer.getConfig().getHost();
						}).toArray(String[]::new));
	}

	public static void delete(String... printerName) {
		OsPrinter.delete(printerName);
	}

	public static void create(Printer... printers) {
		OsPrinter.create(
				Arrays.stream(printers)
						.filter((printer) -> (printer instanceof OsPrinter))
						.map((printer) -> {
							return (OsPrinter) printer;
						}).toArray(OsPrinter[]::new));
	}
}
