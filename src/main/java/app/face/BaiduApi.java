/*
 * Sends HTTP POST requests and returns the reply body as one string. postForm and postContent
 * narrow the call down to postWithToken, which adds the access token as a query parameter.
 * sendPost then writes the body, prints each response header to stderr and reads the reply in the
 * same charset used to encode the request.
 */
package app.face;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class BaiduApi {

    public static String postForm(String url, String accessToken, String body) throws Exception {
        return postContent(url, accessToken, "application/x-www-form-urlencoded", body);
    }

    public static String postContent(String url, String accessToken, String contentType, String body) throws Exception {
        // The charset covers both request and reply: a URL containing "nlp" is sent and read as
        // GBK, and any other URL as UTF-8.
        String charset = url.contains("nlp") ? "GBK" : "UTF-8";
        return postWithToken(url, accessToken, contentType, body, charset);
    }

    public static String postWithToken(String url, String accessToken, String contentType, String body, String charset) throws Exception {
        // The token is joined with "?" and is not URL-encoded here, so url must not already carry
        // a query string.
        return sendPost(url + "?access_token=" + accessToken, contentType, body, charset);
    }

    public static String sendPost(String url, String contentType, String body, String charset) throws Exception {
        String responseText = "";
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setConnectTimeout(5000);
        DataOutputStream stream = new DataOutputStream(connection.getOutputStream());
        stream.write(body.getBytes(charset));
        stream.flush();
        stream.close();
        connection.connect();
        Map<String, List<String>> map = connection.getHeaderFields();
        for (String key : map.keySet()) {
            System.err.println(key + "--->" + map.get(key));
        }
        // getInputStream throws an IOException for an HTTP error status, so a failed request
        // reaches the caller as an exception, not as text.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
        String line;
        // Lines are joined with no separator, so line breaks in the reply are dropped.
        while ((line = reader.readLine()) != null) {
            responseText += line;
        }
        reader.close();
        return responseText;
    }
}
