package app.log;

/**
 * Builds Logger2's messages.
 */
class LogFormatter {

    /**
     * The format with its arguments filled in; without arguments the format is the message.
     */
    static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    static String join(String[] lines) {
        return String.join(LogUtil2.LINE_SEPARATOR, lines);
    }
}
