package prilaren.com.pack.face;

import com.prilaren.utils.JsonUtil;

import i.a0;
import i.b0;
import i.d0;
import i.e0;
import i.z;

import prilaren.com.pack.http.resposeBean.ResponseBean;
import prilaren.com.pack.network.HttpClientManager;

public class ApiClient {
    public static <T> T postForObject(String url, String token, String key, Object request, Class<T> clazz) {
        try {
            b0 client = HttpClientManager.getInstance().getClient();
            String requestData = JsonUtil.writeValueAsString(request);
            String body = DesCipher.encrypt(requestData, key);
            a0.a multipartBuilder = new a0.a().d(a0.h);
            multipartBuilder.a("data", body);
            a0 requestBody = multipartBuilder.c();
            d0 httpRequest;
            if (token == null) {
                httpRequest = new d0.a()
                        .i(url)
                        .g(requestBody)
                        .b();
            } else {
                httpRequest = new d0.a()
                        .i(url)
                        .a("X-Auth-Token", token)
                        .g(requestBody)
                        .b();
            }
            String responseText = client.a(httpRequest).O().a().l();
            ResponseBean result = JsonUtil.readValue(responseText, ResponseBean.class);
            String data = DesCipher.decrypt(result.getData(), key);
            return JsonUtil.readValue(data, clazz);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String postJsonForString(String url, String requestBody) {
        try {
            b0 client = HttpClientManager.getInstance().getClient();
            e0 body = e0.c(z.f("application/json;charset=utf-8"), requestBody);
            d0 request = new d0.a()
                    .i(url)
                    .g(body)
                    .b();
            return client.a(request).O().a().l();
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
