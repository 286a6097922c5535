package com.talnolin.activity;

/**
 * QqApiCallback for the account binding screen.
 */
abstract class JsonCallbackListener extends QqApiCallback {

	/**
	 * Abstract and adds nothing; behaviour comes from QqApiCallback and its subclasses.
	 */
	JsonCallbackListener(OpenLogin login) {
		super(login);
	}
}
