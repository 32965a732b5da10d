/*
 * Wraps a printer installed in the operating system, named by an IP-style host, and prints
 * JavaFX-prepared pages to it through java.awt PrinterJob. One static daemon thread, started by
 * the first constructor, rescans the OS printers every 5 seconds and keeps PRINTERS mapping each
 * IP-style name to its PrintService. Each instance runs its own daemon thread that pings the host
 * every 5 seconds, updates status and connected, notifies listeners and opens the latch that
 * blockUntilConnected waits on. isActive needs both a PRINTERS entry and a successful ping. The
 * static create and delete methods run batch scripts built from classpath resources to add or
 * remove OS printers, then clear the print-service lookup cache.
 */
package com.sf.tdop.ascs.sdk.printer.os;

import com.sf.tdop.ascs.sdk.printer.AbstractPrinter;
import com.sf.tdop.ascs.sdk.printer.Config;
import com.sf.tdop.ascs.sdk.printer.ConnectionStatus;
import com.sf.tdop.ascs.sdk.printer.Status;
import com.sf.tdop.ascs.sdk.printer.listener.ConnectionStatusListener;
import com.sf.tdop.ascs.sdk.printer.listener.StatusChangedListener;
import com.sf.tdop.ascs.sdk.printer.os.driver.Driver;
import com.sf.tdop.ascs.sdk.printer.util.CommandUtils;
import com.sun.javafx.print.PrinterImpl;
import com.sun.prism.j2d.PrismPrintPipeline;
import com.sun.prism.j2d.print.J2DPrinter;

import io.netty.util.concurrent.DefaultThreadFactory;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javafx.collections.ObservableSet;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.joor.Reflect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.awt.AppContext;

public class OsPrinter extends AbstractPrinter {
	private static final Logger logger = LoggerFactory
			.getLogger(OsPrinter.class);

	private static final String NAME = "OsPrinter-";
	/**
	 * Matches four dot-separated groups of one to three digits each; only names of this form are
	 * tracked, created or deleted.
	 */
	private static final String REGEX_OF_NAME = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
	/**
	 * Characters rejected in a configured driver path before it is written into a batch script; a
	 * driver's own path, such as %windir%\inf\ntprint.inf, is left for cmd to expand.
	 */
	private static final String SCRIPT_SPECIAL_CHARS = "&|<>^%\"\r\n";
	/**
	 * Runs the print jobs; a cached pool grows with the number of jobs running at once.
	 */
	private static final ExecutorService DEFAULT_POOL = Executors
			.newCachedThreadPool(new DefaultThreadFactory("OsPrinter"));

	/**
	 * Set once by detect under the class lock and shared by all instances.
	 */
	private static volatile Thread detector;
	/**
	 * Maps a host name to its PrintService; only the detector thread writes it, while isActive,
	 * print and create read it.
	 */
	private static final Map<String, PrintService> PRINTERS = new ConcurrentHashMap<>();

	/**
	 * Per-instance thread started in the constructor; close interrupts it.
	 */
	private Thread ping;
	private OsConfig config;
	/**
	 * Stays null until a ping round first reaches the comparison, so that round always notifies
	 * the connection listeners.
	 */
	private volatile Boolean connected = null;
	/**
	 * Opened by the first successful ping or by close.
	 */
	private CountDownLatch lock = new CountDownLatch(1);

	public OsPrinter(String host) {
		this(new OsConfig(host));
	}

