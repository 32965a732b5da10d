/*
 * Stores a driver's INF path and name, which subclasses set through the protected setters and
 * callers read through the Driver getters.
 */
package com.sf.tdop.ascs.sdk.printer.os.driver;

public abstract class AbstractDriver implements Driver {

    private String    infPath;
    private String    driverName;

    @Override
    public String getInfPath() {
        return infPath;
    }

    protected void setInfPath(String infPath) {
        this.infPath = infPath;
    }

    @Override
    public String getDriverName() {
        return driverName;
    }

    protected void setDriverName(String driverName) {
        this.driverName = driverName;
    }

}
