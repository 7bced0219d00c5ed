package unnamed;

import android.view.View;

/**
 * Shrinks the login logo and moves it up while the soft keyboard is shown, and back after.
 */
public class AnimationHelper {
    public static final long DURATION = 300;

    public static void animateIn(View view, float scale, int offset) {
        view.animate().scaleX(scale).scaleY(scale).translationY(-offset).setDuration(DURATION).start();
    }

    public static void animateOut(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.animate().scaleX(1f).scaleY(1f).translationY(0).setDuration(DURATION).start();
    }
}
