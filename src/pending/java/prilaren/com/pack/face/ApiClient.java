/*
 * Sends blocking HTTP POSTs through the shared OkHttp client from HttpClientManager. postForObject
 * serializes the request to JSON, runs it through DesCipher.encrypt with key and posts it as a
 * form field. It then reverses those steps on the data field of the reply. postJsonForString posts
 * raw JSON and returns the reply text, and both return null on any exception.
 */
package prilaren.com.pack.face;

import com.prilaren.utils.JsonUtil;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import prilaren.com.pack.http.resposeBean.ResponseBean;
import prilaren.com.pack.network.HttpClientManager;

public class ApiClient {
    public static <T> T postForObject(String url, String token, String key, Object request, Class<T> clazz) {
        try {
            OkHttpClient client = HttpClientManager.getInstance().getClient();
            String requestData = JsonUtil.writeValueAsString(request);
            String body = DesCipher.encrypt(requestData, key);
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            multipartBuilder.addFormDataPart("data", body);
            MultipartBody requestBody = multipartBuilder.build();
            Request httpRequest;
            // The X-Auth-Token header is added only when a token is given.
            if (token == null) {
                httpRequest = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
            } else {
                httpRequest = new Request.Builder()
                        .url(url)
                        .addHeader("X-Auth-Token", token)
                        .post(requestBody)
                        .build();
            }
            // execute blocks the calling thread until the reply arrives. The status code isn't
            // checked, so the body is parsed whatever it holds.
            String responseText = client.newCall(httpRequest).execute().body().string();
            ResponseBean result = JsonUtil.readValue(responseText, ResponseBean.class);
            // The reply's data field is decrypted with the same key that was used for the request.
            String data = DesCipher.decrypt(result.getData(), key);
            return JsonUtil.readValue(data, clazz);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String postJsonForString(String url, String requestBody) {
        try {
            OkHttpClient client = HttpClientManager.getInstance().getClient();
            // The content type is fixed to JSON in UTF-8, and requestBody is sent as given.
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestBody);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            // The body text is returned even for an error status.
            return client.newCall(request).execute().body().string();
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
