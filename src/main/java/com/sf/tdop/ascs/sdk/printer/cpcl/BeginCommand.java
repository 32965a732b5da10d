/*
 * Holds the header line that opens a CPCL label: offset, horizontal and vertical resolution, label
 * height and copy count, written by toString in that order after "!" and ending in CRLF.
 */
package com.sf.tdop.ascs.sdk.printer.cpcl;

public class BeginCommand implements Command {
    private static final int DEFAULT_DPI_ON_VERTICAL = 200;
    private static final int DEFAULT_DPI_ON_HORIZONTAL = 200;
    private int offset;
    private int dpiOnHorizontal;
    private int dpiOnVertical;
    private int height;
    private int quantity;

    public BeginCommand(final int offset, final int height, final int quantity) {
        this(offset, DEFAULT_DPI_ON_HORIZONTAL, DEFAULT_DPI_ON_VERTICAL, height, quantity);
    }

    public BeginCommand(final int offset, final int dpiOnHorizontal, final int dpiOnVertical, final int height, final int quantity) {
        this.offset = offset;
        this.dpiOnHorizontal = dpiOnHorizontal;
        this.dpiOnVertical = dpiOnVertical;
        this.height = height;
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        // For new BeginCommand(0, 400, 1) this gives "! 0 200 200 400 1\r\n", where both 200
        // values are the default resolutions.
        return String.format("! %s %s %s %s %s\r\n", offset, dpiOnHorizontal, dpiOnVertical, height, quantity);
    }
}
