package oms.com.base.server.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;

import oms.com.base.server.common.utils.HttpClientUtils;

/**
 * JSON POST to an outside host.
 */
public class HttpsClientUtil {

    /**
     * Posts the JSON body and returns the reply parsed as JSON, an empty object for an empty
     * reply. I/O failures are thrown unchecked.
     */
    public static JSONObject doPostForJson(String url, String jsonBody) {
        try {
            JSONObject result = JSONObject.parseObject(HttpClientUtils.postJson(url, jsonBody));
            return result == null ? new JSONObject() : result;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
