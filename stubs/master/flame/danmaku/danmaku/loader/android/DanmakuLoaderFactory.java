// Stand-in for DanmakuFlameMaster (not served): loaders of danmaku data files.
package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

/**
 * Each call builds a new loader that buffers the whole stream as UTF-8 text.
 */
public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    /** A loader that reads the whole stream as text; null for another tag. */
    public static ILoader create(String tag) {
        // The library also serves an acfun tag; here only bili gives a loader.
        if (!TAG_BILI.equalsIgnoreCase(tag)) {
            return null;
        }
        return new ILoader() {
            private String text;

            @Override
            public IDataSource<?> getDataSource() {
                final String data = text;
                return new IDataSource<String>() {
                    @Override
                    public String data() {
                        return data;
                    }

                    @Override
                    public void release() {
                    }
                };
            }

            @Override
            public void load(InputStream in) throws IllegalDataException {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    text = new String(out.toByteArray(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new IllegalDataException(e);
                }
            }
        };
    }
}
