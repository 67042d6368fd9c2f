package com.open.androidtvwidget.keyboard;

/**
 * Stand-in for the TV widget library's soft keyboard (not served): what the keyboard tells its
 * user when a key is pressed.
 */
public interface SoftKeyBoardListener {

    /** A key was pressed with OK: its text or its code is to be entered. */
    void onCommitText(SoftKey softKey);

    /** The remote's delete key was pressed on the keyboard. */
    void onDelete(SoftKey softKey);

    /** The remote's back key was pressed on the keyboard. */
    void onBack(SoftKey softKey);
}
