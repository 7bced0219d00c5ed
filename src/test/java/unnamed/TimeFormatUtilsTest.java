package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Media are grouped by day under a key whose text order is the date order. */
public class TimeFormatUtilsTest {

    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void groupKeysSortAsTextInDateOrder() {
        long[] times = {at(2023, 12, 31, 23), at(2024, 1, 1, 0), at(2024, 2, 9, 12), at(2024, 2, 10, 8), at(2024, 10, 1, 9)};
        List<String> keys = new ArrayList<>();
        for (long t : times) {
            keys.add(TimeFormatUtils.formatTime(t));
        }
        List<String> sorted = new ArrayList<>(keys);
        Collections.sort(sorted);
        assertEquals(keys, sorted);
        assertEquals(5, new java.util.HashSet<>(keys).size());
        // The same day is one group, whatever the hour.
        assertEquals(TimeFormatUtils.formatTime(at(2024, 2, 9, 0)), TimeFormatUtils.formatTime(at(2024, 2, 9, 23)));
        assertNotEquals(TimeFormatUtils.formatTime(at(2024, 2, 9, 23)), TimeFormatUtils.formatTime(at(2024, 2, 10, 0)));
    }
}
