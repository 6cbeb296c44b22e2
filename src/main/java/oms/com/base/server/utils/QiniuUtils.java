/*
 * Static helpers for Qiniu object storage: uploading from a path or bytes, stat, delete, signed
 * private download links, and plain HTTP download to a local file. Spring injects the qiniu.*
 * properties into instance fields, and init copies them into static fields and builds the shared
 * UploadManager. The static methods therefore work only after this bean has been initialized. Each
 * call builds a fresh Auth from the static keys and a Configuration from qiniu.host. Failures are
 * logged rather than thrown, but uploadByPath returns null, the byte uploads return "", and stat
 * returns null.
 */
package oms.com.base.server.utils;

import com.alibaba.fastjson.JSONObject;
import com.qiniu.common.QiniuException;
import com.qiniu.http.Response;
import com.qiniu.storage.BucketManager;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.Region;
import com.qiniu.storage.UploadManager;
import com.qiniu.storage.model.FileInfo;
import com.qiniu.util.Auth;
import com.qiniu.util.StringMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.annotation.PostConstruct;

import oms.com.base.server.common.utils.HttpClientUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 七牛云工具.
 */
@Component
public class QiniuUtils {

    private static final Logger log = LoggerFactory.getLogger(QiniuUtils.class);

    /**
     * 设置需要操作的账号的AK和SK
     */
    @Value("${qiniu.acceskey}")
    private String accessKeyTemplate;

    @Value("${qiniu.secretkey}")
    private String secretKeyTemplate;

    @Value("${qiniu.bucket}")
    private String bucketTemplate;

    @Value("${qiniu.bucketUrl}")
    private String bucketURLTemplate;

    @Value("${qiniu.expire}")
    private String expireStrTemplate;

    @Value("${qiniu.host}")
    private String hostTemplate;

    private static String accessKey;

    private static String secretKey;

    private static String bucket;

    private static String bucketURL;

    private static String expireStr;

    private static String host;

    /**
     * The static keys and host must be set before getConfiguration runs, because the Region it
     * builds reads host.
     */
    @PostConstruct
    public void init(){
        accessKey = accessKeyTemplate;
        secretKey = secretKeyTemplate;
        bucket = bucketTemplate;
        bucketURL = bucketURLTemplate;
        expireStr = expireStrTemplate;
        host = hostTemplate;
        uploadManager = new UploadManager(getConfiguration());
    }

    //创建上传对象 (in init, once qiniu.host is known)
    private static UploadManager uploadManager;

    /**
     * Built on every call from the static keys, so it sees the values that init copied.
     */
    private static Auth getAuth() {
        return Auth.create(QiniuUtils.accessKey, QiniuUtils.secretKey);
    }

    /**
     * 获取七牛云Configuration
     *
     * @return Configuration
     */
    private static Configuration getConfiguration() {
        //设置存储空间对应的机房: upload and rs hosts from qiniu.host, over http
        Region zone = new Region.Builder().srcUpHost(host).accUpHost(host).rsHost(host).build();
        Configuration configuration = new Configuration(zone);
        // All upload and bucket calls go to the host over plain http.
        configuration.useHttpsDomains = false;
        return configuration;
    }

    /**
     * 生成上传Token
     *
     * @param key
     * @param overFlag true 覆盖上传
     * @return string
     */
    public static String getUpToken(String key, boolean overFlag) {
        // Expiry defaults to 1800 seconds when qiniu.expire is blank; a non-numeric value throws
        // NumberFormatException, which each upload method catches as a general failure.
        long expire = 1800;
        if (StringUtils.isNotBlank(expireStr)) {
            expire = Long.valueOf(expireStr);
        }
        Auth auth = getAuth();
        // Without overwrite the token carries the insertOnly policy, so an upload to an existing
        // key is refused instead of replacing it.
        if (!overFlag) {
            // 生成上传凭证
            return auth.uploadToken(QiniuUtils.bucket, key, expire, new StringMap()
                    .put("insertOnly", 1));
        }
        // 生成上传凭证
        return auth.uploadToken(QiniuUtils.bucket, key, expire, new StringMap());
    }

    /**
     * 七牛文件上传.
     *
     * @param filePath
     * @param key      文件名
     * @return string
     */
    public static String uploadByPath(String filePath, String key) {
        try {
            //获取token
            String token = getUpToken(key, true);
            //调用put方法上传
            Response res = uploadManager.put(filePath, key, token);
            String url = QiniuUtils.bucketURL;
            // A non-OK response returns null without logging, unlike the byte upload methods,
            // which log and return "".
            if (!res.isOK()) {
                return null;
            }
            JSONObject json = JSONObject.parseObject(res.bodyString());
            String resultKey = json.getString("key");
            // The key is appended directly to the bucket URL, so the configured prefix must carry
            // its own separator; for example "files/" plus "a.jpg" gives "files/a.jpg".
            url += resultKey;
            return url;
        } catch (Exception e) {
            log.error("qiniu upload error:", e);
            return null;
        }
    }

    /**
     * A read failure is logged and returns "", the same value as a failed upload.
     */
    public static String uploadFile(File file, String key) {
        try {
            // The whole file is read into memory before upload.
            byte[] bytes = Files.readAllBytes(file.toPath());
            return upload(bytes,key);
        } catch (IOException e) {
            log.error("qiniu read file error:", e);
            return "";
        }
    }

