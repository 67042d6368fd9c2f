/*
 * One tracked event in the form sent to the upload endpoint: identity, version, timestamp, session
 * and network fields plus optional context copied from a DotExt. getDot splits an "ac.e.t" key,
 * fills the rest from its arguments and returns null on a malformed key or any parse error, so
 * callers must check for null. Equality compares toString output, which covers every field, and
 * getKey rebuilds the dotted key that BlacklistManager and DotUploader match against.
 */
package com.evmeto.sdk.dot2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.NetworkUtils;

import java.io.Serializable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Dot implements Serializable {

    /**
     * device id
     */
    public String d;
    /**
     * user id
     */
    public String i;
    /**
     * action code
     */
    public String ac;
    /**
     * event code
     */
    public short e;
    /**
     * type code
     */
    public short t;
    /**
     * app version
     */
    public String ver;
    /**
     * timestamp
     */
    public long ot;
    /**
     * session id
     */
    public String sid;
    /**
     * network type
     */
    public String net;
    /**
     * room id
     */
    public String r;
    /**
     * channel id
     */
    public String cha;
    /**
     * current url
     */
    public String u;
    /**
     * source url
     */
    public String ru;
    /**
     * category id
     */
    public String cid;
    /**
     * tag id
     */
    public String tid;
    /**
     * child channel id
     */
    public String chid;
    /**
     * element's position
     */
    public String p;
    /**
     * duration
     */
    public String dur;
    /**
     * previous action code
     */
    public String pac;
    /**
     * other info
     */
    public ArrayMap<String, String> ext;

    /**
     * Private, so code outside the class builds dots through getDot.
     */
    private Dot() {
    }

    public static Dot getDot(SessionTracker sessionTracker,
                             @NonNull String key,
                             @Nullable DotExt ext,
                             String deviceId,
                             String userId,
                             String version,
                             long timestamp) {
        try {
            String[] keys = getKeys(key);
            if (keys != null) {
                Dot dot = new Dot();
                dot.d = deviceId;
                dot.i = userId;
                dot.ac = keys[0];
                // Example: key "click.3.1" gives ac "click", e 3 and t 1; "click.x.1" or a part
                // outside the short range such as 40000 throws NumberFormatException, and the
                // catch returns null.
                dot.e = Short.parseShort(keys[1]);
                dot.t = Short.parseShort(keys[2]);
                dot.ver = version;
                dot.ot = timestamp;
                // sid stays null when no tracker is given; DotManager passes the tracker created
                // in init.
                dot.sid = sessionTracker == null ? null : sessionTracker.getSessionId();
                dot.net = NetworkUtils.getNetworkType();
                if (ext != null) {
                    dot.r = ext.r;
                    dot.cha = ext.cha;
                    dot.u = ext.u;
                    dot.ru = ext.ru;
                    dot.cid = ext.cid;
                    dot.tid = ext.tid;
                    dot.chid = ext.chid;
                    dot.p = ext.p;
                    dot.dur = ext.dur;
                    dot.pac = ext.pac;
                    // The map object is shared with the dot, and recycle then clears the DotExt's
                    // own fields and returns it to the pool, so a caller must not keep using a
                    // DotExt after it has been tracked.
                    dot.ext = ext.getExt();
                    ext.recycle();
                }
                return dot;
            } else {
                return null;
            }

        } catch (Exception e) {
            return null;
        }
    }

    private static String[] getKeys(String s) {
        String[] keys = null;
        // A key with no dot or with other than three parts gives null: "a.b" splits into two and
        // "a.b.c.d" into four; split drops trailing empty parts, so "a.b." also has two.
        if (null != s && s.contains(".")) {
            String[] arr = s.split("\\.");
            if (arr.length == 3) {
                keys = arr;
            }
        }
        return keys;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Dot)) {
            return false;
        }
        // Two dots are equal when their toString text matches, so every field, including the text
        // of the ext map, takes part.
        String otherDotStr = ((Dot) obj).toString();
        if (TextUtils.equals(otherDotStr, this.toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Kept out of the serialized JSON; the result has the same "ac.e.t" form that getDot split,
     * and BlacklistManager compares it with its map keys.
     */
    @JSONField(serialize = false)
    public String getKey() {
        return ac + "."
                + e + "."
                + t;
    }

    @Override
    public String toString() {
        return "Dot{" +
                "d='" + d + '\'' +
                ", i='" + i + '\'' +
                ", ac='" + ac + '\'' +
                ", e=" + e +
                ", t=" + t +
                ", ver='" + ver + '\'' +
                ", ot=" + ot +
                ", sid=" + sid +
                ", net=" + net +
                ", r='" + r + '\'' +
                ", cha='" + cha + '\'' +
                ", u='" + u + '\'' +
                ", ru='" + ru + '\'' +
                ", cid='" + cid + '\'' +
                ", tid='" + tid + '\'' +
                ", chid='" + chid + '\'' +
                ", p='" + p + '\'' +
                ", dur='" + dur + '\'' +
                ", pac='" + pac + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
