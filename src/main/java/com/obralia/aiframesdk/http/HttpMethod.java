/*
 * Holds a request's connect and read timeouts and a cancel flag, and runs request work on one
 * cached thread pool that all instances share.
 */
package com.obralia.aiframesdk.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Timeouts, the cancel flag and the background executor of the HTTP client.
 */
public class HttpMethod {

    public enum Method {GET, POST, PUT, DELETE, POST_PARAM}

    /**
     * Static, so every instance shares it; a cached pool reuses idle threads and adds new ones on
     * demand, and daemon threads never keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "aiframe-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    public int connectTimeout;
    public int readTimeout;
    /**
     * volatile, so a cancel set on one thread is seen by a worker thread that reads it.
     */
    public volatile boolean cancelled = false;

    public HttpMethod(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
