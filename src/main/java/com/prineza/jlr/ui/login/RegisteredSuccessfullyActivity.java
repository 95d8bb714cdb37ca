/*
 * Shows a post-registration screen whose button opens LoginNewActivity and closes this screen.
 */
package com.prineza.jlr.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prineza.jlr.app.R;
import com.prineza.jlr.ui.BaseActivity;

public class RegisteredSuccessfullyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_successfully);
    }
    /**
     * Takes a View to fit the click-handler signature; it finishes after starting the login
     * screen, so this screen is not left on the back stack.
     */
    public void return_login_btn(View v){
        Intent intent = new Intent(this,LoginNewActivity.class);
        startActivitys(intent);
        finish();
    }
}
