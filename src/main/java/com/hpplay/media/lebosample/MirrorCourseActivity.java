/*
 * Hosts one of four guide fragments in a full-screen FrameLayout, chosen by the integer extra
 * "type". It routes keys to whichever of three of those fragments is visible before falling back
 * to default dispatch. onCreate reuses a fragment the FragmentManager already holds in the
 * container, as after recreation, and adds a new one only when none of the requested type is
 * there.
 */
package com.hpplay.media.lebosample;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.hpplay.common.utils.LeLog;
import com.hpplay.util.UIUtils;

public class MirrorCourseActivity extends Activity {
	/**
	 * The container id is frameId + 1, i.e. 17; it has to be the same on every creation so that
	 * findFragmentById can locate a restored fragment.
	 */
	private final int frameId = 16;
	private MirrorCourseFragment mirrorCourseFragment;
	private NewUserConnectFragment newUserConnectFragment;
	private BlackUserConnectFragment blackUserConnectFragment;
	private PCMWeakFragment pcmWeakFragment;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The visible fragment gets the key first; unhandled keys go to the default dispatch
		if (mirrorCourseFragment != null && mirrorCourseFragment.isVisible()) {
			if (mirrorCourseFragment.handleKeyEvent(event)) {
				return true;
			}
		} else if (newUserConnectFragment != null
				&& newUserConnectFragment.isVisible()) {
			if (newUserConnectFragment.handleKeyEvent(event)) {
				return true;
			}
		}else if (blackUserConnectFragment != null
				&& blackUserConnectFragment.isVisible()) {
			if (blackUserConnectFragment.handleKeyEvent(event)) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIUtils.getScreenWidth(this);
		FrameLayout rootLayout = new FrameLayout(this);
		rootLayout.setId(frameId + 1);
		setContentView(rootLayout);
		// A missing extra defaults to 1; values outside 1 to 4 leave fragment null, so nothing is
		// added and the screen stays empty.
		int type = getIntent().getIntExtra("type", 1);
		LeLog.i(TAG, "type = " + type);
		Fragment fragment = null;
		Fragment existing = getFragmentManager().findFragmentById(rootLayout.getId());
		switch (type) {
		case 1:
			mirrorCourseFragment = existing instanceof MirrorCourseFragment ? (MirrorCourseFragment) existing : new MirrorCourseFragment();
			fragment = mirrorCourseFragment;
			break;
		case 2:
			newUserConnectFragment = existing instanceof NewUserConnectFragment ? (NewUserConnectFragment) existing : new NewUserConnectFragment();
			fragment = newUserConnectFragment;
			break;
		case 3:
			blackUserConnectFragment = existing instanceof BlackUserConnectFragment ? (BlackUserConnectFragment) existing : new BlackUserConnectFragment();
			fragment = blackUserConnectFragment;
			break;
		case 4:
			// dispatchKeyEvent does not consult the type 4 fragment, so its keys go through
			// default dispatch only.
			pcmWeakFragment = existing instanceof PCMWeakFragment ? (PCMWeakFragment) existing : new PCMWeakFragment();
			fragment = pcmWeakFragment;
			break;
		default:
			break;
		}
		// Skipping the add when the existing fragment was reused keeps a second copy from stacking
		// in the container.
		if (fragment != null && fragment != existing) {
			getFragmentManager().beginTransaction()
					.add(rootLayout.getId(), fragment).commit();
		}

	}

	/**
	 * Set for each instance from the runtime class name.
	 */
	private String TAG = MirrorCourseActivity.this.getClass().getSimpleName();
}
