package com.talnolin.activity;

/**
 * QqApiCallback for the account binding screen; the byte is not used.
 */
abstract class JsonCallbackListener extends QqApiCallback {

	JsonCallbackListener(OpenLogin login, byte b) {
		super(login);
	}
}
