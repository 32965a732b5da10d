/*
 * Chooses which cell-allocation builder serves a printer: V2 for a ToshibaPrinter, V3's print job
 * for an OsPrinter, and V1's CPCL bytes for any other.
 */
package com.sf.tdop.ascs.sdk.printer.template;

import com.sf.tdop.ascs.sdk.printer.Printer;
import com.sf.tdop.ascs.sdk.printer.dummy.DummyPrinter;
import com.sf.tdop.ascs.sdk.printer.os.OsPrinter;
import com.sf.tdop.ascs.sdk.printer.toshiba.ToshibaPrinter;

import java.io.IOException;
import java.util.List;

/**
 *
 * 格口分配
 *
 */
public class CellAllocationTemplate {

    /**
     *
     * 打印
     *
     * @param printer
     * @param cells
     * @return
     * @throws IOException
     */
    public static Object build(Printer printer, List<Integer> cells) throws IOException {
        // A DummyPrinter is replaced by the printer it wraps, and the choice runs again on that
        // printer.
        if (printer instanceof DummyPrinter) {
            return build(((DummyPrinter) printer).getPrinter(), cells);
        }
        if (printer instanceof ToshibaPrinter) {
            return CellAllocationV2.build(cells);
        }
        if (printer instanceof OsPrinter) {
            return CellAllocationV3.build(cells);
        }
        return CellAllocationV1.build(cells);
    }
}
