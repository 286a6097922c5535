/*
 * Shows the service contract page in a WebView with JavaScript and zoom enabled.
 * ServiceContractWebViewClient handles page events and ServiceContractCloseListener handles the
 * back button.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.talnolin.R;

public class Service_contract extends Activity{

	private WebView contractView;
	private Button backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_contract);
		
		backButton = (Button)findViewById(R.id.btn_back);
		contractView = (WebView)findViewById(R.id.web_view_contract);
		// The listener is given this activity so it can act on the screen when back is tapped.
		backButton.setOnClickListener(new ServiceContractCloseListener(this));
		
		
		contractView.loadUrl("http://www.animalhub.example/service_contract.htm");
		contractView.getSettings().setJavaScriptEnabled(true);
		contractView.getSettings().setBuiltInZoomControls(true);
		contractView.getSettings().setSupportZoom(true);
		// The WebViewClient also receives this activity, so page events can reach the screen.
		contractView.setWebViewClient(new ServiceContractWebViewClient(this));
	}

}
