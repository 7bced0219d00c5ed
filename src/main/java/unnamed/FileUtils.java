package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Object keys, file types and digests for uploads, and the expiry of storage tokens.
 */
public class FileUtils {

    /** A token is renewed this long before it expires. */
    public static final long EXPIRY_MARGIN_MS = 5 * 60 * 1000;

    /**
     * A new key under the user's folder that keeps the file's extension, e.g. "42/3f2a...9c.jpg".
     */
    public static String buildObjectKey(Long userId, String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot).toLowerCase(Locale.US) : "";
        return userId + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
    }

    public static String getMimeType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * The MD5 of the file's bytes in lower-case hex, or null when it can't be read.
     */
    public static String getMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isOssExpired(String expiration) {
        return isExpired(expiration);
    }

    public static boolean isS3Expired(String expiration) {
        return isExpired(expiration);
    }

    /**
     * True when the ISO-8601 UTC time (e.g. "2024-05-01T10:00:00Z") is less than the margin away,
     * or can't be read.
     */
    public static boolean isExpired(String expiration) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            long expiresAt = format.parse(expiration).getTime();
            return System.currentTimeMillis() + EXPIRY_MARGIN_MS >= expiresAt;
        } catch (Exception e) {
            return true;
        }
    }
}
