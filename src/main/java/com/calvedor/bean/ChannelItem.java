/*
 * A serializable type with no fields, so an instance carries only its class.
 */
package com.calvedor.bean;

import java.io.Serializable;

public class ChannelItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
