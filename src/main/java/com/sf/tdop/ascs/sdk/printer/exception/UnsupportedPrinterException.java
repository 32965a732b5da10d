/*
 * Checked exception with the four usual constructors; DummyPrinter catches it from Printer.create,
 * logs it and ends negotiation without a delegate printer.
 */
package com.sf.tdop.ascs.sdk.printer.exception;

/**
 * 异常
 * 
 */
public class UnsupportedPrinterException extends Exception {
  private static final long serialVersionUID = 1L;

  public UnsupportedPrinterException() {
    super();
  }

  public UnsupportedPrinterException(String message) {
    super(message);
  }

  public UnsupportedPrinterException(String message, Throwable cause) {
    super(message, cause);
  }

  public UnsupportedPrinterException(Throwable cause) {
    super(cause);
  }
}
