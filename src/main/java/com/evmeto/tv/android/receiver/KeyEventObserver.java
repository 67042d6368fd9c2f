/*
 * Broadcast receiver that accepts any intent it is registered for and does nothing with it.
 */
package com.evmeto.tv.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeyEventObserver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
