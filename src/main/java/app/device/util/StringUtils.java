package app.device.util;

public class StringUtils {
    /** True for a value to reject: null, empty or blank. */
    public static boolean isBlank(String value) {
        // Whitespace-only text counts as blank, so "  " gives true.
        return value == null || value.trim().isEmpty();
    }
}
