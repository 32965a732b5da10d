/*
 * Declares a driver's INF path, name and name test, plus a factory that resolves a name to a
 * driver.
 */
package com.sf.tdop.ascs.sdk.printer.os.driver;

/**
 *
 * 驱动
 *
 */
public interface Driver {

    String getInfPath();

    String getDriverName();

    /**
     * 根据名称定位驱动
     *
     * @param name
     * @return
     */
    boolean identify(String name);

    /**
     * Asks Zicox, then SNBC, then Toshiba, and returns the first non-null driver, or null when
     * none matches.
     */
    static Driver create(String name) {
        Driver driver;
        driver = Zicox.create(name);
        if (null != driver) {
            return driver;
        }
        driver = SNBC.create(name);
        if (null != driver) {
            return driver;
        }
        driver = Toshiba.create(name);
        if (null != driver) {
            return driver;
        }
        return null;
    }
}
