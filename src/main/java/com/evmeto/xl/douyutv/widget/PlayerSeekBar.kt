/*
 * Seek bar driven from the keyboard. While key handling is on, which is the default, key presses
 * and releases go only to the OnKeyListener given to setOnSeekBarChangeListener, and SeekBar's own
 * key stepping is skipped. After disableKeyHandling, keys get the standard behavior again.
 */
package com.evmeto.xl.douyutv.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatSeekBar

class PlayerSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet)
    : AppCompatSeekBar(context, attrs) {
    private var keyListener: OnKeyListener? = null
    private var keyHandlingEnabled = true

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Turns off the split track so the track is drawn without a gap at the thumb.
            setSplitTrack(false)
        }
    }

    fun disableKeyHandling() {
        keyHandlingEnabled = false
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyHandlingEnabled) {
            // Returns false when the bar is disabled or has no listener, so the key is left
            // unconsumed and the thumb stays put.
            isEnabled && keyListener != null && keyListener!!.onKey(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    public override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyHandlingEnabled) {
            isEnabled && keyListener != null && keyListener!!.onKey(keyCode, event)
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    fun setOnSeekBarChangeListener(l: OnKeyListener?) {
        super.setOnSeekBarChangeListener(l)
        keyListener = l
    }

    interface OnKeyListener : android.widget.SeekBar.OnSeekBarChangeListener {
        fun onKey(keyCode: Int, event: KeyEvent): Boolean {
            return false
        }

        override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) {
        }
    }
}
