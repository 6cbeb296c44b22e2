package oms.com.base.server.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HTTP calls over one shared pooled client. The simple* methods return the reply body as UTF-8
 * text whatever the status; failures surface as exceptions.
 */
public class HttpClientUtils {

    private static final CloseableHttpClient CLIENT = HttpClients.custom()
            .setDefaultRequestConfig(RequestConfig.custom()
                    .setConnectTimeout(5000).setConnectionRequestTimeout(5000).setSocketTimeout(30000).build())
            .setMaxConnTotal(200).setMaxConnPerRoute(50)
            .build();

    /** POSTs the object as an application/json body. */
    public static String simplePostJSONInvoke(String url, JSONObject body) throws Exception {
        return postJson(url, body.toJSONString());
    }

    /** POSTs the text as an application/json body. */
    public static String postJson(String url, String json) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        return execute(post);
    }

    /**
     * POSTs params with the given headers: as a JSON object when the headers name a JSON
     * Content-Type, otherwise as an url-encoded form.
     */
    public static String simplePostInvokeHeaders(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        HttpPost post = new HttpPost(url);
        addHeaders(post, headers);
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null && contentType.contains("json")) {
            post.setEntity(new StringEntity(JSON.toJSONString(params), ContentType.APPLICATION_JSON));
        } else {
            post.setEntity(new UrlEncodedFormEntity(toPairs(params), StandardCharsets.UTF_8));
        }
        return execute(post);
    }

    /** GETs the url with params added as query parameters. */
    public static String simpleGetInvoke(String url, Map<String, String> params) throws Exception {
        return execute(get(url, params, null));
    }

    /**
     * GETs the url and hands back the open response; the caller reads (and so releases) its entity.
     */
    public static HttpResponse getInvoke(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        return CLIENT.execute(get(url, params, headers));
    }

    private static HttpGet get(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        URIBuilder builder = new URIBuilder(url);
        if (params != null) {
            builder.addParameters(toPairs(params));
        }
        HttpGet get = new HttpGet(builder.build());
        addHeaders(get, headers);
        return get;
    }

    private static String execute(HttpRequestBase request) throws IOException {
        try (CloseableHttpResponse response = CLIENT.execute(request)) {
            return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        }
    }

    private static void addHeaders(HttpRequestBase request, Map<String, String> headers) {
        if (headers != null) {
            headers.forEach(request::setHeader);
        }
    }

    private static List<NameValuePair> toPairs(Map<String, String> params) {
        List<NameValuePair> pairs = new ArrayList<>();
        if (params != null) {
            params.forEach((k, v) -> pairs.add(new BasicNameValuePair(k, v)));
        }
        return pairs;
    }
}
