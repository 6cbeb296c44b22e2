package oms.com.base.server.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * JSON POST to an outside host.
 */
public class HttpsClientUtil {

    /**
     * Posts the JSON body and returns the reply parsed as JSON, an empty object for an empty
     * reply. I/O failures are thrown unchecked.
     */
    public static JSONObject doPostForJson(String url, String jsonBody) {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(jsonBody, ContentType.APPLICATION_JSON));
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            JSONObject result = JSONObject.parseObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
            return result == null ? new JSONObject() : result;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
