/*
 * Positive button of the delete-pet confirmation: calls deletePet on the edit-pet activity,
 * reached through the owning click listener.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class DeletePetOkListener implements DialogInterface.OnClickListener {
	private EditPetInfoClickListener owner;
	DeletePetOkListener(EditPetInfoClickListener owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		owner.activity.deletePet();
	}
}
