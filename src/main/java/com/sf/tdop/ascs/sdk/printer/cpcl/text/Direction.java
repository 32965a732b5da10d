/*
 * Four fixed direction constants, each holding the keyword string that TextCommand writes first in
 * a command; the private constructor keeps these four the only instances.
 */
package com.sf.tdop.ascs.sdk.printer.cpcl.text;

public final class Direction {
  public static final Direction T = new Direction("TEXT");
  public static final Direction T90 = new Direction("TEXT90");
  public static final Direction T180 = new Direction("TEXT180");
  public static final Direction T270 = new Direction("TEXT270");

  private String value;

  private Direction(String direction) {
    this.value = direction;
  }

  public String getValue() {
    return this.value;
  }
}
