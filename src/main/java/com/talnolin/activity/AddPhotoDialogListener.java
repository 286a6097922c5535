/*
 * Turns the chosen picture-source item into an Intent that opens UploadPhoto for the album
 * captured when the dialog was built.
 */
package com.talnolin.activity;

import android.content.DialogInterface;
import android.content.Intent;

//选择上传图片
final class AddPhotoDialogListener implements
		DialogInterface.OnClickListener {
	private AddPhotoClickListener listener;
	private final int albumId;

	AddPhotoDialogListener(AddPhotoClickListener listener, int albumId) {
		this.listener=listener;
		this.albumId=albumId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent=new Intent();
		// Only the first list item (which 0) sends 2222; every other position sends 1111.
		if(which==0){
        	intent.putExtra("addphoto",2222);
        }else{
        	intent.putExtra("addphoto", 1111);
        }
        intent.putExtra("aid", this.albumId);/*专辑ID*/
        intent.setClass(this.listener.adapter.userAlbum, UploadPhoto.class);
        this.listener.adapter.userAlbum.startActivity(intent);

	}

}
