package unnamed;

/**
 * Delivers all three values in one call, so they arrive as one update.
 */
public interface ThreeFloatListener {

    /**
     * Receives three float values.
     */
    void onValuesChanged(float x, float y, float z);
}
