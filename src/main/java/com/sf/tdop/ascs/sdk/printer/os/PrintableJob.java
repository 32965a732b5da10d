package com.sf.tdop.ascs.sdk.printer.os;

import java.awt.print.Book;

/**
 * A named Book that OsPrinter hands to the OS print service.
 */
public class PrintableJob {
  private String name;
  private Book book;

  public PrintableJob(String name, Book book) {
    this.name = name;
    this.book = book;
  }

  public String getName() {
    return name;
  }

  public Book getBook() {
    return book;
  }
}
