/*
 * Wrapper over the private "jlr_remember" preferences file. Each setter commits one synchronous
 * edit, and the getters return "", false or 14 for keys never written.
 */
package com.prineza.jlr.ui.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembered login name and password with their checkbox flags, and the chosen text size.
 */
public class SharedPre {
	private SharedPreferences sp;

	public SharedPre(Context context) {
		sp = context.getSharedPreferences("jlr_remember", Context.MODE_PRIVATE);
	}

	public String getUsername() {
		return sp.getString("username", "");
	}

	public void RememberingUsername(String username) {
		// The username flag follows the text: an empty username sets uisChecked to false, any
		// other sets it to true.
		sp.edit().putString("username", username).putBoolean("uisChecked", username.length() > 0).commit();
	}

	public boolean getUisChecked() {
		return sp.getBoolean("uisChecked", false);
	}

	public String getPassword() {
		return sp.getString("password", "");
	}

	/**
	 * Unlike the username, saving the password leaves its flag alone; passWordisChecked sets that
	 * flag separately.
	 */
	public void RememberingPassword(String password) {
		sp.edit().putString("password", password).commit();
	}

	public boolean getPisChecked() {
		return sp.getBoolean("pisChecked", false);
	}

	public void passWordisChecked(boolean checked) {
		sp.edit().putBoolean("pisChecked", checked).commit();
	}

	public int getTextSize() {
		return sp.getInt("textSize", 14);
	}

	public void SetTextSize(int size) {
		sp.edit().putInt("textSize", size).commit();
	}
}
