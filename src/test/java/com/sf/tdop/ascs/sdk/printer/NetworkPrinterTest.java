/*
 * Tests model detection, Zicox and Toshiba sessions, DummyPrinter hand-over and close behaviour
 * against LabelPrinterStandIn on port 9100. listen() records every connection status and status
 * change in two thread-safe lists. The tests then wait on those lists with await(), because
 * listeners fire on the printer's own threads. await() and closeReleasesAWaiter() are public
 * static so OsPrinterTest can reuse them.
 */
package com.sf.tdop.ascs.sdk.printer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.tdop.ascs.sdk.printer.dummy.DummyPrinter;
import com.sf.tdop.ascs.sdk.printer.listener.ConnectionStatusListener;
import com.sf.tdop.ascs.sdk.printer.listener.StatusChangedListener;
import com.sf.tdop.ascs.sdk.printer.toshiba.ToshibaPrinter;
import com.sf.tdop.ascs.sdk.printer.zicox.ZicoxPrinter;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Finding a network printer, the Zicox and Toshiba sessions and the adaptive DummyPrinter,
 * against the label printer stand-in on 127.0.0.1:9100.
 */
public class NetworkPrinterTest {
    @TempDir
    File dir;

    /**
     * CopyOnWriteArrayList, because listeners add from network threads while the test thread
     * reads.
     */
    private final List<ConnectionStatus> connection = new CopyOnWriteArrayList<>();
    private final List<Set<Status>> changes = new CopyOnWriteArrayList<>();

