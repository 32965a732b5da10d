/*
 * Zicox driver whose constructor sets the inherited INF path and driver name, and which accepts
 * only a name equal to that driver name, ignoring case and surrounding whitespace.
 */
package com.sf.tdop.ascs.sdk.printer.os.driver.zicox;

import com.sf.tdop.ascs.sdk.printer.os.driver.Zicox;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * <br />
 * 致晨 标签打印机
 * <br />
 * &emsp;驱动路径:&emsp;%windir%\inf\ntprint.inf
 * <br />
 * &emsp;驱动名称:&emsp;Zicox XT423WT
 *
 */
public class XT423WT extends Zicox {

    private static final String PATH_OF_INF  = "%windir%\\inf\\ntprint.inf";
    private static final String DRIVER_NAME = "Zicox XT423WT";

    public XT423WT() {
        super.setInfPath(XT423WT.PATH_OF_INF);
        super.setDriverName(XT423WT.DRIVER_NAME);
    }

    @Override
    public boolean identify(String name) {
        // A null name trims to null and never matches.
        return XT423WT.DRIVER_NAME.equalsIgnoreCase(StringUtils.trim(name));
    }

}
