/*
 * Toshiba driver whose constructor sets the inherited INF path and driver name, and which accepts
 * only a name equal to that driver name, ignoring case and surrounding whitespace.
 */
package com.sf.tdop.ascs.sdk.printer.os.driver.toshiba;

import com.sf.tdop.ascs.sdk.printer.os.driver.Toshiba;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * <br />
 * &emsp;驱动路径:&emsp;C:\TEC_DRV\TOSHIBATEC.inf
 * <br />
 * &emsp;驱动名称:&emsp;TOSHIBA B-EX4T2 (300 dpi)
 *
 */
public class BEX4T2 extends Toshiba {

    private static final String PATH_OF_INF = "C:\\TEC_DRV\\TOSHIBATEC.inf";
    private static final String DRIVER_NAME = "TOSHIBA B-EX4T2 (300 dpi)";

    public BEX4T2() {
        super.setInfPath(BEX4T2.PATH_OF_INF);
        super.setDriverName(BEX4T2.DRIVER_NAME);
    }

    @Override
    public boolean identify(String name) {
        // A null name trims to null and never matches.
        return BEX4T2.DRIVER_NAME.equalsIgnoreCase(StringUtils.trim(name));
    }
}
