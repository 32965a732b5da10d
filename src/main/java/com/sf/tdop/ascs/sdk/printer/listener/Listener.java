package com.sf.tdop.ascs.sdk.printer.listener;

/**
 * <p>
 * 监听器标记接口
 * </p>
 * 
 */
public interface Listener {
}
