package com.sf.tdop.ascs.sdk.printer.cpcl;

/**
 * FORM 命令数据:
 * 
 * "FORM"
 * 
 * 用于立即打印 N 打印份数的标签。
 * 
 *
 */
public class FormCommand implements Command {

    @Override
    public String toString() {
        // A fixed line with no state; Command.FORM is the shared instance.
        return "FORM\r\n";
    }

}
