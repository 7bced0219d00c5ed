/*
 * Performs blocking HTTP requests over HttpURLConnection and reports progress and outcome through
 * a RequestCallback. createConnection builds the URL, headers and body for the chosen method, and
 * request connects, reads the success or error body and drives the callbacks. requestAsync hands
 * request to the inherited execute. Headers are copied from the AppStorage store on every request,
 * and the inherited cancelled flag lets a running read stop early.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obralia.aiframesdk.http.HttpMethod;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求帮助
 */
public class HttpUtil extends HttpMethod {
  public static final String TAG = "HttpUtil";

  public HttpUtil(int connectTimeout, int readTimeout) {
    super(connectTimeout, readTimeout);
  }

  public static String encodeParam(String param, String encode) throws Throwable {
    // URLEncoder produces form encoding, where a space becomes '+'; replacing it percent-encodes
    // spaces instead, so "a b" becomes "a%20b". A literal '+' in the input is already encoded as
    // "%2B" and is not affected.
    String value = URLEncoder.encode(param, encode);
    if (!TextUtils.isEmpty(value)) {
      value = value.replace("+", "%20");
    }
    return value;
  }

  public static String buildQueryString(List<? extends NameValuePair> params) throws Throwable {
    StringBuilder buf = new StringBuilder();
    for (NameValuePair<String> param : params) {
      String key = encodeParam(param.name, "UTF-8");
      String value = "";
      // A null value is written as an empty value, so the pairs (a, 1) and (b, null) give
      // "a=1&b=".
      if (param.value != null) {
        value = encodeParam(param.value, "UTF-8");
      }
      if (buf.length() > 0) {
        buf.append('&');
      }
      buf.append(key);
      buf.append('=');
      buf.append(value);
    }
    return buf.toString();
  }

  public final String mapToString(Map<String, List<String>> map) {
    if (map == null) {
      return "";
    }
    String msg = "[";
    for (Map.Entry<String, List<String>> entry : map.entrySet()) {
      msg += " " + entry.getKey() + ":" + (entry.getValue() == null ? "" : entry.getValue());
    }
    msg += " ]";

    return msg;
  }

  public final HttpURLConnection createConnection(String urlString, Method httpMethod, Map<String,
          Object> params) throws Throwable {
    // For GET, parameters go into the query string, and the '?' is added only when that string is
    // non-empty. Each value passes through String.valueOf, so a null map value is sent as the text
    // null.
    if (Method.GET == httpMethod && params != null) {
      ArrayList<NameValuePair<String>> list = new ArrayList<NameValuePair<String>>();
      for (String key : params.keySet()) {
        list.add(new NameValuePair<>(key, String.valueOf(params.get(key))));
      }
      String postData = buildQueryString(list);
      if (postData.length() > 0) {
        urlString += "?" + postData;
      }
    }
    HttpURLConnection httpConnection = (HttpURLConnection) new URL(urlString).openConnection();
    if (Method.POST_PARAM == httpMethod) {
      httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    } else {
      httpConnection.setRequestProperty("Content-Type", "application/json");
    }
    //处理headers
    for (String key : AppStorage.getStore().keySet()) {
      // Requests to a URL containing /watch/logs are sent without the stored Authorization header;
      // every other stored key becomes a request header.
      if (urlString.contains("/watch/logs") && key.equalsIgnoreCase("Authorization")) {
        continue;
      }
      httpConnection.setRequestProperty(key, String.valueOf(AppStorage.getStore().get(key)));
    }
    httpConnection.setConnectTimeout(connectTimeout);
    httpConnection.setReadTimeout(readTimeout);
    httpConnection.setUseCaches(false);

    String content = null;
    //添加请求参数
    if (Method.POST == httpMethod || Method.PUT == httpMethod) {
      httpConnection.setDoOutput(true);
      if (Method.POST == httpMethod) {
        httpConnection.setRequestMethod("POST");
      } else {
        httpConnection.setRequestMethod("PUT");
      }

      // POST and PUT send the parameters as a JSON body, matching the application/json content
      // type set above.
      content = new Gson().toJson(params);
      if (!TextUtils.isEmpty(content)) {
        try {
          OutputStream outputStream = httpConnection.getOutputStream();
          outputStream.write(content.getBytes());
          outputStream.flush();
          outputStream.close();
        } catch (Exception e) {
          Log.e(TAG, "getOutputStream error:" + e.getMessage());
        }
      }
    } else if (Method.DELETE == httpMethod) {
      httpConnection.setRequestMethod("DELETE");
    } else if (Method.POST_PARAM == httpMethod) {
      httpConnection.setRequestMethod("POST");
      httpConnection.setDoOutput(true);
      ArrayList<NameValuePair<String>> list = new ArrayList<NameValuePair<String>>();
      // POST_PARAM requires a non-null params map; the parameters are sent as a URL-encoded form
      // body, matching the form content type set above.
      for (String key : params.keySet()) {
        list.add(new NameValuePair<>(key, String.valueOf(params.get(key))));
      }
      String formData = buildQueryString(list);
      if (!TextUtils.isEmpty(formData)) {
        try {
          OutputStream outputStream = httpConnection.getOutputStream();
          outputStream.write(formData.getBytes());
          outputStream.flush();
          outputStream.close();
        } catch (Exception e) {
          Log.e(TAG, "getOutputStream error:" + e.getMessage());
        }
      }
    } else {
      httpConnection.setRequestMethod("GET");
    }
    Logger.debug("======request===== start ==========");
    Logger.debug("======request===== HEADER: " + mapToString(httpConnection.getHeaderFields()));
    Logger.debug("======request===== REQUEST PARAMS: " + content);
    Logger.debug("======request===== HTTP METHOD: " + httpConnection.getRequestMethod());
    Logger.debug("======request===== URL:" + urlString);
    return httpConnection;
  }

