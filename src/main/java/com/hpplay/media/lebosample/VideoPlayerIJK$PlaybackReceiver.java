/*
 * Forwards every intent it receives straight to the processAction method of the player activity it
 * was built with.
 */
package com.hpplay.media.lebosample;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VideoPlayerIJK$PlaybackReceiver extends BroadcastReceiver
{
	final VideoPlayerIJK activity;

	public VideoPlayerIJK$PlaybackReceiver(VideoPlayerIJK activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		activity.processAction(intent);
	}
}
