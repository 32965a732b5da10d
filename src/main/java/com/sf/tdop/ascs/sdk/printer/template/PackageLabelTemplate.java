package com.sf.tdop.ascs.sdk.printer.template;

import com.sf.tdop.ascs.sdk.printer.Printer;
import com.sf.tdop.ascs.sdk.printer.dummy.DummyPrinter;
import com.sf.tdop.ascs.sdk.printer.os.OsPrinter;
import com.sf.tdop.ascs.sdk.printer.toshiba.ToshibaPrinter;

import java.io.IOException;

/**
 *
 * 包装标
 *
 */
public class PackageLabelTemplate {

    /**
     *
     * 打印
     *
     * @param  printer
     * @param  destinationName
     * @param  no
     * @param  cell
     * @param  quantity
     * @return
     * @throws IOException
     */
    public static Object build(Printer printer, String destinationName, String no, int cell, int quantity) throws IOException {
        // Overloads without an origin pass an empty string, and duplicated defaults to false.
        return build(printer, "", destinationName, no, cell, quantity, false);
    }

    /**
     *
     * 打印
     *
     * @param  printer
     * @param  destinationName
     * @param  no
     * @param  cell
     * @param  quantity
     * @param  duplicated
     * @return
     * @throws IOException
     */
    public static Object build(Printer printer, String destinationName, String no, int cell, int quantity, boolean duplicated) throws IOException {
        return build(printer, "", destinationName, no, cell, quantity, duplicated);
    }

    /**
     *
     * 打印
     *
     * @param  printer
     * @param  originName
     * @param  destinationName
     * @param  no
     * @param  cell
     * @param  quantity
     * @return
     * @throws IOException
     */
    public static Object build(Printer printer, String originName, String destinationName, String no, int cell, int quantity) throws IOException {
        return build(printer, originName, destinationName, no, cell, quantity, false);
    }

    /**
     *
     * 打印
     *
     * @param  printer
     * @param  originName
     * @param  destinationName
     * @param  no
     * @param  cell
     * @param  quantity
     * @param  duplicated
     * @return
     * @throws IOException
     */
    public static Object build(Printer printer, String originName, String destinationName, String no, int cell, int quantity, boolean duplicated) throws IOException {
        // A DummyPrinter is unwrapped to its inner printer and routed again.
        if (printer instanceof DummyPrinter) {
            return build(((DummyPrinter) printer).getPrinter(), originName, destinationName, no, cell, quantity, duplicated);
        }
        if (printer instanceof ToshibaPrinter) {
            // Only the Toshiba template prints the origin; V3 and V1 never receive it. Checks run
            // in this order, so the first matching type wins.
            return PackageLabelV2.build(originName, destinationName, no, cell, quantity, duplicated);
        }
        if (printer instanceof OsPrinter) {
            return PackageLabelV3.build(destinationName, no, cell, quantity, duplicated);
        }
        // Any other printer, including null, gets V1 command bytes.
        return PackageLabelV1.build(destinationName, no, cell, quantity, duplicated);
    }
}
