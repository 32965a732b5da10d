package com.sf.tdop.ascs.sdk.printer.listener;

import com.sf.tdop.ascs.sdk.printer.Printer;
import com.sf.tdop.ascs.sdk.printer.Status;

import java.util.Set;

/**
 * <p>
 * 状态接口
 * </p>
 * 
 */
public interface StatusChangedListener extends Listener {

  /**
   * 打印机状态改变回调接口
   * 
   * @param printer 状态改变的打印机
   * @param status 打印机状态
   */
  public void onChanged(Printer printer, Set<Status> status);
}
