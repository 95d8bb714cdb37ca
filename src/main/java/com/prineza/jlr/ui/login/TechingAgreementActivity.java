/*
 * Shows the aboutme string resource under a fixed header title; tapping the header back image
 * closes the screen.
 */
package com.prineza.jlr.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineza.jlr.app.R;
import com.prineza.jlr.ui.BaseActivity;

public class TechingAgreementActivity extends BaseActivity implements View.OnClickListener{

private ImageView headerLeftImg;
private Button headerRightBtn;
private TextView headerTitleTxt;
private TextView teching_agreement_text;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.teching_agreement);
	initView( );
}
/**
 * Both header controls use this activity as their listener, but onClick acts only on the back
 * image, so taps on the right header button do nothing.
 */
private void initView( ) {
	headerTitleTxt = (TextView) findViewById(R.id.head_view_title);
	headerTitleTxt.setText("店呐呐免责声明");
	headerRightBtn = (Button) findViewById(R.id.header_right_btn);
	headerRightBtn.setOnClickListener(this);
	headerLeftImg = (ImageView) findViewById(R.id.but_header_back);
	headerLeftImg.setOnClickListener(this);
	
	teching_agreement_text = (TextView) findViewById(R.id.teching_agreement_text);
	teching_agreement_text.setText(getResources().getString(R.string.aboutme));
}
@Override
public void onClick(View v) {
	// Compares view references rather than ids, so only the exact image found in initView matches.
	if(v == headerLeftImg) {
		finishs();
	} 
}
}
