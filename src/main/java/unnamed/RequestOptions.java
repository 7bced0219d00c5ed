package unnamed;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

/**
 * Static factories for {@link BaseRequestOptions} with a single option set.
 */
public class RequestOptions extends BaseRequestOptions<RequestOptions> {

    /**
     * @see BaseRequestOptions#decodeType(Class)
     */
    @NonNull
    @CheckResult
    public static RequestOptions withDecodeType(@NonNull Class<?> resourceClass) {
        // Each factory builds a fresh instance. CheckResult flags callers that drop the returned
        // options.
        return new RequestOptions().decodeType(resourceClass);
    }

    /**
     * @see BaseRequestOptions#cacheStrategy(CacheStrategy)
     */
    @NonNull
    @CheckResult
    public static RequestOptions withCacheStrategy(@NonNull CacheStrategy cacheStrategy) {
        return new RequestOptions().cacheStrategy(cacheStrategy);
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
