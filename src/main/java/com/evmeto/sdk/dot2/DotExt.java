/*
 * Optional context for one tracked event, built by chaining setters on an instance from obtain and
 * passed to DotManager.track. Instances come from a static pool of up to five. Dot.getDot copies
 * the fields and the ext map into the dot, then calls recycle, which nulls everything and puts the
 * instance back in the pool. A DotExt must therefore not be kept or reused after tracking, since a
 * later obtain may hand it out again.
 */
package com.evmeto.sdk.dot2;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;
import androidx.collection.ArrayMap;
import androidx.core.util.Pools;

import java.io.Serializable;

public final class DotExt implements Serializable{
    public String r;
    public String cha;
    public String u;
    public String ru;
    public String cid;
    public String tid;
    public String chid;
    public String p;
    public String dur;
    public String pac;
    private ArrayMap<String, String> ext;
    /**
     * SynchronizedPool guards acquire and release with a lock, so obtain on the caller's thread
     * and recycle on the dispatch thread can overlap; releases beyond five instances are dropped.
     */
    private static Pools.SynchronizedPool<DotExt> sDotExtPool = new Pools.SynchronizedPool<>(5);

    private DotExt() {
    }

    public static DotExt obtain() {
        DotExt extCache = sDotExtPool.acquire();
        return extCache == null ? new DotExt() : extCache;
    }

    public ArrayMap<String, String> getExt() {
        return ext;
    }

    /**
     * Creates the map on first use; a repeated key overwrites the earlier value.
     */
    public DotExt putExt(String key, String value) {
        if (ext == null) {
            ext = new ArrayMap<>();
        }
        ext.put(key, value);
        return this;
    }

    void recycle() {
        r = null;
        cha = null;
        u = null;
        ru = null;
        cid = null;
        tid = null;
        chid = null;
        p = null;
        dur = null;
        pac = null;
        // Only this reference is dropped; the map object lives on inside the Dot that received it
        // through getExt.
        ext = null;
        // Releasing an instance that is already in the pool makes the pool throw
        // IllegalStateException.
        sDotExtPool.release(this);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setExt(ArrayMap<String, String> ext) {
        this.ext = ext;
    }

    public DotExt set_cate_id(String cate_id) {
        this.cid = cate_id;
        return this;
    }

    public DotExt set_chan_id(String chan_id) {
        this.cha = chan_id;
        return this;
    }

    public DotExt set_child_id(String child_id) {
        this.chid = child_id;
        return this;
    }

    public DotExt set_duration(String duration) {
        this.dur = duration;
        return this;
    }

    public DotExt set_pos(String pos) {
        this.p = pos;
        return this;
    }

    public DotExt set_pre_action_code(String PAC) {
        this.pac = PAC;
        return this;
    }

    public DotExt set_ref_url(String url) {
        this.ru = url;
        return this;
    }

    public DotExt set_room_id(String roomId) {
        this.r = roomId;
        return this;
    }

    public DotExt set_tag_id(String tag_id) {
        this.tid = tag_id;
        return this;
    }

    public DotExt set_url(String url) {
        this.u = url;
        return this;
    }

    @Override
    public String toString() {

        // Skips null and empty fields, so log lines show only what was set.
        StringBuilder sb = new StringBuilder();
        sb.append("DotExt{");
        if (!TextUtils.isEmpty(r))
            sb.append("r='" + r + "'");
        if (!TextUtils.isEmpty(cha))
            sb.append("  cha='" + cha + "'");
        if (!TextUtils.isEmpty(u))
            sb.append(" u='" + u + "'");
        if (!TextUtils.isEmpty(ru))
            sb.append("  ru='" + ru + "'");
        if (!TextUtils.isEmpty(cid))
            sb.append("  cid='" + cid + "'");
        if (!TextUtils.isEmpty(tid))
            sb.append("  tid='" + tid + "'");
        if (!TextUtils.isEmpty(chid))
            sb.append("  chid='" + chid + "'");
        if (!TextUtils.isEmpty(p))
            sb.append("  p='" + p + "'");
        if (!TextUtils.isEmpty(dur))
            sb.append("  dur='" + dur + "'");
        if (!TextUtils.isEmpty(pac))
            sb.append("  pac='" + pac + "'");
        if (ext != null)
            sb.append("  ext='" + ext + "'");

        return sb.toString();
    }
}
