/*
 * Emits the fixed PRINT line. It holds no state, so Command.PRINT is shared.
 */
package com.sf.tdop.ascs.sdk.printer.cpcl;

/**
 * PRINT 命令数据:
 * 
 * PRINT
 * 
 * 用于立即打印一个标签。
 * 
 *
 */
public class PrintCommand implements Command {

    @Override
    public String toString() {
        return "PRINT\r\n";
    }

}
