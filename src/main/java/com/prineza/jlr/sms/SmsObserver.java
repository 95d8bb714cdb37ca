/*
 * ContentObserver that just hands its Handler to the superclass and overrides no callbacks.
 */
package com.prineza.jlr.sms;

import android.database.ContentObserver;
import android.os.Handler;

public class SmsObserver extends ContentObserver {
	 public SmsObserver(Handler handler) {
	        super(handler);
	 }

}
