package unnamed;

import android.util.Log;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Installs a PagerScroller into a ViewPager in place of the scroller the pager made itself.
 */
public class PagerScrollHelper {
    // Quintic ease-out, the curve ViewPager scrolls with.
    public static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public final PagerScroller scroller;

    public PagerScrollHelper(ViewPager viewPager) {
        scroller = new PagerScroller(viewPager.getContext(), INTERPOLATOR);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // The pager keeps its own scroller, so every page change is animated.
            Log.w("PagerScrollHelper", "cannot replace the ViewPager scroller", e);
        }
    }

    public PagerScroller getScroller() {
        return scroller;
    }
}
