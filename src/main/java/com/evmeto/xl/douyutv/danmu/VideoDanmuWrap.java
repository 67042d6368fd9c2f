/*
 * Serializable holder for a list of VideoDanmuBean items.
 */
package com.evmeto.xl.douyutv.danmu;

import java.io.Serializable;
import java.util.List;

public class VideoDanmuWrap implements Serializable {

    public List<VideoDanmuBean> list;
}
