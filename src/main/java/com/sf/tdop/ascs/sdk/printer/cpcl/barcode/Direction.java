/*
 * Supplies the keyword that begins barcode and QR lines. The private constructor limits instances
 * to HORIZONTAL and VERTICAL.
 */
package com.sf.tdop.ascs.sdk.printer.cpcl.barcode;

public final class Direction {
    public static final Direction HORIZONTAL = new Direction("BARCODE");
    public static final Direction VERTICAL = new Direction("VBARCODE");

    private String value;

    private Direction(String direction) {
        this.value = direction;
    }

    public String getValue() {
        return value;
    }
}
