package unnamed;

import android.view.View;

/**
 * Zooms a thumbnail in when its item is selected and back out when it is deselected.
 */
public class CheckMarkUtils {
    public static final float SELECTED_SCALE = 1.12f;
    public static final long DURATION = 300;

    public static void show(View view, boolean animate) {
        zoomTo(view, SELECTED_SCALE, animate);
    }

    public static void hide(View view, boolean animate) {
        zoomTo(view, 1.0f, animate);
    }

    public static void zoomTo(View view, float scale, boolean animate) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (animate) {
            view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
        } else {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
