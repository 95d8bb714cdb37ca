/*
 * Shows the user agreement layout in the night or default theme and closes when its image is
 * tapped; the registration screen opens it.
 */
package com.prineza.jlr.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prineza.jlr.app.R;
import com.prineza.jlr.ui.BaseActivity;

public class UserAgreementActivity extends BaseActivity {
    private ImageView returnOnclick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any blFlag except null, "0" or "false" chooses night mode; the theme is set before
        // setContentView so the layout inflates with it.
        if(null != appContext.getBlFlag()
                && !appContext.getBlFlag().equals("0") && !appContext.getBlFlag().equals("false")){
            this.setTheme(R.style.MyThemeNight);//夜间模式
        }else {
            this.setTheme(R.style.MyThemeDefault);//默认模式

        }
        setContentView(R.layout.user_agreement);
        into();
    }

    /**
     * Must run after setContentView, because the image is looked up in the inflated layout;
     * tapping it only finishes this activity, returning to the previous screen.
     */
    public void into(){
        returnOnclick = (ImageView) findViewById(R.id.user_agreement_onclick);
        returnOnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
