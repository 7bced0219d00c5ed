package unnamed;

/**
 * Turns send progress into {value, max} pairs for the progress dialog.
 */
public class ProgressCalculator {

    /**
     * Compression: done counts 100 per finished item plus the current video's percent, out of
     * count items.
     */
    public static int[] calculateCompressProgress(int done, int count) {
        int max = count * 100;
        return new int[]{Math.min(done, max), max};
    }

    /**
     * Upload: fileIdx + doneFiles of total files are sent. While files remain the pair is
     * {v, v + 100} with v / (v + 100) the sent share; once all are sent it is {max, max}.
     */
    public static int[] calculateProgress(int fileIdx, int total, int doneFiles) {
        int done = Math.min(fileIdx + doneFiles, total);
        if (done >= total) {
            int max = Math.max(total, 1) * 100;
            return new int[]{max, max};
        }
        int value = done * 100 / (total - done);
        return new int[]{value, value + 100};
    }
}
