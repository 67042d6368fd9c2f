/*
 * Tracks a multi-part decoder download and reflects it in the activity's download dialog. State 2
 * dismisses the dialog, shows a long toast and finishes the activity, and state 3 does nothing.
 * For any other state, a remainingCount of 0 dismisses the dialog, hides xiaomiIJKView and calls
 * initIJKPlayer. Otherwise the progress bar, byte text and part counter are updated from the
 * reported sizes and mTaskCount.
 */
package com.hpplay.media.lebosample;

import android.text.format.Formatter;
import android.view.View;
import android.widget.Toast;

import com.hpplay.common.utils.LeLog;
import com.hpplay.util.MultiDownLoadTask;
import com.hpplay.view.ToastMaker;

class MultiDownProgressListener implements MultiDownLoadTask.MultiDownListener

{
	final VideoPlayerIJK activity;

	MultiDownProgressListener(VideoPlayerIJK activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onMultiDown(int taskIndex, int remainingCount, long downloadedSize, long totalSize, int state)
	{
		LeLog.i("VideoPlayerActivity", taskIndex + "   " + remainingCount + "  " + downloadedSize + "  " + totalSize + " " + state);
		if(activity==null)
			return;
			if (state == 2)
			{
				if (activity.mMultiDialog != null)
					activity.mMultiDialog.dismiss();
				ToastMaker.makeText(activity, "解码器下载失败", Toast.LENGTH_LONG).show();
				activity.finish();
			}else if (state == 3){
				
			}else{
				
				// Zero remaining parts is taken as completion, so the player is initialized only
				// from this branch.
				if(remainingCount == 0){
					if(activity!=null){
						if (activity.mMultiDialog != null)
							activity.mMultiDialog.dismiss();
						if(activity.xiaomiIJKView!=null)
							activity.xiaomiIJKView.setVisibility(View.GONE);
						activity.initIJKPlayer();
					}
				}else{
					// Progress updates are dropped once the dialog is gone, which also keeps the
					// text views below from being touched without it.
					if ((activity==null) || (activity.mMultiDialog == null))
						return;
					if (activity.mMultiProgressbar != null)
					{
						activity.mMultiProgressbar.setMaxValue(100L);
						// Bytes become a percentage on a fixed max of 100; for example, 25 of 100
						// bytes gives (int)(100 * 0.25) = 25.
						activity.mMultiProgressbar.setProgress((int)(100.0F * ((float)downloadedSize / (float)totalSize)));
					}
					activity.mMultiSizeTxt.setText(Formatter.formatFileSize(activity, downloadedSize) + "/" + Formatter.formatFileSize(activity, totalSize));
					// Shows the 1-based number of the part underway. With mTaskCount 4 and
					// remainingCount 3, the int sum 1 + (4 - 3) is formed before the string join,
					// giving "2/4".
					activity.mMultiNumTxt.setText(1 + (activity.mTaskCount - remainingCount) + "/" + activity.mTaskCount);
				}
			}
	}
}
