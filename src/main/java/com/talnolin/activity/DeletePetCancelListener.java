/*
 * Cancel button of the delete-pet confirmation dialog. It does nothing, so the pet is kept.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class DeletePetCancelListener implements DialogInterface.OnClickListener {
	DeletePetCancelListener(EditPetInfoClickListener owner) {
	}
	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}
}
