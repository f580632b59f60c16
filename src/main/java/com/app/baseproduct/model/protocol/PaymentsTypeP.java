package com.app.baseproduct.model.protocol;

import com.app.model.protocol.BaseProtocol;

/**
 * Adds no fields to BaseProtocol.
 */
public class PaymentsTypeP extends BaseProtocol {
}
