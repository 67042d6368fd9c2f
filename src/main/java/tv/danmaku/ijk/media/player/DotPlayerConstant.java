/*
 * Holds string constants prefixed KEY_ and groups of int codes sharing a prefix; six of the int
 * prefixes (VT, MIX, RES, PT, MAN, NET) match a KEY_ name, while ET, PS, ST, NAT and LT have none
 * here.
 */
package tv.danmaku.ijk.media.player;

/**
 * Every field is static final with a constant initializer, so its value is inlined into the code
 * that reads it, and changing one needs dependent classes rebuilt.
 */
public  class DotPlayerConstant {
    public static final String KEY_RID ="0";
    public static final String KEY_CV = "2";
    public static final String KEY_PV = "2.0.13.15";
    public static final String KEY_VT = "13";
    public static final String KEY_MIX = "14";
    public static final String KEY_RES = "15";
    public static final String KEY_PT = "17";
    public static final String KEY_MAN = "20";
    public static final String KEY_NET = "21";
    public static final String KEY_P2P = "22";

    /**
     * MIX is the only group that includes 0; PT and PS start at 2, and ET jumps from 1 to 3, so
     * codes are not contiguous positions and cannot be derived from their order.
     */
    public final static int VT_AUDIO_AND_VIDEO = 1;
    public final static int VT_AUDIO_ONLY  = 2;

    public final static int ET_PLAYER  = 1;
    public final static int ET_P2P = 3;

    public final static int MIX_NO = 0;
    public final static int MIX_YES = 1;

    public final static int RES_LOW = 1;
    public final static int RES_MID = 2;
    public final static int RES_HIGH  = 3;
    public final static int RES_BLUE_4M  = 4;
    public final static int RES_BLUE_10M  = 5;

    public final static int PT_ANDROID = 2;
    public final static int PT_ANDROID_TV  = 3;

    public final static int MAN_WS = 1;
    public final static int MAN_TX  = 2;
    public final static int MAN_ALI = 3;
    public final static int MAN_YC = 4;
    public final static int MAN_XY = 5;
    public final static int MAN_DY = 6;
    public final static int MAN_DY_XP2P = 7;

    public final static int NET_ETH = 1;
    public final static int NET_WIFI = 2;
    public final static int NET_3G = 3;
    public final static int NET_4G  = 4;
    public final static int NET_5G  = 5;


    public final static int PS_START = 2;
    public final static int PS_PLAY = 3;
    public final static int PS_HEART_BEAT = 4;
    public final static int PS_ERROR = 5;
    public final static int PS_STOP = 6;
    public final static int PS_FAIL = 7;

    public final static int ST_CDN = 1;
    public final static int ST_P2P = 2;

    public final static int NAT_FULL_CONE = 1;
    public final static int NAT_IP_RESTRICT = 2;
    public final static int NAT_PORT_RESTRICT  = 3;
    public final static int NAT_SYMMETRIC = 4;

    public final static int LT_COLD = 1;
    public final static int LT_HOT = 2;




}
