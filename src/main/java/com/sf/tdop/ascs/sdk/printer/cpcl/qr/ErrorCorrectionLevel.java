/*
 * Fixed set of QR error-correction levels. Each level's single letter is written immediately
 * before "A," on the QR data line. The private constructor allows only H, Q, M and L.
 */
package com.sf.tdop.ascs.sdk.printer.cpcl.qr;

public final class ErrorCorrectionLevel {

    public static final ErrorCorrectionLevel H = new ErrorCorrectionLevel("H");
    public static final ErrorCorrectionLevel Q = new ErrorCorrectionLevel("Q");
    public static final ErrorCorrectionLevel M = new ErrorCorrectionLevel("M");
    public static final ErrorCorrectionLevel L = new ErrorCorrectionLevel("L");

    private String value;

    private ErrorCorrectionLevel(String level) {
        this.value = level;
    }

    public String getValue() {
        return value;
    }
}
