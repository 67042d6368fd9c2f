/*
 * Text and time helpers for the player: one pulls a session label out of a title with regexes, one
 * formats seconds as minutes and seconds, and one converts milliseconds to whole seconds, rounding
 * up.
 */
package com.evmeto.xl.douyutv.utils

import java.util.regex.Pattern

object TimeFormatter {
    private val DATE_PATTERNS = arrayOf<String?>(
        "(\\d{4}-\\d{2}-\\d{2} \\d{2}点场)",
        "(\\d{8} \\d{2}点场)",
        "(\\d{4} \\d{2}点场)",
    )

    private fun findMatch(input: String?, regex: String?): String? {
        val matcher = Pattern.compile(regex!!).matcher(input)
        return if (matcher.find()) matcher.group() else null
    }

    private fun padTwoDigits(value: Long): String {
        return if (value in 0..9) ("0$value") else ("" + value)
    }

    /**
     * Every pattern is tried against the whole text, and the first one in array order that matches
     * wins, whatever its position in the text. If none matches, the input is returned unchanged.
     */
    fun extractDateLabel(text: String): String {
        val matches: MutableList<String> = ArrayList<String>()
        for (pattern in DATE_PATTERNS) {
            val match = findMatch(text, pattern)
            if (match != null) {
                matches.add(match)
            }
        }

        return if (matches.iterator().hasNext()) matches.iterator().next() else text
    }

    /**
     * Minutes are not wrapped into hours. For example, 3725 seconds gives 62 minutes and 5
     * seconds, so "62:05". Zero or negative input gives "00:00".
     */
    fun formatDuration(seconds: Long): String {
        if (seconds <= 0) {
            return "00:00"
        }

        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return padTwoDigits(minutes) + ":" + padTwoDigits(remainingSeconds)
    }

    /**
     * Any partial second rounds up. For example, 1000 gives 1, 1001 gives 2 and 0 gives 0, while
     * negative input returns 0.
     */
    fun roundToSeconds(milliseconds: Long): Long {
        if (milliseconds < 0) {
            return 0
        }

        val remainder = milliseconds % 1000
        var seconds = milliseconds / 1000
        if (remainder != 0L) {
            seconds++
        }

        return seconds
    }
}
