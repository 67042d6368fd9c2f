package com.hpplay.b;

import org.json.JSONObject;

/**
 * Stand-in for the cast-receiver SDK's bean of a pushed item (not in the tree, not served; its
 * own names are the short ones the tree calls): a(json) reads it from the push's JSON, b() is the
 * source that prefixes the report event, c() to f() the url, title, id and type.
 */
public class a {
    private final JSONObject json;

    private a(JSONObject json) {
        this.json = json;
    }

    /** Null when the text is not a JSON object with a source. */
    public static a a(String text) {
        try {
            JSONObject json = new JSONObject(text);
            return json.optString("source").isEmpty() ? null : new a(json);
        } catch (Exception e) {
            return null;
        }
    }

    public String b() {
        return json.optString("source");
    }

    public String c() {
        return json.optString("url");
    }

    public String d() {
        return json.optString("title");
    }

    public String e() {
        return json.optString("id");
    }

    public String f() {
        return json.optString("type");
    }
}
