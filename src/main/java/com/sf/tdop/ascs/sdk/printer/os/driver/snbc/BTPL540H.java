/*
 * An SNBC driver that the SNBC package scan instantiates through its default constructor.
 */
package com.sf.tdop.ascs.sdk.printer.os.driver.snbc;

import com.sf.tdop.ascs.sdk.printer.os.driver.SNBC;

public class BTPL540H extends SNBC {

    @Override
    public boolean identify(String name) {
        return false;
    }

}
