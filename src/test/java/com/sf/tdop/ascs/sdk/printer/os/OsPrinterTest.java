/*
 * Exercises the OS printer path against a local CUPS setup and a cmd stub on PATH. Tests 1 to 3
 * are ordered because they share the queue file and the system's installed queues. They cover
 * printing through a queue, detecting a queue installed later, and the install and remove scripts
 * that create and delete run through cmd. Unordered tests check that close stops the ping thread
 * and how driver names are matched.
 */
package com.sf.tdop.ascs.sdk.printer.os;

import static com.sf.tdop.ascs.sdk.printer.NetworkPrinterTest.await;
import static com.sf.tdop.ascs.sdk.printer.NetworkPrinterTest.closeReleasesAWaiter;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.tdop.ascs.sdk.printer.ConnectionStatus;
import com.sf.tdop.ascs.sdk.printer.Printer;
import com.sf.tdop.ascs.sdk.printer.Status;
import com.sf.tdop.ascs.sdk.printer.listener.ConnectionStatusListener;
import com.sf.tdop.ascs.sdk.printer.listener.StatusChangedListener;
import com.sf.tdop.ascs.sdk.printer.os.driver.Driver;
import com.sf.tdop.ascs.sdk.printer.os.driver.toshiba.BEX4T2;
import com.sf.tdop.ascs.sdk.printer.os.driver.zicox.XT423WT;
import com.sf.tdop.ascs.sdk.printer.template.CellAllocationTemplate;
import com.sf.tdop.ascs.sdk.printer.template.PackageLabelTemplate;
import com.sf.tdop.ascs.sdk.printer.util.CommandUtils;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import org.joor.Reflect;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Printing through an OS printer, and installing and removing one: the CUPS queue 127.0.0.1 of
 * stubs/cups.sh, and stubs/cmd on the tests' PATH.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OsPrinterTest {
    private static final File QUEUE_FILE = new File("/tmp/osprinter.prn");

    @Test
    @Order(1)
    void printsALabelThroughTheOsQueue() throws Exception {
        // Truncates the file so output from an earlier run cannot satisfy the waits below.
        Files.write(QUEUE_FILE.toPath(), new byte[0]);
        List<ConnectionStatus> connection = new CopyOnWriteArrayList<>();
        try (Printer printer = Printer.create("127.0.0.1", true)) {
            printer.addListener((ConnectionStatusListener) (p, status) -> connection.add(status));
            printer.connect();
            assertTimeoutPreemptively(Duration.ofSeconds(30), printer::blockUntilConnected);
            assertTrue(printer.isPrintable());
            await(() -> connection.contains(ConnectionStatus.CONNECTED), 5);

            printer.print(PackageLabelTemplate.build(printer, "深圳", "SF1234567890", 12, 3)).get();
            // The PostScript job carries the waybill number as its title.
            await(() -> new String(Files.readAllBytes(QUEUE_FILE.toPath())).contains("%%Title: (SF1234567890)"), 30);
            assertTrue(new String(Files.readAllBytes(QUEUE_FILE.toPath())).startsWith("%!PS"));

            Book failing = new Book();
            // A page that always throws, so the job must fail.
            failing.append((graphics, format, page) -> {
                throw new PrinterException("paper jam");
            }, new PageFormat());
            // The printing failure surfaces through the future as ExecutionException.
            assertThrows(ExecutionException.class, () -> printer.print(new PrintableJob("failing", failing)).get());
        }
    }

    @Test
    @Order(2)
    void aPrinterInstalledLaterIsDetectedAndLeavesUncreated() throws Exception {
        List<Set<Status>> changes = new CopyOnWriteArrayList<>();
        try (Printer printer = printer("127.0.0.9", "TOSHIBA B-EX4T2 (300 dpi)", null)) {
            // Copies each set, since the printer may keep changing the set it passed in.
            printer.addListener((StatusChangedListener) (p, status) -> changes.add(Set.copyOf(status)));
            // A queue that does not exist is reported as UNCREATED within 2 seconds.
            await(() -> printer.getStatus().contains(Status.UNCREATED), 2);
            assertFalse(printer.isPrintable());
            // A printer without a queue refuses the job at the call.
            assertThrows(IOException.class, () -> printer.print(CellAllocationTemplate.build(printer, Arrays.asList(1))));

            // what create.bat does on Windows
            CommandUtils.exec("lpadmin -p 127.0.0.9 -E -v file:///tmp/osprinter-9.prn -m drv:///sample.drv/generic.ppd");
            try {
                // runs the script through the cmd stand-in, then looks the print services up again
                printer.create();
                await(printer::isPrintable, 30);
                // Once the queue exists, an empty status set is reported, meaning printable.
                assertTrue(changes.contains(Set.of()));
            } finally {
                // Removes the queue even when an assertion failed, so later runs start clean.
                CommandUtils.exec("lpadmin -x 127.0.0.9");
            }
        }
    }

    @Test
    void closeReleasesAWaiterAndStopsThePing() throws Exception {
        // never installed
        Printer printer = Printer.create("127.0.0.12", true);
        // Reads the private ping thread by reflection to check that close ends it.
        Thread ping = Reflect.on(printer).get("ping");
        closeReleasesAWaiter(printer);
        ping.join(5000);
        assertFalse(ping.isAlive());
    }

    /**
     * Builds an OS printer and overrides the driver name and driver file path in its OsConfig.
     */
    private static Printer printer(String host, String driver, String inf) throws Exception {
        Printer printer = Printer.create(host, true);
        ((OsConfig) printer.getConfig()).setDriverName(driver);
        ((OsConfig) printer.getConfig()).setInfPath(inf);
        return printer;
    }

    /**
     * Captures System.err while run executes and restores it in finally, even if run throws.
     */
    private static String log(Runnable run) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            run.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    @Test
    @Order(3)
    void installAndRemovalRunTheFilledScriptsThroughCmd() throws Exception {
        Printer zicox = printer("127.0.0.7", "Zicox XT423WT", null);
        // Case and surrounding spaces are normalized, and an empty inf selects the driver's own
        // inf path.
        Printer toshiba = printer("127.0.0.8", " toshiba b-ex4t2 (300 dpi) ", "");
        // An unknown driver name is skipped with no install lines.
        Printer unknownDriver = printer("127.0.0.10", "Zicox XT999", null);
        // An inf path containing & is rejected with "Invalid driver path".
        Printer scriptInInf = printer("127.0.0.11", "TOSHIBA B-EX4T2 (300 dpi)", "C:\\drv\\a&b.inf");
        // A host that is not an IP address is rejected with "Invalid printer name".
        Printer notAnIp = printer("label-printer", "Zicox XT423WT", null);

        // One script, run through the cmd stub, installs all the valid printers.
        String log = log(() -> Printer.create(zicox, toshiba, unknownDriver, scriptInInf, notAnIp));
        assertTrue(log.contains("cmd stand-in: /C start /min /wait create-osprinters-"), log);
        assertTrue(log.contains("Add-PrinterPort -Name '127.0.0.7' -PrinterHostAddress '127.0.0.7'"), log);
        assertTrue(log.contains("PrintUIEntry /if /b \"127.0.0.7\" /f \"%windir%\\inf\\ntprint.inf\" /r \"127.0.0.7\" /m \"Zicox XT423WT\""), log);
        assertTrue(log.contains("PrintUIEntry /if /b \"127.0.0.8\" /f \"C:\\TEC_DRV\\TOSHIBATEC.inf\" /r \"127.0.0.8\" /m \"TOSHIBA B-EX4T2 (300 dpi)\""), log);
        // None of the three rejected printers appears in the script.
        assertFalse(log.contains("'127.0.0.10'") || log.contains("'127.0.0.11'") || log.contains("'label-printer'"), log);
        assertTrue(log.contains("Invalid driver path: C:\\drv\\a&b.inf") && log.contains("Invalid printer name: label-printer"), log);

        log = log(() -> Printer.delete(zicox, notAnIp));
        // Deletion also skips the invalid name.
        assertTrue(log.contains("PrintUIEntry /dl /n \"127.0.0.7\" /q"), log);
        assertFalse(log.contains("label-printer"), log);
        // The generated .bat scripts are deleted from the working directory after use.
        assertFalse(new File(".").list((d, name) -> name.endsWith(".bat")).length > 0, "scripts removed");
    }

    @Test
    void driversAreFoundByTheirFullName() {
        // Lookup ignores case and surrounding spaces, but needs the full name; a partial name or
        // null gives null.
        assertInstanceOf(XT423WT.class, Driver.create("zicox xt423wt"));
        assertInstanceOf(BEX4T2.class, Driver.create(" TOSHIBA B-EX4T2 (300 dpi) "));
        assertNull(Driver.create("TOSHIBA B-EX4T2"));
        assertNull(Driver.create(null));
    }
}
