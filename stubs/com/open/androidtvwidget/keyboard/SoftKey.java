package com.open.androidtvwidget.keyboard;

/**
 * Stand-in for the TV widget library's soft keyboard (not served): one key, with the text it
 * enters and its key code (a KeyEvent code for keys that edit, such as delete and clear; 0 for a
 * key that enters its text).
 */
public class SoftKey {

    private final String keyLabel;
    private final int keyCode;
    final int row;
    final int column;

    SoftKey(String keyLabel, int keyCode, int row, int column) {
        this.keyLabel = keyLabel;
        this.keyCode = keyCode;
        this.row = row;
        this.column = column;
    }

    public String getKeyLabel() {
        return keyLabel;
    }

    public int getKeyCode() {
        return keyCode;
    }
}
