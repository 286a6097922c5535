package com.talnolin.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sets a new password for the verified phone number, then logs the user in.
 */
final class ResetPasswordTask extends RegisterTask {

	ResetPasswordTask(UserRegister register) {
		super(register);
	}

	@Override
	final List<NameValuePair> params() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "resetPassword"));
		return params;
	}
}
