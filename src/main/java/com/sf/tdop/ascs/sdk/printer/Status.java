/*
 * Printer conditions as shared constants whose Chinese text is returned by toString. Status does
 * not override equals or hashCode, so sets and comparisons match by identity. Checks such as the
 * subset test in AbstractPrinter.isPrintable therefore work only with these same instances.
 * ConnectionStatus adds more values.
 */
package com.sf.tdop.ascs.sdk.printer;

public class Status {
	public static final Status LOW_POWER = new Status("打印机电量低");
	public static final Status OUT_OF_PAPER = new Status("打印机缺纸");
	public static final Status LID_IS_UNCLOSED = new Status("舱盖未关上");
	public static final Status HEAD_IS_HOT = new Status("打印头过热");
	public static final Status IS_PRINTING = new Status("正在打印");

	public static final Status HEAD_IS_UNCLOSED = new Status("打印头未合上");
	public static final Status HEAD_IS_BROKEN = new Status("打印头损坏");
	public static final Status IS_PAUSED = new Status("暂停");

	public static final Status PAPER_JAM = new Status("卡纸");
	public static final Status MEMORY_FULL = new Status("内存满");

	public static final Status UNCREATED = new Status("未创建");

	private String text; // 文本

	public Status(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public String toString() {
		return text;
	}
}
