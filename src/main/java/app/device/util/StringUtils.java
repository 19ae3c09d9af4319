package app.device.util;

public class StringUtils {
    /** True for a value to reject: null, empty or blank. */
    public static boolean a(String value) {
        return value == null || value.trim().isEmpty();
    }
}
