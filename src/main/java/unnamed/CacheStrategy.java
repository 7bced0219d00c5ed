package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;

/**
 * Decides which data and decoded resources loaded by a {@link DataFetcher} are cached.
 */
public abstract class CacheStrategy {
    /**
     * A cache strategy that never caches the original data or the result.
     */
    public static final CacheStrategy NONE = new CacheStrategy() {
        @Override
        public boolean cachesOriginalData() {
            return false;
        }

        @Override
        public boolean cachesDecodedResource() {
            return false;
        }

        @Override
        public boolean cachesDataFrom(DataSource dataSource) {
            return false;
        }

        @Override
        public boolean cachesEncodedResource(boolean isFromAlternateCacheKey,
                                             DataSource dataFetcherSource, EncodeStrategy encodeStrategy) {
            return false;
        }
    };
    /**
     * A cache strategy that caches the original, unchanged data unless it already came from the
     * data disk cache or the memory cache.
     */
    public static final CacheStrategy DATA = new CacheStrategy() {
        // Data already read from the data disk cache or the memory cache is not written again.
        @Override
        public boolean cachesDataFrom(DataSource dataSource) {
            return dataSource != DataSource.DATA_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override
        public boolean cachesEncodedResource(boolean isFromAlternateCacheKey,
                                             DataSource dataFetcherSource, EncodeStrategy encodeStrategy) {
            return false;
        }

        @Override
        public boolean cachesOriginalData() {
            return true;
        }

        @Override
        public boolean cachesDecodedResource() {
            return false;
        }
    };
    /**
     * A cache strategy that caches remote data, and transformed resources decoded from local data
     * or, under an alternate key, from the data disk cache.
     */
    public static final CacheStrategy ALL = new CacheStrategy() {
        // Only remote data is written to the data cache. Local data is cheap to read again.
        @Override
        public boolean cachesDataFrom(DataSource dataSource) {
            return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean cachesEncodedResource(boolean isFromAlternateCacheKey,
                                             DataSource dataFetcherSource, EncodeStrategy encodeStrategy) {
            // Caches only transformed resources, and only when the data came from a local source
            // or from the data disk cache under an alternate key. For example, LOCAL with
            // TRANSFORMED gives true, while REMOTE with TRANSFORMED, or LOCAL with any other
            // strategy, gives false.
            return ((isFromAlternateCacheKey && dataFetcherSource == DataSource.DATA_DISK_CACHE)
                    || dataFetcherSource == DataSource.LOCAL)
                    && encodeStrategy == EncodeStrategy.TRANSFORMED;
        }

        @Override
        public boolean cachesOriginalData() {
            return true;
        }

        @Override
        public boolean cachesDecodedResource() {
            return true;
        }
    };

    /**
     * Returns {@code true} if data retrieved from the given source should be cached.
     *
     * @param dataSource The source from which the data was retrieved.
     */
    public abstract boolean cachesDataFrom(DataSource dataSource);

    /**
     * Returns {@code true} if the decoded resource should be cached and {@code false} otherwise.
     *
     * @param isFromAlternateCacheKey {@code true} if the cache key is an alternate key for the
     *                                loaded data.
     * @param dataSource The source from which the data was retrieved.
     * @param encodeStrategy The strategy the encoder will use to write to disk.
     */
    public abstract boolean cachesEncodedResource(
            boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy);

    /**
     * Returns {@code true} if this cache strategy works with the original, undecoded data.
     */
    public abstract boolean cachesOriginalData();

    /**
     * Returns {@code true} if this cache strategy works with the decoded resource.
     */
    public abstract boolean cachesDecodedResource();
}
