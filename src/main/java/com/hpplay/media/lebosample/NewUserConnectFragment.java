/*
 * Hosts a full-screen NewUserController in an empty RelativeLayout and ties the activity's
 * lifetime to this fragment. Resuming sets the shared view type to 2. Pausing resets it to -1 and
 * finishes the activity.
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
import com.hpplay.view.NewUserController;

public class NewUserConnectFragment extends Fragment {

	private NewUserController newUserController;
	private final String TAG = "NewUserConnectFragment";

	/**
	 * Returns false until onViewCreated has created the controller.
	 */
	public boolean handleKeyEvent(KeyEvent event) {
		return newUserController != null
				&& newUserController.handleKeyEvent(event);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout rootLayout = new RelativeLayout(getActivity());
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return rootLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		LeLog.i(TAG, "setViewType none newuser");
		ViewTypeManager.getInstance(getActivity()).setViewType(-1);
		// Any pause, including the activity going to the background, ends the activity.
		getActivity().finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		LeLog.i(TAG, "setViewType newuser newuser");
		ViewTypeManager.getInstance(getActivity()).setViewType(2);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		RelativeLayout rootLayout = (RelativeLayout) view;
		newUserController = new NewUserController(getActivity());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(newUserController, layoutParams);
		// With no current connection the activity is asked to finish, but this method does not
		// return early, so the controller is still shown.
		if (ViewTypeManager.getInstance(getActivity())
				.getCurrentConnection() == null) {
			getActivity().finish();
		}
		newUserController.show();
	}
}
