/*
 * Classifies a player error pair as recoverable: what codes -10005, -10004 and -38 always are,
 * -10000 only with extra Integer.MIN_VALUE, and all other codes never.
 */
package com.evmeto.xl.douyutv.player;

public class PlayerErrors {
    public static boolean isRecoverableError(int what, int extra) {
        switch (what) {
            case -10005:
            case -10004:
            case -38:
                return true;
            case -10000:
                // only recoverable with this specific extra code
                if (extra == Integer.MIN_VALUE)
                    return true;
                break;
        }
        return false;
    }
}
