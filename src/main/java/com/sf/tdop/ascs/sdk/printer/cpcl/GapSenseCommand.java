/*
 * Emits the fixed GAP-SENSE line. It holds no state, so the shared Command.GAP_SENSE instance can
 * be reused.
 */
package com.sf.tdop.ascs.sdk.printer.cpcl;

/**
 * GAP-SENSE 数据:
 * 
 * GAP-SENSE
 * 
 * 该指令用于设置校准，使用与存在标签间隙传感器。它不需要参数并将在用户存储位置中保存设置。必须在格式化程序处于打印模式时通过 ESC-05吓直接发送。
 * 
 *
 */
public class GapSenseCommand implements Command {

    @Override
    public String toString() {
        return "GAP-SENSE \r\n";
    }

}
