/*
 * Carries a user data string and its size as public fields.
 */
package tv.danmaku.ijk.media.player;

public class UserPW {
    public String mUserData;
    public int mDataSize;
}
