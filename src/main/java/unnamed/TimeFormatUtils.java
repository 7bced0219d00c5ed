package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as shown in the media grid.
 */
public class TimeFormatUtils {

    /**
     * The day of a time in ms, "yyyy-MM-dd": the key media are grouped by. Its text order is the
     * date order.
     */
    public static String formatTime(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMs));
    }

    /** The title of the group a media item belongs to, from its folder time. */
    public static String format(long folderTime) {
        return formatTime(folderTime);
    }

    /** A duration in ms as "mm:ss", or "h:mm:ss" from one hour on; parts of a second are dropped. */
    public static String formatDuration(long durationMs) {
        long seconds = durationMs / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