  public void requestAsync(final String urlString, final Map<String, Object> params,
                           final Method httpMethod, final RequestCallback<String> callback) {
    // The return value of request is dropped here, so asynchronous callers get results only
    // through the callback.
    execute(new Runnable() {
      @Override
      public void run() {
        request(urlString, params, httpMethod, callback);
      }
    });
  }

  public String request(String urlString, Map<String, Object> params, Method httpMethod,
                        RequestCallback<String> callback) {
    // An empty URL returns null at once, before onStart, so no callback fires.
    if (TextUtils.isEmpty(urlString)) {
      return null;
    }
    // statusCode stays -1 when the failure happens before a response code is read, and that -1 is
    // what onError then receives.
    int statusCode = -1;
    HttpURLConnection conn = null;
    try {
      Logger.debug("======request===== URL:" + urlString);
      if (callback != null) {
        callback.onStart(urlString);
      }
      conn = createConnection(urlString, httpMethod, params);
      conn.connect();
      statusCode = conn.getResponseCode();
      if (statusCode >= 200 && statusCode < 300) {
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        int charsRead;
        char[] response = new char[4096];
        StringBuffer buffer = new StringBuffer();
        // The flag is reset before reading, so a cancellation left over from an earlier request
        // does not stop this one.
        cancelled = false;
        long contentLength = conn.getContentLength();
        // getContentLength returns -1 when the length is unknown, and then no intermediate
        // progress is reported.
        if (callback != null && contentLength != -1) {
          callback.onProgress(0, contentLength);
        }
        long accLength = 0;
        while (!cancelled && ((charsRead = in.read(response, 0, 4096)) != -1)) {
          buffer.append(response, 0, charsRead);
          if (callback != null && contentLength != -1) {
            accLength += charsRead;
            callback.onProgress(accLength, contentLength);
          }
        }

        if (callback != null) {
          // A cancelled read with a callback ends with onCancel and a null result; without a
          // callback, the partial text read so far is returned.
          if (cancelled) {
            in.close();
            callback.onCancel();
            return null;
          }
          //进度推到百分百
          callback.onProgress(contentLength, contentLength);
        }

        in.close();

        String result = buffer.toString();
        Logger.debug("======request===== SUCCESS RESPONSE:" + result);
        if (callback != null && !cancelled) {
          callback.onSuccess(result);
        }
        return result;
      } else {
        String result;
        // Non-2xx responses read the error stream, pass its text to onError as the Throwable
        // message, and return that text instead of null.
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
        char[] response = new char[4096];
        int charsRead;
        StringBuffer buffer = new StringBuffer();
        while (!cancelled && ((charsRead = in.read(response, 0, 4096)) != -1)) {
          buffer.append(response, 0, charsRead);
        }
        result = buffer.toString();
        if (callback != null) {
          callback.onError(statusCode, new Throwable(result));
        }
        Logger.error("======request===== ERROR RESPONSE:" + result);
        return result;
      }
    } catch (Throwable e) {
      Log.e(TAG, e.getMessage(), e);
      // Any exception, including one thrown from a callback, is wrapped in a Throwable whose
      // message is a JSON object with status and error fields, with the original exception as
      // cause. The method then returns null.
      Map<String, Object> error = new HashMap<>();
      error.put("status", statusCode);
      error.put("error", e.getMessage());
      String strJson = new Gson().toJson(error);
      Throwable tx = new Throwable(strJson, e);
      if (callback != null) {
        callback.onError(statusCode, tx);
      }
      return null;
    } finally {
      // The connection is released on every path, including the early cancel return.
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

}
