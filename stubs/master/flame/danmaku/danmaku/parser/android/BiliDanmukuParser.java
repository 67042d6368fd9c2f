// Stand-in for DanmakuFlameMaster (not served): reads <d p="seconds,type,size,color,...">text</d>
// items from XML text.
package master.flame.danmaku.danmaku.parser.android;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        Danmakus result = new Danmakus();
        Object data = mDataSource == null ? null : mDataSource.data();
        if (!(data instanceof String)) {
            return result;
        }
        try {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(new StringReader((String) data));
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG || !"d".equals(xml.getName())) {
                    continue;
                }
                String[] p = String.valueOf(xml.getAttributeValue(null, "p")).split(",");
                String text = xml.nextText();
                if (p.length < 4) {
                    continue;
                }
                // Only scrolling and top items come back from this stub's factory, so bottom,
                // reverse-scrolling and special items are skipped here, where DanmakuFlameMaster's
                // factory builds all of them.
                BaseDanmaku item = DanmakuFactory.createDanmaku(Integer.parseInt(p[1]));
                if (item == null) {
                    continue;
                }
                item.setTime((long) (Float.parseFloat(p[0]) * 1000));
                item.textSize = Float.parseFloat(p[2]) * (getDisplayer().getDensity() - 0.6f);
                item.textColor = (int) (0xff000000L | Long.parseLong(p[3]));
                item.text = text;
                result.addItem(item);
            }
        } catch (Exception e) {
            // What was read before the bad part stays.
        }
        return result;
    }
}
