/*
 * Wraps a StringBuilder, with a helper that reads a whole UTF-8 stream into a new instance and a
 * method that empties the builder for reuse.
 */
package com.hpplay.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class Stringer {
    private StringBuilder builder;

    public Stringer() {
        builder=new StringBuilder();
    }

    public Stringer(String string) {
        builder=new StringBuilder(string);
    }

    public StringBuilder getBuilder() {
        return builder;
    }

    /**
     * A null stream gives an empty Stringer. Otherwise the stream is read as UTF-8 in 1024-char
     * chunks and is closed in finally, even when reading fails.
     */
    public static Stringer convert(InputStream is) throws IOException {
        Stringer info=new Stringer();
        if(is!=null){
            Reader reader = null;
            char[] buf = new char[1024];
            int count ;
            try {
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                while ((count = reader.read(buf)) != -1)
                    info.getBuilder().append(buf, 0, count);
            } finally {
                is.close();
            }
        }
        return info;
    }

    public StringBuilder newBuilder(){
        // Clears the same builder instead of making a new one, so any earlier getBuilder reference
        // sees it empty too.
        builder.setLength(0);
        return builder;
    }
}
