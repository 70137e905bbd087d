/*
 * Obtains an access token with a client-credentials GET request and returns the access_token field
 * of the JSON reply, or null on any failure; fetchToken calls requestToken with fixed key
 * arguments.
 */
package app.face;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaiduAuth {

    public static String fetchToken() {
        return requestToken(
            "YOUR_API_KEY",
            "YOUR_SECRET_KEY"
        );
    }

    public static String requestToken(String clientId, String clientSecret) {
        // The id and secret are appended without URL encoding, so they must hold only characters
        // that are legal in a query string.
        String url = FaceService.url("oauth/2.0/token?grant_type=client_credentials&client_id=")
            + clientId + "&client_secret=" + clientSecret;
        try {
            URL realUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.connect();
            Map<String, List<String>> map = connection.getHeaderFields();
            for (String key : map.keySet()) {
                System.err.println(key + "--->" + map.get(key));
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            String response = "";
            while ((line = reader.readLine()) != null) {
                response += line;
            }
            JSONObject json = new JSONObject(response);
            return json.getString("access_token");
        } catch (Exception e) {
            // Every exception ends here, whether from connecting, reading or a reply without
            // access_token. Callers such as FaceDetectHelper.onlineDetect treat the null as the
            // cue to detect locally.
            Log.e("getAuth", e.getMessage());
        }
        return null;
    }
}
