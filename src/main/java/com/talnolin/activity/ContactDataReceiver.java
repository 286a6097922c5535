/*
 * Reloads the contact lists when a broadcast reports new contact data.
 */
package com.talnolin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ContactDataReceiver extends BroadcastReceiver {
	private PrivateLetterContact contact;

	ContactDataReceiver(PrivateLetterContact contact) {
		this.contact = contact;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			// If there are no extras, getExtras() returns null and the exception is swallowed, so
			// nothing is reloaded.
			if (intent.getExtras().getBoolean("haveContactData")) {
				// Both lists are emptied before the background load starts.
				contact.recentContacts.clear();
				contact.olderContacts.clear();
				LoadContactsTask contactsTask = new LoadContactsTask(contact);
				contactsTask.execute(new Void[0]);
			}
		} catch (Exception e) {
		}
	}
}
