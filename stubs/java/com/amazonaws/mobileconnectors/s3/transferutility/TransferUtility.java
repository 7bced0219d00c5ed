// Stand-in for the AWS Android SDK's TransferUtility: PUTs each file to <endpoint>/<bucket>/<key> on a thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context context;
    private final AmazonS3Client s3Client;
    private final Map<Integer, TransferObserver> transfers = new ConcurrentHashMap<>();

    private TransferUtility(Context context, AmazonS3Client s3Client) {
        this.context = context;
        this.s3Client = s3Client;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private AmazonS3Client s3Client;

        public Builder context(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder s3Client(AmazonS3Client s3Client) {
            this.s3Client = s3Client;
            return this;
        }

        public TransferUtility build() {
            if (context == null || s3Client == null) {
                throw new IllegalArgumentException("context and s3Client are required");
            }
            return new TransferUtility(context, s3Client);
        }
    }

    /** Starts the transfer in the background and returns its observer at once. */
    public TransferObserver upload(final String bucket, final String key, final File file) {
        // A missing file throws AmazonClientException in this stub. The SDK throws
        // IllegalArgumentException for a null, missing or directory file.
        if (!file.isFile()) {
            throw new AmazonClientException("Not a file: " + file);
        }
        final TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement());
        // Transfers live only in this map and are lost with the object, whereas the SDK keeps
        // transfer records in a database.
        transfers.put(observer.getId(), observer);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                transfer(observer, bucket, key, file);
            }
        }, "s3-transfer-" + observer.getId());
        thread.setDaemon(true);
        thread.start();
        return observer;
    }

    public boolean cancel(int id) {
        TransferObserver observer = transfers.get(id);
        return observer != null && observer.moveTo(TransferState.CANCELED);
    }

    public boolean deleteTransferRecord(int id) {
        cancel(id);
        return transfers.remove(id) != null;
    }

    private void transfer(TransferObserver observer, String bucket, String key, File file) {
        if (!observer.moveTo(TransferState.IN_PROGRESS)) {
            return;
        }
        Exception error = null;
        for (int attempt = 0; attempt <= s3Client.configuration.maxErrorRetry; attempt++) {
            try {
                put(observer, bucket, key, file);
                observer.moveTo(TransferState.COMPLETED);
                return;
            } catch (AmazonClientException e) {
                error = e;
                break;
            } catch (IOException e) {
                error = e;
            }
            if (observer.getState() != TransferState.IN_PROGRESS) {
                return;
            }
        }
        observer.fail(error);
    }

    private void put(TransferObserver observer, String bucket, String key, File file) throws IOException {
        // Builds a path-style URL from the aws.s3.endpoint property and ignores the client's
        // region, which the SDK uses to pick the endpoint.
        StringBuilder path = new StringBuilder(s3Client.endpoint).append('/').append(bucket);
        for (String part : key.split("/")) {
            path.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(path.toString()).openConnection();
        try {
            conn.setConnectTimeout(s3Client.configuration.connectionTimeout);
            conn.setReadTimeout(s3Client.configuration.socketTimeout);
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            // Sends one PUT for any file size, whereas the SDK uploads large files in multipart
            // parts.
            conn.setFixedLengthStreamingMode(file.length());
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // Sends only the session token header, with no request signature, unlike the SDK,
            // which signs each request with the credentials.
            conn.setRequestProperty("x-amz-security-token", s3Client.credentials.sessionToken);
            long total = file.length();
            long done = 0;
            byte[] buf = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (observer.getState() != TransferState.IN_PROGRESS) {
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    observer.progress(done, total);
                }
            }
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                InputStream err = conn.getErrorStream();
                Scanner body = new Scanner(err == null ? new ByteArrayInputStream(new byte[0]) : err, "UTF-8").useDelimiter("\\A");
                throw new AmazonClientException("HTTP " + status + ": " + (body.hasNext() ? body.next() : ""));
            }
        } finally {
            conn.disconnect();
        }
    }
}
