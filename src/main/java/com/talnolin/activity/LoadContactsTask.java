/*
 * Loads the contact list in the background from the comma-separated ids saved in preferences.
 * onPostExecute then shows it on the contact screen.
 */
package com.talnolin.activity;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class LoadContactsTask extends AsyncTask<Object, Object, Object> {
	private PrivateLetterContact contact;

	LoadContactsTask(PrivateLetterContact contact) {
		this.contact = contact;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		// When "StrContactsIds" is absent, no request is made, but onPostExecute still calls
		// showContacts.
		contact.contactIdsString = contact.prefs.getString("StrContactsIds",
				null);
		if (contact.contactIdsString != null) {
			contact.contactIdArray = contact.contactIdsString.split(",");
			for (int i = 0; i < contact.contactIdArray.length; i++) {
				// add(i, ...) inserts at index i and shifts any entries already there. Example:
				// "5,9" with an empty list gives ["5","9"].
				contact.contactIds.add(i, contact.contactIdArray[i]);
			}

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("o", "getContacts"));
			params.add(new BasicNameValuePair("uid", String.valueOf(contact.uid)));
			params.add(new BasicNameValuePair("client", "a"));
			params.add(new BasicNameValuePair("userids",
					contact.contactIdsString));
			// The response, which may be null, goes straight to parseContacts, and no check is
			// made here.
			JSONObject response = contact.api.request(
					"http://api.furryfriends.example/chat.php", "GET", params);
			PrivateLetterContact.parseContacts(contact, response);
			return null;
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		PrivateLetterContact.showContacts(contact);
		super.onPostExecute(result);
	}
}
