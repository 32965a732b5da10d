package com.sf.tdop.ascs.sdk.printer.cpcl;

/**
 * LEFT 命令数据:
 * 
 * LEFT
 * 
 * 将所有文本和图形向左设置最大域宽度，最高 X 位置为 0.
 * 
 *
 */
public class LeftCommand implements Command {

    @Override
    public String toString() {
        // A fixed line with no state; Command.LEFT is the shared instance.
        return "LEFT\r\n";
    }

}
