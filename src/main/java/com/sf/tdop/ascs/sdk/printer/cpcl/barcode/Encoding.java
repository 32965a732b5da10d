/*
 * Lists the barcode symbologies and the token written for each as the second field of a barcode
 * line. The private constructor means only these constants exist.
 */
package com.sf.tdop.ascs.sdk.printer.cpcl.barcode;

public final class Encoding {

    public static final Encoding UPCA = new Encoding("UPCA");
    public static final Encoding UPCE = new Encoding("UPCE");
    public static final Encoding EAN13 = new Encoding("EAN13");
    public static final Encoding EAN8 = new Encoding("EAN8");
    /**
     * CODE39, CODE93 and CODE128 write only their digits ("39", "93", "128"), not their constant
     * names.
     */
    public static final Encoding CODE39 = new Encoding("39");
    public static final Encoding CODE93 = new Encoding("93");
    public static final Encoding I2OF5 = new Encoding("I2OF5");
    public static final Encoding CODE128 = new Encoding("128");
    public static final Encoding CODABAR = new Encoding("CODABAR");

    private String value;

    private Encoding(String encoding) {
        this.value = encoding;
    }

    public String getValue() {
        return value;
    }

}
