/*
 * Response wrapper for a list of protocol URL beans; the list stays null, not empty, until set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.ProtocolUrlB;

import java.util.List;

public class ProtocolUrlListP extends BaseProtocol{

    public List<ProtocolUrlB> protocol_urls;

    public List<ProtocolUrlB> getProtocol_urls() {
        return protocol_urls;
    }

    public void setProtocol_urls(List<ProtocolUrlB> protocol_urls) {
        this.protocol_urls = protocol_urls;
    }
}
