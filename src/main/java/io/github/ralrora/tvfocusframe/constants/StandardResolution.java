/*
 * Enumerates four common display resolutions, each holding its width and height in pixels as a
 * pair.
 */
package io.github.ralrora.tvfocusframe.constants;

import android.util.Pair;

/**
 * @description: 标准分辨率
 *
 */
public enum StandardResolution {
    R_720p(new Pair<>(1280, 720)),
    R_1080P(new Pair<>(1920, 1080)),
    R_2K(new Pair<>(2560, 1440)),
    R_4K(new Pair<>(3840, 2160));

    /**
     * First is the width and second the height, for example 1920 and 1080.
     */
    private Pair<Integer, Integer> value;

    StandardResolution(Pair<Integer, Integer> value) {
        this.value = value;
    }

    public Pair<Integer, Integer> getValue() {
        return value;
    }
}
