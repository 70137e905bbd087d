/*
 * Sends a string body by HTTP POST and returns the response text. postForm fixes the form content
 * type. postWithContentType picks GBK for URLs containing "nlp" and UTF-8 otherwise. postWithToken
 * appends the token as an access_token query parameter, and postRaw performs the request with the
 * chosen charset for both body and response.
 */
package prilaren.com.pack.helper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpPoster {
    public static String postForm(String url, String token, String content) throws Exception {
        return postWithContentType(url, token, "application/x-www-form-urlencoded", content);
    }

    public static String postWithContentType(String url, String token, String contentType, String content) throws Exception {
        boolean isNlp = url.contains("nlp");
        String charSet = isNlp ? "GBK" : "UTF-8";
        return postWithToken(url, token, contentType, content, charSet);
    }

    public static String postWithToken(String url, String token, String contentType, String content, String charSet) throws Exception {
        return postRaw(url + "?access_token=" + token, contentType, content, charSet);
    }

    /**
     * Response header fields are printed to standard error before the body is read. readLine drops
     * line breaks, so a two-line body "a\nb" comes back as "ab". A non-success status makes
     * getInputStream throw, and that exception reaches the caller.
     */
    public static String postRaw(String connectUrl, String contentType, String content, String charSet) throws Exception {
        String res = "";
        URL url = new URL(connectUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Content-Type", contentType);
        urlConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
        urlConnection.setUseCaches(false);
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
        // 传输内容
        out.write(content.getBytes(charSet));
        // 将缓存的内容发送到目标，
        out.flush();
        // 关闭流
        out.close();
        // Getting the output stream already opened the connection, so this call has no further
        // effect.
        urlConnection.connect();
        Map<String, List<String>> map = urlConnection.getHeaderFields();
        for (String key : map.keySet()) {
            System.err.println(key + "--->" + map.get(key));
        }
        // 从连接中读取响应信息
        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), charSet));

        String line;
        while ((line = reader.readLine()) != null) {
            res += line;
        }
        reader.close();

        return res;
    }
}
