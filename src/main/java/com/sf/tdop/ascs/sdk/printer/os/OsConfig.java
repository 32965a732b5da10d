/*
 * Config for OsPrinter. The host serves as both the OS printer name and its port in
 * OsPrinter.create, and the port here is always 0. The driver name and inf path are optional, set
 * after construction, and read when the printer is created.
 */
package com.sf.tdop.ascs.sdk.printer.os;

import com.sf.tdop.ascs.sdk.printer.Config;

/**
 * 自适应打印机配置
 * 
 */
public class OsConfig implements Config {
  private String host;
  /**
   * When not blank it overrides the driver's own inf path; OsPrinter.create skips the printer if
   * it contains script special characters.
   */
  private String infPath;
  /**
   * If this is blank, OsPrinter.create does not create the printer.
   */
  private String driverName;

  public OsConfig(String host) {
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

  /**
   * @return 驱动名称
   */
  public String getDriverName() {
    return driverName;
  }

  /**
   * @param driverName 驱动名称
   */
  public void setDriverName(String driverName) {
    this.driverName = driverName;
  }

  /**
   * @return 驱动路径
   */
  public String getInfPath() {
    return infPath;
  }

  /**
   * @param infPath 驱动路径
   */
  public void setInfPath(String infPath) {
    this.infPath = infPath;
  }
}
