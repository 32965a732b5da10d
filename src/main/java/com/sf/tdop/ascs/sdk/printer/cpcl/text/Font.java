/*
 * Fixed font constants pair a font number, which TextCommand writes into a command, with a name
 * label; the private constructor makes these ten the only instances.
 */
package com.sf.tdop.ascs.sdk.printer.cpcl.text;

public final class Font {
  public static final Font FONT_0 = new Font(0, "英文");
  public static final Font FONT_1 = new Font(1, "英文");
  public static final Font FONT_2 = new Font(2, "英文");
  public static final Font FONT_4 = new Font(4, "英文");
  public static final Font FONT_5 = new Font(5, "英文");
  public static final Font FONT_6 = new Font(6, "英文");
  public static final Font FONT_7 = new Font(7, "英文");
  public static final Font FONT_24 = new Font(24, "中文");
  public static final Font FONT_55 = new Font(55, "中文");
  public static final Font FONT_16 = new Font(16, "中文");

  private int value;
  /**
   * A label that TextCommand does not use; fonts 0 to 7 share one value, and 16, 24 and 55 share
   * another.
   */
  private String name;

  private Font(int no, String name) {
    this.value = no;
    this.name = name;
  }

  public int getValue() {
    return this.value;
  }

  public String getName() {
    return this.name;
  }
}
