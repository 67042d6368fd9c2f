package com.open.androidtvwidget.keyboard;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TV widget library's soft keyboard (not served). The keys come from an XML
 * resource (rows of keys, each with a label and an optional key code) and are shown in rows; the
 * container takes the focus itself and the D-pad moves the selected key. OK commits the selected
 * key, the remote's delete and back keys are handed on as such.
 */
public class SkbContainer extends LinearLayout {

    private final List<List<SoftKey>> rows = new ArrayList<>();
    private final List<List<TextView>> keyViews = new ArrayList<>();
    private SoftKey selected;
    private SoftKeyBoardListener listener;

    public SkbContainer(Context context) {
        this(context, null);
    }

    public SkbContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Reads the keys: {@code <row>} elements of {@code <key label="A"/>} or {@code <key label="删除" code="67"/>}. */
    public void setSkbLayout(int xmlId) {
        rows.clear();
        keyViews.clear();
        removeAllViews();
        try (XmlResourceParser parser = getResources().getXml(xmlId)) {
            List<SoftKey> row = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
                    row = new ArrayList<>();
                    rows.add(row);
                } else if (event == XmlPullParser.START_TAG && "key".equals(parser.getName()) && row != null) {
                    String code = parser.getAttributeValue(null, "code");
                    row.add(new SoftKey(parser.getAttributeValue(null, "label"), code == null ? 0 : Integer.parseInt(code),
                            rows.size() - 1, row.size()));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("keyboard layout " + xmlId, e);
        }
        for (List<SoftKey> row : rows) {
            LinearLayout line = new LinearLayout(getContext());
            List<TextView> views = new ArrayList<>();
            for (SoftKey key : row) {
                TextView view = new TextView(getContext());
                view.setText(key.getKeyLabel());
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.WHITE);
                line.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                views.add(view);
            }
            keyViews.add(views);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setKeySelected(selected);
    }

    public void setOnSoftKeyBoardListener(SoftKeyBoardListener listener) {
        this.listener = listener;
    }

    /** Selects the key (shown highlighted), or none for null. */
    public void setKeySelected(SoftKey key) {
        selected = key;
        for (int r = 0; r < keyViews.size(); r++) {
            for (int c = 0; c < keyViews.get(r).size(); c++) {
                boolean on = key != null && key.row == r && key.column == c;
                keyViews.get(r).get(c).setBackgroundColor(on ? 0xFFFF7700 : 0xFF303030);
            }
        }
    }

    public void setDefualtSelectKey(int row, int column) {
        if (row < rows.size() && column < rows.get(row).size()) {
            setKeySelected(rows.get(row).get(column));
        }
    }

    public SoftKey getSelectKey() {
        return selected;
    }

    /** Moves the selection with the D-pad; true when the key was used. */
    public boolean onSoftKeyDown(int keyCode, KeyEvent event) {
        if (selected == null || rows.isEmpty()) {
            return false;
        }
        int row = selected.row;
        int column = selected.column;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                row--;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                row++;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                column--;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                column++;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DEL:
                return true;
            default:
                return false;
        }
        if (row < 0 || row >= rows.size() || column < 0) {
            return false;
        }
        column = Math.min(column, rows.get(row).size() - 1);
        if (column < selected.column && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        }
        setKeySelected(rows.get(row).get(column));
        return true;
    }

    /** OK enters the selected key, delete and back are handed on; true when the key was used. */
    public boolean onSoftKeyUp(int keyCode, KeyEvent event) {
        if (selected == null || listener == null) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                listener.onCommitText(selected);
                return true;
            case KeyEvent.KEYCODE_DEL:
                listener.onDelete(selected);
                return true;
            case KeyEvent.KEYCODE_BACK:
                listener.onBack(selected);
                return false;
            default:
                return false;
        }
    }
}
