/*
 * Fragment that shows a full-screen BlackUserController inside a RelativeLayout built in code. It
 * reports view type 3 to ViewTypeManager while resumed and -1 on pause. Pausing also finishes the
 * host activity, so the screen closes whenever it leaves the foreground. If ViewTypeManager has no
 * current connection when the view is created, the activity is finished straight away.
 */
package com.hpplay.media.lebosample;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hpplay.core.ViewTypeManager;
import com.hpplay.common.utils.LeLog;
import com.hpplay.view.BlackUserController;

public class BlackUserConnectFragment extends Fragment{
	private final String TAG = "BlackUserConnectFragment";
	private BlackUserController blackUserController;

	public BlackUserConnectFragment(){

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		RelativeLayout r = new RelativeLayout(getActivity());
		r.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return r;
	}

	public boolean handleKeyEvent(KeyEvent event){
		// Returns false before onViewCreated has created the controller.
		return blackUserController != null ? blackUserController.handleKeyEvent(event) : false;
	}

	@Override
	public void onPause(){
		super.onPause();
		LeLog.i(TAG, "setViewType none blackuser");
		ViewTypeManager.getInstance(getActivity()).setViewType(-1);
		// Finishes the host on every pause, not only when the user leaves on purpose.
		getActivity().finish();
	}

	@Override
	public void onResume(){
		super.onResume();
		LeLog.i(TAG, "setViewType black blackuser");
		ViewTypeManager.getInstance(getActivity()).setViewType(3);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);

		RelativeLayout root = (RelativeLayout)view;
		blackUserController = new BlackUserController(getActivity());
		RelativeLayout.LayoutParams childlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		root.addView(blackUserController, childlp);

		// finish() does not stop this method, so show() below still runs while the activity is
		// closing.
		if (ViewTypeManager.getInstance(getActivity()).getCurrentConnection() == null){
			getActivity().finish();
		}
		blackUserController.show();

	}

}