    /**
     * Checks the condition before each deadline test, so a condition that is already true passes
     * at once. With seconds = 5, end is now + 5000 ms and the condition is polled every 100 ms.
     */
    public static void await(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(100);
        }
    }

    /**
     * Closes the printer while another thread waits in blockUntilConnected: both must return.
     */
    public static void closeReleasesAWaiter(Printer printer) throws Exception {
        printer.connect();
        Thread waiter = new Thread(() -> {
            try {
                printer.blockUntilConnected();
            } catch (InterruptedException e) {
            }
        });
        waiter.setDaemon(true);
        waiter.start();
        // Gives the waiter time to enter blockUntilConnected before close is called.
        Thread.sleep(500);
        // close itself must return within 5 seconds, even with no peer answering.
        assertTimeoutPreemptively(Duration.ofSeconds(5), printer::close);
        waiter.join(5000);
        assertFalse(waiter.isAlive(), printer.getName() + " still waits after close");
    }

    private Printer listen(Printer printer) {
        printer.addListener((ConnectionStatusListener) (p, status) -> connection.add(status));
        printer.addListener((StatusChangedListener) (p, status) -> changes.add(status));
        return printer;
    }

    @Test
    void createFindsTheModelThatAnswers() throws Exception {
        // The stub's kind decides which model Printer.create returns for the same host.
        try (LabelPrinterStandIn standIn = new LabelPrinterStandIn("zicox", new File(dir, "z.prn"));
                Printer printer = Printer.create("127.0.0.1")) {
            assertInstanceOf(ZicoxPrinter.class, printer);
        }
        try (LabelPrinterStandIn standIn = new LabelPrinterStandIn("toshiba", new File(dir, "t.prn"));
                Printer printer = Printer.create("127.0.0.1")) {
            assertInstanceOf(ToshibaPrinter.class, printer);
        }
    }

    @Test
    void zicoxSessionTellsStatusPrintsAndReconnects() throws Exception {
        File file = new File(dir, "zicox.prn");
        LabelPrinterStandIn standIn = new LabelPrinterStandIn("zicox", file);
        // Listeners are attached before connect so the first CONNECTED event is not missed.
        Printer printer = listen(Printer.create("127.0.0.1"));
        try {
            printer.connect();
            printer.blockUntilConnected();
            assertTrue(printer.isPrintable());
            await(() -> connection.contains(ConnectionStatus.CONNECTED), 5);

            // Status line "3" from the stub maps to out-of-paper and lid-unclosed.
            standIn.status("3");
            await(() -> !changes.isEmpty(), 5);
            assertEquals(Set.of(Status.OUT_OF_PAPER, Status.LID_IS_UNCLOSED), changes.get(0));
            assertFalse(printer.isPrintable());
            // polled each second with the same answer: told once
            Thread.sleep(2500);
            // Repeated identical polls must not produce further change events.
            assertEquals(1, changes.size());
            standIn.status("0");
            await(() -> changes.size() == 2, 5);
            assertTrue(printer.isPrintable());

            printer.print(new byte[] { 'A', 'B' }).get();
            // standIn is reassigned below, so the lambda needs this effectively final copy.
            LabelPrinterStandIn peer = standIn;
            // The two printed bytes arrive behind two bytes the session adds in front, four in
            // all.
            await(() -> peer.received().length == 4, 5);
            assertArrayEquals(new byte[] { 0x1B, 0x40, 'A', 'B' }, standIn.received());

            // Stopping the stub drops the connection, which must be reported as DISCONNECTED.
            standIn.close();
            await(() -> connection.contains(ConnectionStatus.DISCONNECTED), 5);
            assertFalse(printer.isActive());
            standIn = new LabelPrinterStandIn("zicox", file);
            // Passes only when a CONNECTED comes after the first DISCONNECTED, that is, the
            // printer reconnected by itself.
            await(() -> connection.lastIndexOf(ConnectionStatus.CONNECTED) > connection.indexOf(ConnectionStatus.DISCONNECTED), 15);
            assertTrue(printer.isActive());
        } finally {
            printer.close();
            // Closes whichever stub is current, the restarted one if the test got that far.
            standIn.close();
        }
    }

    @Test
    void toshibaSessionTellsStatusAndPrints() throws Exception {
        try (LabelPrinterStandIn standIn = new LabelPrinterStandIn("toshiba", new File(dir, "toshiba.prn"));
                Printer printer = listen(Printer.create("127.0.0.1"))) {
            printer.connect();
            printer.blockUntilConnected();
            await(() -> connection.contains(ConnectionStatus.CONNECTED), 5);

            // Toshiba status line "13" maps to out-of-paper alone.
            standIn.status("13");
            await(() -> !changes.isEmpty(), 5);
            assertEquals(Set.of(Status.OUT_OF_PAPER), changes.get(0));
            assertFalse(printer.isPrintable());

            printer.print("{XS;I,0001,0002C5001|}".getBytes()).get();
            // Checks only the tail of the file, since the stub may have recorded other bytes
            // first.
            await(() -> new String(standIn.received()).endsWith("{XS;I,0001,0002C5001|}"), 5);
        }
    }

    @Test
    void dummyPrinterHandsOverWhenThePrinterComesUp() throws Exception {
        // With nothing listening on the host, create falls back to a DummyPrinter.
        try (Printer printer = listen(Printer.create("127.0.0.1"))) {
            assertInstanceOf(DummyPrinter.class, printer);
            printer.connect();
            // Until a real printer is found, print fails at the call itself, not through the
            // future.
            assertThrows(IOException.class, () -> printer.print(new byte[] { 'X' }));

            try (LabelPrinterStandIn standIn = new LabelPrinterStandIn("zicox", new File(dir, "dummy.prn"))) {
                assertTimeoutPreemptively(Duration.ofSeconds(20), printer::blockUntilConnected);
                // The dummy wraps the model it found once the stub came up, and prints through it.
                assertInstanceOf(ZicoxPrinter.class, ((DummyPrinter) printer).getPrinter());
                await(() -> connection.contains(ConnectionStatus.CONNECTED), 5);
                printer.print(new byte[] { 'X' }).get();
                await(() -> new String(standIn.received()).endsWith("X"), 5);
            }
        }
    }

    @Test
    void closeReleasesAThreadWaitingForTheConnection() throws Exception {
        // nothing listens on 127.0.0.1:9100
        closeReleasesAWaiter(Printer.create("127.0.0.1"));
        // Runs the same check on a directly built ZicoxPrinter as well as on the factory's
        // printer.
        closeReleasesAWaiter(new ZicoxPrinter("127.0.0.1"));
    }

    @Test
    void printOnAnUnconnectedPrinterThrows() throws Exception {
        try (Printer printer = new ToshibaPrinter("127.0.0.1")) {
            // Printing without connect throws IOException immediately.
            assertThrows(IOException.class, () -> printer.print(new byte[] { 'X' }));
        }
    }
}
