/*
 * Config that holds only a host; the port is always 0, so the host alone identifies the device
 * that DummyPrinter negotiates with.
 */
package com.sf.tdop.ascs.sdk.printer.dummy;

import com.sf.tdop.ascs.sdk.printer.Config;

/**
 * 自适应打印机配置
 * 
 */
public class DummyConfig implements Config {
  private String host;

  public DummyConfig(String host) {
    this.host = host;
  }

  @Override
  public int getPort() {
    return 0;
  }

  @Override
  public String getHost() {
    return host;
  }
}
