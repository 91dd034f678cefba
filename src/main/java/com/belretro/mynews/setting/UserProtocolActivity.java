/*
 * Shows the user registration agreement as a web page, with a back button in the title bar. The
 * page address is chosen from the night mode flag, though both branches set the same address.
 */
package com.belretro.mynews.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.base.BaseActivity;

/**用户注册协议界面
 */
public class UserProtocolActivity extends BaseActivity{


	private Button command_return;  
	private  WebView mWeb;
	private int colorlight = Color.parseColor("#ffffff");
	private int colornight = Color.parseColor("#212121");
	private String URL = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_protocol);
		inti();
	}

	private void inti(){
		mWeb =(WebView)findViewById(R.id.wbPotocol);
		if(SettingActivityNew.IS_NIGHT){
			URL = "http://www.baidu.com";
		}else{
			URL = "http://www.baidu.com";
		}
		//--加载页面
		mWeb.loadUrl(URL);
		TextView titleBarCenter = (TextView) findViewById(R.id.title_bar_center);
		titleBarCenter.setText("用户注册协议");
		command_return = (Button) findViewById(R.id.title_bar_back);
		//--返回
		command_return.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}
		});
	}

}
