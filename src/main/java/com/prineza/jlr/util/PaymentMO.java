/*
 * A serializable type with no fields, so an instance carries only its class.
 */
package com.prineza.jlr.util;

import java.io.Serializable;

/**
 * One entry of an order's payments array; no field of it is read.
 */
public class PaymentMO implements Serializable {
	private static final long serialVersionUID = 1L;
}
