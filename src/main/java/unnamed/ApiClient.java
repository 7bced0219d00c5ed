/*
 * Sends HTTP requests through an HttpUtil client and hands each outcome to a ResultListener,
 * either on the thread the client calls back on (request) or posted to the Android main looper
 * (requestOnMainThread). On success, the body is turned into the class named by the listener's
 * generic type argument using the shared Gson instance; a String or unreadable type argument
 * leaves the raw text. On failure, handleError reads the throwable's message as a JSON error body
 * and builds a FrameSdkException from it. A lazily created singleton holds one client and one Gson
 * for callers that use getInstance.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.http.HttpMethod;
import com.obralia.aiframesdk.exception.ErrorCode;
import com.obralia.aiframesdk.exception.FrameSdkException;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

public class ApiClient {

	/**
	 * Shared by both request paths and by handleError; MainThreadCallback reaches it through its
	 * api reference.
	 */
	public Gson gson = new Gson();
	public HttpUtil client = null;

    public static volatile ApiClient instance;

    /**
     * The constructor is public, so instances besides the singleton can be created, each with its
     * own HttpUtil.
     */
    public ApiClient() {
        this.client = new HttpUtil(3 * 1000, 10 * 1000);
    }

    /**
     * Double-checked locking: the volatile field lets a thread that skips the lock see a fully
     * constructed instance, and the second null check stops two threads that both passed the first
     * check from creating two clients.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized(ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public <T> void requestOnMainThread(String url, Map<String, Object> requestParams, HttpMethod.Method httpMethod, final ResultListener<T> resultListener) {
        client.requestAsync(url, requestParams, httpMethod, new MainThreadCallback(this, resultListener));
    }

    public <T> void request(String url, Map<String, Object> requestParams, HttpMethod.Method httpMethod, final ResultListener<T> resultListener) {
        // Listener callbacks here run on whichever thread HttpUtil invokes this callback on;
        // nothing is posted to the main thread.
        client.request(url, requestParams, httpMethod, new StringRequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onRawResponse(String rawResponse) {

            }

            @Override
            public void onError(final int code, final Throwable throwable) {
                handleError(code, throwable, resultListener);
            }

            @Override
            public void onProgress(long completed, long total) {

            }

            @Override
            public void onSuccess(String content) {
                if (resultListener != null) {
                    Object result = content;
                    Class<?> resultClass = null;
                    // The listener's generic type argument decides how the response is deserialized
                    try {
                        // The type argument is read from the listener's generic superclass, so
                        // only a subclass that declares a concrete argument yields a class. Any
                        // failure here leaves resultClass null, and the raw body is passed.
                        ParameterizedType type = (ParameterizedType) resultListener.getClass().getGenericSuperclass();
                        resultClass = (Class<?>) type.getActualTypeArguments()[0];
                    } catch (Throwable ignored) {
                    }
                    // Both branches parse with Gson alike; a String type argument or null
                    // resultClass delivers the raw body text unchanged.
                    if (resultClass == HashMap.class) {
                        result = gson.fromJson(content, resultClass);
                    } else if (resultClass != String.class && resultClass != null) {
                        result = gson.fromJson(content, resultClass);
                    }
                    resultListener.onComplete((T) result);
                }
            }
        });
    }

    /**
     * The message of t is treated as a JSON object, for example {"code":404,"message":"Not
     * found"}. Gson parses numbers into a HashMap as Double, so 404.0 becomes status 404. "code"
     * takes precedence over "status", and with neither key the status stays 0.
     */
    public final <T> void handleError(int code, Throwable t, ResultListener<T> listener) {
        try {
            if (t != null) {
                HashMap<String, Object> errBody = gson.fromJson(t.getMessage(), HashMap.class);
                // Gson returns null for a null or empty message, so a throwable without a message
                // falls back to wrapping t directly.
                if (errBody == null || errBody.isEmpty()) {
                    if (listener != null) {
                        listener.onFailure(new FrameSdkException(t));
                    }
                } else {
                    int status = 0;
                    if (errBody.containsKey("code")) {
                        status = ((Double) errBody.get("code")).intValue();
                    } else if (errBody.containsKey("status")) {
                        status = ((Double) errBody.get("status")).intValue();
                    }
                    String message = (String) errBody.get("message");
                    if (listener != null) {
                        listener.onFailure(new FrameSdkException(status, message, t));
                    }
                }
            } else {
                if (listener != null) {
                    // A null throwable carries no detail, so only the generic unknown-error code
                    // is reported.
                    listener.onFailure(new FrameSdkException(ErrorCode.UNKNOWN_ERROR));
                }
            }
        } catch (Throwable tt) {
            // Reached when the message is not valid JSON or a value has an unexpected type, such
            // as a string under "code". It is also reached when the listener's own onFailure above
            // throws, in which case the listener is called a second time.
            if (listener != null) {
                listener.onFailure(new FrameSdkException(ErrorCode.SERVER_RESPONSE_ERROR, t));
            }
        }
    }


    /**
     * Static nested class, so it keeps an explicit ApiClient reference for Gson and handleError
     * instead of an implicit outer instance.
     */
    private static class MainThreadCallback extends StringRequestCallback {

        final ApiClient api;
        final ResultListener listener;

        MainThreadCallback(ApiClient api, ResultListener listener) {
            this.api = api;
            this.listener = listener;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onRawResponse(String rawResponse) {

        }

        @Override
        public void onError(int code, final Throwable throwable) {
            // Error parsing in handleError therefore runs on the main thread, unlike success
            // parsing.
            new Handler(Looper.getMainLooper(), new FailureMessage(this, code, throwable)).sendEmptyMessage(0);
        }

        @Override
        public void onProgress(long completed, long total) {

        }

        @Override
        public void onSuccess(String content) {
            if (listener == null) {
                return;
            }
            Object result = content;
            Class<?> resultClass = null;
            // Parsing happens on the calling thread; only delivery is posted to the main thread.
            // A type argument that cannot be read leaves the raw body.
            try {
                // If TypeUtils throws or gives no class, resultClass stays null and the raw body
                // is delivered.
                resultClass = TypeUtils.getTypeArgument(listener.getClass(), 0);
            } catch (Throwable ignored) {
            }
            if (resultClass == HashMap.class) {
                result = api.gson.fromJson(content, resultClass);
            } else if (resultClass != String.class && resultClass != null) {
                result = api.gson.fromJson(content, resultClass);
            }
            // The already-parsed result is captured in SuccessMessage, so only onComplete runs on
            // the main looper.
            new Handler(Looper.getMainLooper(), new SuccessMessage(this, result)).sendEmptyMessage(0);
        }


        static class SuccessMessage implements Handler.Callback {
            final MainThreadCallback callback;
            final Object result;

            SuccessMessage(MainThreadCallback callback, Object result) {
                this.callback = callback;
                this.result = result;
            }

            @Override
            public boolean handleMessage(Message msg) {
                // listener is known to be non-null here, because onSuccess returns before posting
                // when it is null.
                callback.listener.onComplete(result);
                // Returning false lets Handler fall through to its own handleMessage; a plain
                // Handler's default does nothing.
                return false;
            }
        }

        static class FailureMessage implements Handler.Callback {

            final MainThreadCallback callback;
            final int code;
            final Throwable throwable;

            FailureMessage(MainThreadCallback callback, int code, Throwable throwable) {
                this.callback = callback;
                this.code = code;
                this.throwable = throwable;
            }

            @Override
            public boolean handleMessage(Message msg) {
                // handleError checks the listener for null itself, so a null listener is safe to
                // pass.
                callback.api.handleError(code, throwable, callback.listener);
                return false;
            }
        }

    }

}
