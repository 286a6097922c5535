/*
 * Sets up the report form. It reads the reporting user's uid from the preferences, and the
 * reported user's id, name and blog text from the intent extras. It shows the first report type
 * and hands the back, type and submit buttons to listeners that work on these package-visible
 * fields.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;

/**
 * Report screen (举报): reports a user's blog with a chosen type and a reason.
 */
public class JuBao extends Activity {
	/**
	 * Index into typeOptions; starting at 0 shows the first type from the report_type array.
	 */
	int selectedType = 0;
	Button typeButton;
	String[] typeOptions;
	String content;
	EditText contentInput;
	int uid;
	int userId;
	String title;
	JsonRequester requestHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jubao);
		((TalnoLin) getApplicationContext()).addActivity(this);
		requestHelper = new JsonRequester(this);
		typeButton = (Button) findViewById(R.id.btn_report_type);
		contentInput = (EditText) findViewById(R.id.edit_text_report_content);
		typeOptions = getResources().getStringArray(R.array.report_type);
		// -1 when no uid has been stored in the preferences.
		uid = getSharedPreferences("com.talnolin", MODE_PRIVATE).getInt("uid", -1);
		Bundle bundle = getIntent().getExtras();
		// -1 when the extras carry no "userid".
		userId = bundle.getInt("userid", -1);
		title = bundle.getString("content");
		((TextView) findViewById(R.id.text_view_report_target)).setText(bundle.getString("name") + ": " + title);
		typeButton.setText(typeOptions[selectedType]);
		findViewById(R.id.btn_back).setOnClickListener(new JuBaoBackListener(this));
		typeButton.setOnClickListener(new JuBaoTypeListener(this));
		findViewById(R.id.btn_submit).setOnClickListener(new JuBaoSubmitListener(this));
	}
}
