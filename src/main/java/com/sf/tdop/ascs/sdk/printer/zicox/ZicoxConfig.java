package com.sf.tdop.ascs.sdk.printer.zicox;

import com.sf.tdop.ascs.sdk.printer.Config;

/**
 * 致晨打印机配置: the host, reached on the raw TCP port 9100.
 */
public class ZicoxConfig implements Config {
    private static final int PORT = 9100;

    private String host;

    public ZicoxConfig(String host) {
        this.host = host;
    }

    @Override
    public int getPort() {
        return PORT;
    }

    @Override
    public String getHost() {
        return host;
    }
}
