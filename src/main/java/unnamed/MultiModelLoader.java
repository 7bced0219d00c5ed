/*
 * Combines several Glide model loaders into one. buildLoadData asks each loader that handles the
 * model for load data and wraps the resulting fetchers in a MultiFetcher. The fetcher tries them
 * one at a time in list order, forwarding the first non-null data, moving on after a null result
 * or a failure, and failing only after the last fetcher. loadData, the data callbacks, cancel and
 * cleanup share a pooled exception list, a cancel flag and the current index.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A ModelLoader that combines the results from multiple ModelLoaders.
 *
 * @param <Model> The type of the model.
 * @param <Data> The type of the data.
 */
public class MultiModelLoader<Model, Data> implements ModelLoader<Model, Data> {
  public final List<ModelLoader<Model, Data>> modelLoaders;
  public final Pools.Pool<List<Throwable>> exceptionListPool;

  public MultiModelLoader(
      @NonNull List<ModelLoader<Model, Data>> modelLoaders,
      @NonNull Pools.Pool<List<Throwable>> exceptionListPool) {
    this.modelLoaders = modelLoaders;
    this.exceptionListPool = exceptionListPool;
  }

  @SuppressWarnings("unchecked")
  @Override
  public LoadData<Data> buildLoadData(
      @NonNull Model model, int width, int height, @NonNull Options options) {
    Key sourceKey = null;
    int size = modelLoaders.size();
    List<DataFetcher<Data>> fetchers = new ArrayList<>(size);
    for (int i = 0; i < size; i++) {
      ModelLoader<Model, Data> modelLoader = modelLoaders.get(i);
      if (modelLoader.handles(model)) {
        LoadData<Data> loadData = modelLoader.buildLoadData(model, width, height, options);
        if (loadData != null) {
          // Each contributing loader overwrites sourceKey, so the combined load uses the key of
          // the last loader that returned data.
          sourceKey = loadData.sourceKey;
          fetchers.add(loadData.fetcher);
        }
      }
    }

    // Returns null when no loader produced load data.
    return !fetchers.isEmpty() && sourceKey != null
        ? new LoadData<>(sourceKey, new MultiFetcher<>(fetchers, exceptionListPool))
        : null;
  }

  @Override
  public boolean handles(@NonNull Model model) {
    for (ModelLoader<Model, Data> modelLoader : modelLoaders) {
      if (modelLoader.handles(model)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String toString() {
    return "MultiModelLoader{" + "modelLoaders=" + Arrays.toString(modelLoaders.toArray()) + '}';
  }

  public static class MultiFetcher<Data> implements DataFetcher<Data>, DataFetcher.DataCallback<Data> {
    public final List<DataFetcher<Data>> fetchers;
    public final Pools.Pool<List<Throwable>> pool;

    public int currentIndex;
    public Priority priority;
    public DataCallback<? super Data> callback;
    @Nullable public List<Throwable> exceptions;
    public boolean isCancelled;

    public MultiFetcher(
        @NonNull List<DataFetcher<Data>> fetchers, @NonNull Pools.Pool<List<Throwable>> pool) {
      this.pool = pool;
      // A non-empty list guarantees that index 0, used by getDataClass and getDataSource, exists.
      Preconditions.checkNotEmpty(fetchers);
      this.fetchers = fetchers;
      currentIndex = 0;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Data> callback) {
      this.priority = priority;
      this.callback = callback;
      exceptions = pool.acquire();
      // The MultiFetcher itself is passed as the callback, so results come back through
      // onDataReady and onLoadFailed before reaching the caller's callback.
      fetchers.get(currentIndex).loadData(priority, this);

      // Cancellation may have been requested while the fetcher was starting.
      if (isCancelled) {
        // Calling cancel again reaches the fetcher that was just started above.
        cancel();
      }
    }

    @Override
    public void cleanup() {
      if (exceptions != null) {
        pool.release(exceptions);
      }
      exceptions = null;
      for (DataFetcher<Data> fetcher : fetchers) {
        fetcher.cleanup();
      }
    }

    @Override
    public void cancel() {
      isCancelled = true;
      for (DataFetcher<Data> fetcher : fetchers) {
        fetcher.cancel();
      }
    }

    @NonNull
    @Override
    public Class<Data> getDataClass() {
      // The data class and data source are taken from the first fetcher only.
      return fetchers.get(0).getDataClass();
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      return fetchers.get(0).getDataSource();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataReady(@Nullable Data data) {
      // A null result counts like a failure and moves on to the next fetcher.
      if (data != null) {
        callback.onDataReady(data);
      } else {
        startNextOrFail();
      }
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
      Preconditions.checkNotNull(exceptions).add(e);
      startNextOrFail();
    }

    public final void startNextOrFail() {
      // After cancel, no further fetcher starts and no failure is reported.
      if (isCancelled) {
        return;
      }

      // With three fetchers the index advances from 0 to 1 to 2, and a failure at index 2 reports
      // the whole load as failed.
      if (currentIndex < fetchers.size() - 1) {
        currentIndex++;
        loadData(priority, callback);
      } else {
        Preconditions.checkNotNull(exceptions);
        // The exceptions are copied because cleanup hands the list back to the pool for reuse.
        callback.onLoadFailed(new GlideException("Fetch failed", new ArrayList<>(exceptions)));
      }
    }
  }
}
