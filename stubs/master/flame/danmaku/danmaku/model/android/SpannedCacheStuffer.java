// Stand-in for DanmakuFlameMaster (not served): the stuffer for spanned (text and image) items.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
