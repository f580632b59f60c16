/*
 * Response model on BaseProtocol that declares no fields of its own.
 */
package com.app.baseproduct.model.bean;

import com.app.model.protocol.BaseProtocol;

public class ReportB extends BaseProtocol {
}
