/*
 * Offers shortcuts that each create a fresh RequestOptions and apply one setting, returning that
 * instance typed as RequestOptions so further options can be chained on it.
 */
package unnamed;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Static factories for {@link BaseRequestOptions} with a single option set.
 */
public class RequestOptions extends BaseRequestOptions<RequestOptions> {

    /**
     * @see BaseRequestOptions#decode(Class)
     */
    @NonNull
    @CheckResult
    public static RequestOptions withDecodeType(@NonNull Class<?> resourceClass) {
        // The returned object is the only place the setting lives, so a caller that ignores it
        // applies nothing.
        return new RequestOptions().decode(resourceClass);
    }

    /**
     * @see BaseRequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    @NonNull
    @CheckResult
    public static RequestOptions withCacheStrategy(@NonNull DiskCacheStrategy cacheStrategy) {
        return new RequestOptions().diskCacheStrategy(cacheStrategy);
    }

    /**
     * @see BaseRequestOptions#transform(Transformation)
     */
    @NonNull
    @CheckResult
    public static RequestOptions withTransformation(@NonNull Transformation transformation) {
        return new RequestOptions().transform(transformation);
    }
}
