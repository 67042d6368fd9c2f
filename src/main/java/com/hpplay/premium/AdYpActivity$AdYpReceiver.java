package com.hpplay.premium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every registered broadcast to the activity's handleIntent.
 */
public class AdYpActivity$AdYpReceiver extends BroadcastReceiver {
	public AdYpActivity$AdYpReceiver(AdYpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handleIntent(intent);
	}

	final AdYpActivity activity;
}
