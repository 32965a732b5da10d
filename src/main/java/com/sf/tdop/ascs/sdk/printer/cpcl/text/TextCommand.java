/*
 * Holds one text item and renders it as a single line of space-separated fields ending in CR LF,
 * in this order: direction keyword, font number, size, x, y, text.
 */
package com.sf.tdop.ascs.sdk.printer.cpcl.text;

import com.sf.tdop.ascs.sdk.printer.cpcl.Command;

public class TextCommand implements Command {
  private String text;
  private Font font;
  private Direction direction;
  private int size;
  private int x;
  private int y;

  public TextCommand(Direction direction, Font font, int size, int x, int y, String text) {
    this.direction = direction;
    this.text = text;
    this.font = font;
    this.size = size;
    this.x = x;
    this.y = y;
  }

  public TextCommand(Font font, int size, int x, int y, String text) {
    this(Direction.T, font, size, x, y, text);
  }


  @Override
  public String toString() {
    // Example: Direction.T, FONT_24, size 0, x 10, y 20 and text AB give "TEXT 24 0 10 20 AB"
    // followed by CR LF.
    return String.format("%s %s %s %s %s %s\r\n", direction.getValue(), font.getValue(), size, x, y, text);
  }
}
