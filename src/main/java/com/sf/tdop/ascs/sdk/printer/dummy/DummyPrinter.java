/*
 * Stands in for a printer whose model is not yet known. connect schedules a task that asks a
 * TcpNegotiator about the host every 5 seconds until it returns a configuration. The task then
 * builds the real printer with Printer.create, gives it the registered listeners, connects it and
 * stops the schedule. Until that happens, the getters fall back to the own config, a name built
 * from the host and a fixed unknown-model status; isActive is false and print throws IOException.
 * Afterwards most calls go to the delegate. A one-shot latch lets blockUntilConnected wait for
 * negotiation or close.
 */
package com.sf.tdop.ascs.sdk.printer.dummy;

import com.sf.tdop.ascs.sdk.printer.AbstractPrinter;
import com.sf.tdop.ascs.sdk.printer.Config;
import com.sf.tdop.ascs.sdk.printer.Negotiator;
import com.sf.tdop.ascs.sdk.printer.Printer;
import com.sf.tdop.ascs.sdk.printer.Status;
import com.sf.tdop.ascs.sdk.printer.channel.tcp.TcpNegotiator;
import com.sf.tdop.ascs.sdk.printer.exception.UnsupportedPrinterException;

import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自适应打印机适配器
 * 
 */
public class DummyPrinter extends AbstractPrinter {
  private static final Logger logger = LoggerFactory.getLogger(DummyPrinter.class);

  /**
   * Null until negotiation succeeds; it is volatile because the executor thread sets it and the
   * getters read it without locking.
   */
  private volatile Printer printer;
  private DummyConfig config;
  /**
   * Non-null only while negotiation is scheduled; connect uses it to ignore repeat calls, and the
   * task uses it to notice close.
   */
  private volatile ScheduledFuture<?> future;
  private Negotiator negotiator = new TcpNegotiator();
  /**
   * Opened by the first finished negotiation or by close and never reset, so once open,
   * blockUntilConnected no longer waits on it.
   */
  private CountDownLatch lock = new CountDownLatch(1);

  private static final String NAME = "DummyPrinter-";
  private static final Set<Status> UNKNOWN = new HashSet<Status>() {
    private static final long serialVersionUID = 1L;
    {
      add(new Status("未知型号打印机"));
    }
  };

  /**
   * Shared by all instances: 50 core threads, created as daemon threads.
   */
  private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool( //
      50, new DefaultThreadFactory("dummy", true));

  public DummyPrinter(DummyConfig config) {
    this.config = config;
  }

  @Override
  public synchronized void close() throws IOException {
    if (future != null) {
      // Passing true may interrupt a negotiation that is running at this moment.
      future.cancel(true);
      future = null;
    }

    if (printer != null) {
      printer.close();
      printer = null;
    }
    // Wakes threads in blockUntilConnected; they find no printer.
    lock.countDown();
  }

  @Override
  public String getName() {
    if (printer != null) {
      return printer.getName();
    }
    // For a host h1 the name is DummyPrinter-h1.
    return NAME + config.getHost();
  }

  @Override
  public Config getConfig() {
    if (printer != null) {
      return printer.getConfig();
    }
    return config;
  }

  @Override
  public synchronized void connect() {
    if (future != null) {
      return;
    }

    // The first run comes after 5 seconds, and each later run 5 seconds after the previous one
    // ends; when negotiate returns null, the schedule keeps going.
    future = EXECUTOR.scheduleWithFixedDelay(() -> {
      Config config = negotiator.negotiate(this.config.getHost());
      if (config != null) {
        synchronized (this) {
          // close() has run meanwhile: no printer is created.
          if (future == null) {
            return;
          }
          try {
            // If create throws, printer keeps its earlier value, which is null on the first
            // negotiation, but the steps below still end the negotiation.
            this.printer = Printer.create(config);
            logger.info("Created {}", printer.getName());
            // Listeners are copied before connect, so the delegate's first events already reach
            // them.
            this.listeners.forEach((k, v) -> printer.addListener(k, v));
            printer.connect();
          } catch (UnsupportedPrinterException e) {
            logger.error(e.getMessage(), e);
          }
          this.lock.countDown();
          // Passes false because the task being cancelled is this running one; clearing future
          // lets a later connect start a new negotiation.
          this.future.cancel(false);
          this.future = null;
        }
      }
    }, 5L, 5L, TimeUnit.SECONDS);
  }

  @Override
  public void blockUntilConnected() throws InterruptedException {
    if (printer != null) {
      // If the delegate already exists, the latch is skipped and the wait goes straight to the
      // delegate.
      printer.blockUntilConnected();
    } else {
      // Waits for the first successful negotiation or close, then forwards only if a printer was
      // created.
      lock.await();
      if (printer != null) {
        printer.blockUntilConnected();
      }
    }
  }

  @Override
  public synchronized boolean isActive() {
    if (printer != null) {
      return printer.isActive();
    }
    return false;
  }

  @Override
  public Future<Void> print(byte[] out) throws IOException {
    if (printer != null) {
      return printer.print(out);
    }
    // For host h1 the message reads "The printer DummyPrinter-h1 is not ready yet."
    throw new IOException(String.format("The printer %s is not ready yet.", this.getName()));
  }

  @Override
  public Set<Status> getStatus() {
    if (printer != null) {
      return printer.getStatus();
    }

    // One static set shared by every instance while no delegate exists.
    return UNKNOWN;
  }

  /**
   * Null before negotiation succeeds and after close.
   */
  public Printer getPrinter() {
    return printer;
  }
}
