/*
 * Forwards messages to a weakly held UserCenterFragment: what 0 goes to handleLoginMessage, 17 to
 * handleQrMessage, and other codes are ignored. bind keeps only the first fragment.
 */
package com.evmeto.xl.douyutv.componet.user

import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

class UserCenterHandler : Handler() {

    private var fragmentRef: WeakReference<UserCenterFragment>? = null;

    fun release() {
        fragmentRef?.clear()
        this.removeCallbacksAndMessages(null)
    }

    fun bind(fragment: UserCenterFragment) {
        if (fragmentRef == null) fragmentRef = WeakReference(fragment)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Once the fragment is gone, all pending messages are dropped. The cleared reference stays
        // non-null, so bind cannot attach another fragment.
        if (fragmentRef == null || fragmentRef!!.get() == null || msg == null) {
            release()
            return
        }
        var fragment: UserCenterFragment? = null;
        if (fragmentRef != null) {
            fragment = fragmentRef!!.get();
        }
        when (msg.what) {
            0 -> {
                fragment?.handleLoginMessage(msg)
            }
            17 -> {
                fragment?.handleQrMessage(msg)
            }
        }
    }

}