    /**
     * 七牛文件上传.
     *
     * @param file
     * @param key  文件名
     * @return string
     */
    public static String upload(byte[] file, String key) {
        try {

            String url = QiniuUtils.bucketURL;
            getUpToken(key, true);
            //调用put方法上传
            Response res = uploadManager.put(file, key, getUpToken(key, true));
            if (res.isOK()) {
                JSONObject json = JSONObject.parseObject(res.bodyString());
                String resultKey = json.getString("key");
                url += resultKey;
                log.info("qiniu upload OK:" + url);
                return url;
            } else {
                log.info("qiniu upload failed:" + url);
                return "";
            }
        } catch (Exception e) {
            log.error("qiniu upload error:", e);
            return "";
        }
    }

    /**
     * 七牛文件上传.
     *
     * @param file
     * @param key  文件名
     * @return string
     */
    public static String uploadFile(byte[] file, String key) {
        try {

            getUpToken(key, true);
            //调用put方法上传
            Response res = uploadManager.put(file, key, getUpToken(key, true));
            // Returns only the stored key rather than a full URL, unlike upload, which prefixes
            // bucketURL.
            if (res.isOK()) {
                JSONObject json = JSONObject.parseObject(res.bodyString());
                String resultKey = json.getString("key");
                log.info("qiniu upload OK:" + resultKey);
                return resultKey;
            } else {
                log.info("qiniu upload failed:");
                return "";
            }
        } catch (Exception e) {
            log.error("qiniu upload error:", e);
            return "";
        }
    }

    /**
     * 根据url获取文件名.
     *
     * @param url
     * @return string
     */
    public static String getFileNameByUrl(String url) {
        // For "a/b/c.jpg" the last segment "/c.jpg" has a dot and the name part "c" is non-empty,
        // so "c.jpg" is returned. Both "a/b/readme" and "a/b/.hidden" return the whole url. A url
        // with no "/" makes substring(-1) throw StringIndexOutOfBoundsException.
        int lastNo = url.lastIndexOf("/");
        if (url.substring(lastNo).lastIndexOf(".") == -1) {
            //无文件扩展名
            return url;
        }
        if ("".equals(url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")))) {
            //获取父级,在进行判断是否存在拓展名
            getFileNameByUrl(url.substring(0, url.lastIndexOf("/")));
            return url;
        } else {
            return url.substring(url.lastIndexOf("/") + 1);
        }
    }

    public static boolean downloadFile(String url, String savePath){
        try {
            HttpResponse response = HttpClientUtils.getInvoke(url, null, null);
            int state = response.getStatusLine().getStatusCode();
            // Only status 200 writes the file; any other status logs and returns false without
            // creating it.
            if (state == 200) {
                HttpEntity entity = response.getEntity();
                // Both are closed when the copy ends, also on a read or write error.
                try (InputStream input = entity.getContent(); FileOutputStream bout = new FileOutputStream(savePath)) {
                    byte[] buffer = new byte[100 * 1024000];
                    int read = 0;
                    // Copies until read returns zero or -1, writing only the bytes read in each
                    // pass.
                    while ((read = input.read(buffer)) > 0) {
                        bout.write(buffer, 0, read);
                    }
                }
                return true;
            } else {
                log.info("read error");
            }
        } catch (Exception e) {
            // Any failure, including an I/O error partway through the copy, is logged and returns
            // false.
            log.error("downloadFile error:", e);
        }
        return false;
    }


    /**
     * A fresh BucketManager is built per call. A QiniuException from stat is logged and null is
     * returned, while other exceptions reach the caller.
     */
    public static FileInfo getFileInfoByKey(String key) throws Exception{
        BucketManager bucketManager = new BucketManager(getAuth(), getConfiguration());
        FileInfo info = null;
        try {
            //调用stat()方法获取文件的信息
            info = bucketManager.stat(bucket, key);
        } catch (QiniuException e) {
            //捕获异常信息
            Response r = e.response;
            //打印响应信息 (the response is null when none came back)
            log.error("qiniu stat error: {}", r, e);
        }
        return info;
    }

    /**
     * 七牛文件下载 .
     * @param targetUrl
     * @return string 临时下载链接
     */
    public static String getDownloadUrl(String targetUrl) {
        //需要对私有空间资源进行下载
        Auth auth = getAuth();
        // Signs targetUrl with the account keys, giving a time-limited link to a private-bucket
        // resource.
        return auth.privateDownloadUrl(targetUrl);
    }


    /**
     * 删除文件
     * @param key 文件名
     */
    public static void delete(String key) {
        try {
            // A failed delete only prints the stack trace, so the caller gets no signal of
            // failure.
            BucketManager bucketManager = new BucketManager(getAuth(), QiniuUtils.getConfiguration());
            bucketManager.delete(bucket, key);
        } catch (QiniuException e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up one sample key and prints the stored key, or a dashed line when getFileInfoByKey
     * returns null.
     */
    public static void main(String[] args) throws Exception {
        String key = "4寸8cm高.jpg";
        FileInfo info = QiniuUtils.getFileInfoByKey(key);
        if(null!= info){
            System.out.println(info.key);
        }else {
            System.out.println("-------------");
        }
    }
}
