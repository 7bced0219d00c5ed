/*
 * A request's hooks: start with its URL, completed of total progress, cancel, typed content, or an
 * error code.
 */
package unnamed;

/**
 * Stages of one HTTP request.
 */
public interface RequestCallback<T> {
    void onStart(String url);

    void onProgress(long completed, long total);

    void onCancel();

    void onSuccess(T content);

    void onError(int code, Throwable throwable);
}