	public OsPrinter(OsConfig config) {
		detect();
		// config must be set before ping() starts the thread, because that thread reads
		// config.getHost().
		this.config = config;
		ping();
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
	public void create() {
		create(this);
	}

	@Override
	public void delete() {
		delete(config.getHost());
	}

	/**
	 * Does nothing: the connection state comes from the ping thread started in the constructor.
	 */
	@Override
	public synchronized void connect() {
	}

	@Override
	public void blockUntilConnected() throws InterruptedException {
		lock.await();
	}

	@Override
	public synchronized void close() throws IOException {
		// Opening the latch first lets waiters return even if the printer never connected; the
		// ping thread ends when the interrupt reaches its sleep, while the shared detector keeps
		// running.
		lock.countDown();
		ping.interrupt();
	}

	@Override
	public synchronized boolean isActive() {
		// Example: if the host is in PRINTERS but the last ping failed, the result is false.
		return PRINTERS.containsKey(config.getHost()) && Boolean.TRUE.equals(connected);
	}

	@Override
	public Future<Void> print(byte[] out) throws IOException {
		return null;
	}

	@Override
	public Future<Void> print(Object printable) throws IOException {
		// A PrintableJob goes to the overload below; any other object goes to AbstractPrinter.
		if (printable instanceof PrintableJob) {
			return print((PrintableJob) printable);
		}
		return super.print(printable);
	}

	/**
	 * Refused when inactive. The job runs on DEFAULT_POOL; a print error is logged and completes
	 * the future exceptionally.
	 */
	public Future<Void> print(PrintableJob printableJob) throws IOException {
		if (!isActive()) {
			throw new IOException("The " + getName() + " is not ready yet");
		}

		// A fresh PrinterJob is made for each call, and the service is read from PRINTERS when the
		// task runs, not when it is queued.
		return CompletableFuture.runAsync(() -> {
			PrintService service = PRINTERS.get(config.getHost());
			PrinterJob job = PrinterJob.getPrinterJob();

			job.setJobName(printableJob.getName());
			job.setPageable(printableJob.getBook());
			try {
				job.setPrintService(service);
				job.print();
			} catch (PrinterException e) {
				logger.error(e.getMessage(), e);
				throw new CompletionException(e);
			}
		}, DEFAULT_POOL);
	}

	/**
	 * Synchronized on the class so that constructors running at the same time start only one
	 * detector.
	 */
	private static synchronized void detect() {
		if (detector != null) {
			return;
		}

		detector = new Thread(() -> {
			// Names seen in the current scan; the set is reused across rounds and cleared before
			// each non-empty scan.
			final Set<String> pool = new HashSet<>();
			while (true) {
				/*
				 * 清空缓存的打印机集合，使 getAllPrinters() 重新获取
				 */
				Reflect.onClass(PrismPrintPipeline.class).set("returnedPrinterSet",
						null);
				ObservableSet<javafx.print.Printer> printers = javafx.print.Printer
						.getAllPrinters();
				// Names that are not IP-style are ignored. Existing entries keep their
				// PrintService, new names are resolved once, and names missing from this scan are
				// dropped. Example: a scan of {A, B} against PRINTERS {B, C} adds A, keeps B and
				// removes C.
				if (CollectionUtils.isNotEmpty(printers)) {
					pool.clear();
					printers.stream().filter(p ->
							p.getName().matches(REGEX_OF_NAME)).forEach(p -> {
						pool.add(p.getName());
						PRINTERS.computeIfAbsent(p.getName(),
								k -> findPrintService(p));
					});
					PRINTERS.entrySet().removeIf(p -> !pool.contains(p.getKey()));
				} else {
					// An empty or null scan removes every entry, so each instance's ping thread
					// then marks itself UNCREATED.
					PRINTERS.clear();
				}

				// An interrupt is swallowed, so the thread never leaves the loop; as a daemon it
				// ends only with the JVM.
				try {
					Thread.sleep(5 * 1000);
				} catch (InterruptedException e) {
				}
			}
		});

		detector.setDaemon(true);
		detector.start();
	}

	/**
	 * Reaches the AWT PrintService behind a JavaFX printer by calling getPrinterImpl reflectively;
	 * the cast throws ClassCastException if the implementation is not a J2DPrinter.
	 */
	private static PrintService findPrintService(javafx.print.Printer printer) {
		final PrinterImpl printerImpl = Reflect.on(printer)
				.call("getPrinterImpl").get();
		return ((J2DPrinter) printerImpl).getService();
	}

	/**
	 * <p>
	 * 判断Ip是否可以连通
	 * </p>
	 */
	private static boolean ping(String ip) {
		try {
			// Waits up to 3000 ms; any exception, such as an unresolvable host, counts as
			// unreachable.
			return InetAddress.getByName(ip).isReachable(3000);
		} catch (Exception e) {
			return false;
		}
	}

	private void ping() {
		ping = new Thread(() -> {
			while (true) {
				/*
				 * 如果打印机不存在，状态置为未创建并通知监听器
				 */
				boolean created = PRINTERS.containsKey(config.getHost());
				if (!created && !this.status.contains(Status.UNCREATED)) {
					this.status.clear();
					this.status.add(Status.UNCREATED);
					this.listeners.values().stream()
							.filter(p -> p instanceof StatusChangedListener)
							.forEach(p -> ((StatusChangedListener) p)
									.onChanged(this, this.status));
					// continue skips the sleep: the next pass finds UNCREATED already set, so it
					// falls through to the ping and reports DISCONNECTED on the first round.
					continue;
				}
				// Once the printer appears, UNCREATED leaves the status and listeners are told.
				if (created && this.status.remove(Status.UNCREATED)) {
					this.listeners.values().stream()
							.filter(p -> p instanceof StatusChangedListener)
							.forEach(p -> ((StatusChangedListener) p)
									.onChanged(this, this.status));
				}

				/*
				 * 如果打印机存在，状态发生改变
				 */
				boolean connected = created && ping(config.getHost());

				// The local connected hides the field; listeners hear only changes, so results of
				// false, false, true give DISCONNECTED once and then CONNECTED.
				if (this.connected == null || this.connected != connected) {
					this.connected = connected;
					this.listeners.values().stream()
							.filter(p -> p instanceof ConnectionStatusListener)
							.forEach(p -> ((ConnectionStatusListener) p).onChanged(
								this, connected ? ConnectionStatus.CONNECTED
										: ConnectionStatus.DISCONNECTED)
							);
				}
				if (connected) {
					// Released once this.connected is set; it then stays open, even if the host
					// drops later.
					lock.countDown();
				}

				try {
					// Each round is followed by a 5-second pause.
					Thread.sleep(5 * 1000);
				} catch (InterruptedException e) {
					// close() ends the pinging.
					return;
				}
			}
		});

		ping.setDaemon(true);
		ping.start();
	}

	/**
	 * Loads /delete.bat and repeats the text between "rem begin" and "rem end" once for each
	 * IP-style name, with %NAME% replaced, then puts that block back in place of the original.
	 * Other names are dropped without a log entry; if none are left, or the resource cannot be
	 * read or is blank, nothing runs.
	 */
	public static void delete(String... printNames) {
		String script = null;
		try {
			script = IOUtils.resourceToString("/delete.bat",
					StandardCharsets.UTF_8);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		if (StringUtils.isBlank(script)) {
			return;
		}

		StringBuilder command = new StringBuilder();
		String template = StringUtils.substringBetween(script, "rem begin", "rem end");
		Arrays.stream(printNames).filter(OsPrinter::isPrinterName).forEach(p ->
				command.append(template.replace("%NAME%", p)));

		if (command.length() >= 1) {
			File file = null;
			script = StringUtils.replace(script, template, command.toString());
			try {
				// The script file gets a timestamped name in the working directory; finally
				// deletes it and calls refresh even when writing or running it fails.
				file = new File(String.format("delete-osprinters-%s.bat", System.currentTimeMillis()));
				FileUtils.write(file, script, StandardCharsets.UTF_8);
				// With start /wait, cmd waits for the script to finish before its output is
				// logged.
				logger.info(CommandUtils.exec("cmd /C start /min /wait " + file.getName()));
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {
				FileUtils.deleteQuietly(file);
				refresh();
			}
		}
	}

	/**
	 * For each printer, names that are not IP-style are logged and skipped, and printers already
	 * present are skipped. A printer without a driver name, or whose driver is not found, is
	 * skipped without a log entry. The rest are filled into the template from /create.bat and run
	 * as one script.
	 */
	public static void create(OsPrinter... printers) {
		String script = null;
		try {
			script = IOUtils.resourceToString("/create.bat",
					StandardCharsets.UTF_8);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		if (StringUtils.isBlank(script)) {
			return;
		}

		StringBuilder command = new StringBuilder();
		String template = StringUtils.substringBetween(script, "rem begin", "rem end");
		for (OsPrinter printer : printers) {
			OsConfig config = (OsConfig) printer.getConfig();
			if (!isPrinterName(config.getHost())) {
				logger.error("Invalid printer name: {}", config.getHost());
				continue;
			}

			// While PRINTERS is still empty, for example before the detector's first scan, JavaFX
			// is queried directly instead.
			boolean created = (PRINTERS.isEmpty() &&
				javafx.print.Printer.getAllPrinters().stream().anyMatch(
					p -> p.getName().equals(config.getHost())
								))
							|| PRINTERS.containsKey(config.getHost())
							;
			if (!created && StringUtils.isNotBlank(config.getDriverName())) {
				Driver driver = Driver.create(config.getDriverName());
				if (driver != null) {
					// The configured path wins when not blank; otherwise the driver's own inf path
					// is used.
					String inf = StringUtils.defaultIfBlank(config.getInfPath(), driver.getInfPath());
					if (StringUtils.containsAny(config.getInfPath(), SCRIPT_SPECIAL_CHARS)) {
						logger.error("Invalid driver path: {}", inf);
						continue;
					}
					String cmd = template.replace("%NAME%", config.getHost());
					// The host serves as both the printer name and the port name.
					cmd = cmd.replace("%PORT%", config.getHost());
					cmd = cmd.replace("%INF%", inf);
					cmd = cmd.replace("%DRIVER%", driver.getDriverName());
					// Each filled block is preceded by a rem line that names its host.
					command.append("\nrem " + config.getHost() + cmd + "\n");
				}
			}
		}

		if (command.length() >= 1) {
			File file = null;
			script = StringUtils.replace(script, template, command.toString());
			try {
				file = new File(String.format("create-osprinters-%s.bat", System.currentTimeMillis()));
				FileUtils.write(file, script, StandardCharsets.UTF_8);
				logger.info(CommandUtils.exec("cmd /C start /min /wait " + file.getName()));
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {
				FileUtils.deleteQuietly(file);
				refresh();
			}
		}
	}

	private static boolean isPrinterName(String name) {
		// Returns false for null, so an OsConfig without a host is rejected.
		return name != null && name.matches(REGEX_OF_NAME);
	}

	/**
	 * 清除 AppContext 中缓存的 PrintServiceLookup 服务，以便重新查找打印服务
	 */
	private static void refresh() {
		Class<?>[] clazzes = PrintServiceLookup.class.getDeclaredClasses();
		// The nested class is looked up by name; the loop stops at the first match and does
		// nothing if there is none.
		for (Class<?> clazz : clazzes) {
			if (StringUtils.equals("javax.print.PrintServiceLookup$Services",
					clazz.getName())) {
				AppContext.getAppContext().remove(clazz);
				break;
			}
		}
	}
}
