package com.sf.tdop.ascs.sdk.printer.listener;

import com.sf.tdop.ascs.sdk.printer.ConnectionStatus;
import com.sf.tdop.ascs.sdk.printer.Printer;

/**
 * <p>
 * 连接状态接口
 * </p>
 * 
 */
public interface ConnectionStatusListener extends Listener {

  /**
   * 打印机状态改变回调接口
   * 
   * @param printer 状态改变的打印机
   * @param status 打印机状态
   */
  public void onChanged(Printer printer, ConnectionStatus status);
}
