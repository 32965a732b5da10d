/*
 * Demonstrates an end-to-end print session from the command line, with a default for every
 * argument. It creates the printer for the host (an OS print queue when the second argument is
 * "os"), registers connection and status listeners, connects, and blocks until connected. It then
 * prints a package label and a cell-allocation slip, waiting on each print. After five seconds it
 * reads the status and closes.
 */
import com.sf.tdop.ascs.sdk.printer.ConnectionStatus;
import com.sf.tdop.ascs.sdk.printer.Printer;
import com.sf.tdop.ascs.sdk.printer.Status;
import com.sf.tdop.ascs.sdk.printer.listener.ConnectionStatusListener;
import com.sf.tdop.ascs.sdk.printer.listener.StatusChangedListener;
import com.sf.tdop.ascs.sdk.printer.template.CellAllocationTemplate;
import com.sf.tdop.ascs.sdk.printer.template.PackageLabelTemplate;

import java.util.Arrays;
import java.util.Set;

/**
 * What a caller of the SDK does: find the printer, listen to it, print a package label and a
 * cell-allocation slip, close.
 *
 * Run: java PrintExample.java HOST [os] [destination] [number] [cell] [quantity]
 */
public class PrintExample {
    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        boolean os = args.length > 1 && args[1].equals("os");
        // The optional "os" word shifts the remaining arguments by one: "HOST os 广州" makes i = 2,
        // so destination is args[2] = 广州.
        int i = os ? 2 : 1;
        String destination = args.length > i ? args[i] : "深圳";
        String no = args.length > i + 1 ? args[i + 1] : "SF1234567890";
        int cell = args.length > i + 2 ? Integer.parseInt(args[i + 2]) : 12;
        int quantity = args.length > i + 3 ? Integer.parseInt(args[i + 3]) : 3;

        Printer printer = Printer.create(host, os);
        System.out.println("Printer: " + printer.getName());
        // addListener takes both listener types, so each lambda is cast to choose the overload.
        printer.addListener((ConnectionStatusListener) (p, status) -> System.out.println(p.getName() + " is " + status));
        printer.addListener((StatusChangedListener) (p, status) -> System.out.println(p.getName() + " status " + status));

        printer.connect();
        printer.blockUntilConnected();
        System.out.println("Connected: " + printer.getName() + ", printable: " + printer.isPrintable());

        // get() waits for the job's future, so a failed print throws here before the slip is sent.
        printer.print(PackageLabelTemplate.build(printer, destination, no, cell, quantity)).get();
        // The slip lists cells 1 to 7 followed by the label's cell.
        printer.print(CellAllocationTemplate.build(printer, Arrays.asList(1, 2, 3, 4, 5, 6, 7, cell))).get();
        System.out.println("Printed a package label and a cell-allocation slip");

        // Leaves time for status replies to arrive before reading them.
        Thread.sleep(5000);
        Set<Status> status = printer.getStatus();
        System.out.println("Status " + status + ", printable: " + printer.isPrintable());
        printer.close();
        // the OS printer's print pool keeps its threads for a minute
        System.exit(0);
    }
}
