/*
 * On click, starts the Shouhuo activity for one entry of the owning LuckLogAdapter. It passes the
 * entry's log id in a bundle under "logid" and takes the context from the owner.
 */
package com.talnolin.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnolin.activity.Shouhuo;

final class ShouhuoLauncher implements View.OnClickListener {
	private final int logId;
	private LuckLogAdapter owner;
	ShouhuoLauncher(LuckLogAdapter owner, int logId){
		this.owner = owner;
		this.logId = logId;
	}
	public final void onClick(View v){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("logid", logId);
		intent.setClass(owner.context, Shouhuo.class);
		intent.putExtras(bundle);
		owner.context.startActivity(intent);
	}
	
}
