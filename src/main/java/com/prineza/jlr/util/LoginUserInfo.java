/*
 * Serializable holder of an account and a password, both null until set; AppContext.SetLoginInfo
 * copies the pair into preferences.
 */
package com.prineza.jlr.util;

import java.io.Serializable;

public class LoginUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String account;
	private String password;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
