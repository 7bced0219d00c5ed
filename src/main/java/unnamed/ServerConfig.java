package unnamed;

/**
 * The cloud server's address, set through AiFrame.initSDK's "serverDomain".
 */
public class ServerConfig {

    public static volatile String serverDomain = "";

    public static void setServerDomain(String domain) {
        serverDomain = domain == null ? "" : domain;
    }

    public static String getBaseUrl() {
        return serverDomain.endsWith("/") ? serverDomain : serverDomain + "/";
    }
}
