package com.evmeto.dlna.parser;

import android.util.Xml;

import com.evmeto.dlna.model.PlayFrame;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the PlayFrame out of a cast's metadata (DIDL-Lite). The sender puts the frame into the
 * item as elements of any namespace named roomId, resolution and line; other elements are skipped.
 */
public class PlayFrameParser {

    public static PlayFrameParser newInstance() {
        return new PlayFrameParser();
    }

    /**
     * A frame whose elements are missing keeps empty values; unreadable XML stops the reading
     * where it fails.
     */
    public PlayFrame parse(InputStream in) {
        PlayFrame frame = new PlayFrame();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "roomId":
                        frame.mRoomId = parser.nextText().trim();
                        break;
                    case "resolution":
                        frame.mResolution = parser.nextText().trim();
                        break;
                    case "line":
                        frame.mLine = parser.nextText().trim();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frame;
    }
}
