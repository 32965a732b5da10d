/*
 * Fixed set of wide-to-narrow bar ratios. Each one pairs the integer code that BarcodeCommand
 * writes into the command with a readable label that is not written out. The private constructor
 * stops callers from inventing codes.
 */
package com.sf.tdop.ascs.sdk.printer.cpcl.barcode;

public final class WideNarrowRatio {
    /**
     * The code is not computed from the label. RATIO_15_1 writes 0 and RATIO_30_1 writes 3, while
     * RATIO_21_1 through RATIO_29_1 write 21 through 29, so always choose a constant rather than a
     * number.
     */
    public static final WideNarrowRatio RATIO_15_1 = new WideNarrowRatio(0, "1.5:1");
    public static final WideNarrowRatio RATIO_20_1 = new WideNarrowRatio(1, "2.0:1");
    public static final WideNarrowRatio RATIO_30_1 = new WideNarrowRatio(3, "3.0:1");
    public static final WideNarrowRatio RATIO_35_1 = new WideNarrowRatio(4, "3.5:1");
    public static final WideNarrowRatio RATIO_21_1 = new WideNarrowRatio(21, "2.1:1");
    public static final WideNarrowRatio RATIO_22_1 = new WideNarrowRatio(22, "2.2:1");
    public static final WideNarrowRatio RATIO_23_1 = new WideNarrowRatio(23, "2.3:1");
    public static final WideNarrowRatio RATIO_24_1 = new WideNarrowRatio(24, "2.4:1");
    public static final WideNarrowRatio RATIO_25_1 = new WideNarrowRatio(25, "2.5:1");
    public static final WideNarrowRatio RATIO_26_1 = new WideNarrowRatio(26, "2.6:1");
    public static final WideNarrowRatio RATIO_27_1 = new WideNarrowRatio(27, "2.7:1");
    public static final WideNarrowRatio RATIO_28_1 = new WideNarrowRatio(28, "2.8:1");
    public static final WideNarrowRatio RATIO_29_1 = new WideNarrowRatio(29, "2.9:1");

    private int value;
    private String name;

    private WideNarrowRatio(int ratio, String name) {
        this.value = ratio;
        this.name = name;
    }

    public int getValue() {
        return value;
    }
    
    public String getName() {
        return name;
    }
}
