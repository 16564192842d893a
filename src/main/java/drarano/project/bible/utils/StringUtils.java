package drarano.project.bible.utils;

public class StringUtils {

    /**
     * The same as Utilities.deAccent.
     */
    public static String stripAccents(String text) {
        return Utilities.deAccent(text);
    }

    /**
     * Turns the backslashes of a stored path into the slashes that a web address takes.
     */
    public static String backlashReplace(String text) {
        return text.replace("\\", "/");
    }
}
