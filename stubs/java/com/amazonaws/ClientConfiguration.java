// Stand-in for the AWS Android SDK's client settings: timeouts, connections, retries.
package com.amazonaws;

public class ClientConfiguration {
    public int connectionTimeout = 15 * 1000;
    public int socketTimeout = 15 * 1000;
    public int maxConnections = 10;
    public int maxErrorRetry = 2;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }
}
