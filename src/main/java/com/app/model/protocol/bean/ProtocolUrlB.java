/*
 * A serializable bean with no fields or methods of its own.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ProtocolUrlB implements Serializable {
}
