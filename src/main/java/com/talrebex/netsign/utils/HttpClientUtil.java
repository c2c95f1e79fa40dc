/*
 * Sends authenticated POST requests to the signing service and maps each JSON reply onto a
 * response object. Each public send method builds an HttpPost and runs config to add the api_key
 * and api_secret headers and 30-second timeouts. It then attaches a body, either a multipart form
 * (text fields or a "jsonObj" JSON part, plus optional file parts) or raw JSON, and executes it on
 * one shared pooled client. That client is created lazily by getHttpClient under SYNC_LOCK, so all
 * callers share its connection pool and retry policy. Replies are read as UTF-8 and parsed by
 * fastjson into NetSignResponse, and downloadFile further unpacks a Base64 file payload.
 */
package com.talrebex.netsign.utils;

import com.alibaba.fastjson.JSON;
import com.talrebex.netsign.model.DownloadResult;
import com.talrebex.netsign.model.FileDto;
import com.talrebex.netsign.model.NetSignDownloadResponse;
import com.talrebex.netsign.model.NetSignResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import org.apache.commons.codec.binary.Base64;

public class HttpClientUtil {

    // 超时时间
    private static final int TIME_OUT = 30000;

    /**
     * Assigned only inside getHttpClient's locked block; volatile lets threads that skip the lock
     * see the fully built client.
     */
    private static volatile CloseableHttpClient client = null;

    // 重传请求次数
    private static final int EXECUTION_COUNT = 3;

    private static final Object SYNC_LOCK = new Object();

    /**
     * 请求配置
     *
     * @param httpRequestBase
     */
    private static void config(HttpRequestBase httpRequestBase, String apiKey, String apiSecret) {
        // 配置请求的超时设置
        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectionRequestTimeout(TIME_OUT)
                .setConnectTimeout(TIME_OUT)
                .setSocketTimeout(TIME_OUT).build();
        // Credentials go as plain headers on every call; the same 30000 ms limit applies to
        // leasing a pooled connection, connecting and waiting between reads.
        httpRequestBase.setHeader("api_key", apiKey);
        httpRequestBase.setHeader("api_secret", apiSecret);
        httpRequestBase.setConfig(requestConfig);
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the client exists, and the
     * inner test stops two threads that both saw null from building two pools. Because the client
     * is built once, only the first caller's url sets the route given the 100-connection limit.
     */
    public static CloseableHttpClient getHttpClient(String url) {
        if (client == null) {
            synchronized (SYNC_LOCK) {
                if (client == null) {
                    client = createHttpClient(200, 40, 100, url);
                }
            }
        }
        return client;
    }

    /**
     * Registers plain sockets for http and the default TLS factory for https, then caps the pool
     * at maxTotal overall, maxPerRoute per route by default and maxRoute for the route built from
     * hostname; getHttpClient passes 200, 40 and 100.
     */
    public static CloseableHttpClient createHttpClient(int maxTotal,
                                                       int maxPerRoute, int maxRoute, String hostname) {
        ConnectionSocketFactory connectionSocketFactory = PlainConnectionSocketFactory
                .getSocketFactory();
        LayeredConnectionSocketFactory layeredConnectionSocketFactory = SSLConnectionSocketFactory.getSocketFactory();

        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create().register("http", connectionSocketFactory)
                .register("https", layeredConnectionSocketFactory)
                .build();

        PoolingHttpClientConnectionManager clientConnectionManager = new PoolingHttpClientConnectionManager(registry);
        clientConnectionManager.setMaxTotal(maxTotal); // 连接池最大并发数
        clientConnectionManager.setDefaultMaxPerRoute(maxPerRoute); // 单路由最大并发数
        HttpHost httpHost = new HttpHost(hostname);
        clientConnectionManager.setMaxPerRoute(new HttpRoute(httpHost), maxRoute);

        return HttpClients.custom()
                .setConnectionManager(clientConnectionManager)
                .setRetryHandler(createHttpRequestRetryHandler()).build();
    }

    /**
     * executionCount counts sends so far, so with EXECUTION_COUNT 3 failures at counts 1 and 2 may
     * retry and count 3 gives up: at most three sends. Checks run in order, and a dropped
     * connection (NoHttpResponseException) is retried for any request.
     */
    private static HttpRequestRetryHandler createHttpRequestRetryHandler() {
        return new HttpRequestRetryHandler() {
            public boolean retryRequest(IOException exception,
                                        int executionCount, HttpContext context) {

                if (executionCount >= EXECUTION_COUNT) {// 如果超过最大重(执行次数=重试次数+1)试次数[3]次,就放弃
                    return false;
                }
                if (exception instanceof NoHttpResponseException) {// 如果服务器丢掉了连接,那么就重试
                    return true;
                }
                if (exception instanceof SSLHandshakeException) {// 不要重试SSL握手异常
                    return false;
                }
                // Socket and connect timeouts arrive as InterruptedIOException subclasses, so
                // timeouts are never resent.
                if (exception instanceof InterruptedIOException) {// 超时
                    return false;
                }
                if (exception instanceof UnknownHostException) {// 目标服务器不可达
                    return false;
                }
                if (exception instanceof SSLException) {// ssl握手异常
                    return false;
                }

                HttpClientContext clientContext = HttpClientContext
                        .adapt(context);
                // Other IOExceptions are retried only for requests without a body; a request
                // carrying an entity, like the POSTs built here, is not resent.
                HttpRequest request = clientContext.getRequest();
                // 如果请求是幂等的，就再次尝试
                if (!(request instanceof HttpEntityEnclosingRequest)) {
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * 通过Post发送
     *
     * @param url
     * @param params
     * @return
     * @throws
     */
    public static NetSignResponse doPost(String url,
                                         Map<String, String> params, String apiKey, String apiSecret) throws IOException {
        // Same multipart form with no file parts; params may be null or empty, giving a form with
        // no fields.
        return doPostWithFile(url, params, apiKey, apiSecret, null, null);
    }

    /**
     * @description 通过Post发送(带文件流)
     */
    public static NetSignResponse doPostWithFile(String url, Map<String, String> params, String apiKey, String apiSecret, List<FileDto> fileDtoList,
                                                 String name) throws IOException {

        HttpPost httpPost = new HttpPost(url);

        config(httpPost, apiKey, apiSecret);

        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        // BROWSER_COMPATIBLE writes each part with only a Content-Disposition header, as an HTML
        // form upload does.
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        if (params != null && params.size() != 0) {
            // Each entry becomes its own text part with a UTF-8 charset, so non-ASCII values are
            // sent as UTF-8.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // 向实体添加数据
                multipartEntityBuilder.addTextBody(entry.getKey(), entry.getValue(),
                        ContentType.create("multipart/form-data",
                                Consts.UTF_8));
            }
        }

        if (fileDtoList != null && fileDtoList.size() != 0) {

            InputStream inputStream = null;
            // A path wins over a supplied stream; an entry with neither aborts the whole request
            // with IllegalArgumentException before anything is sent. A null entry is not skipped
            // here and fails with NullPointerException.
            for (FileDto fileDto : fileDtoList) {
                if (fileDto.getFilePath() != null) {

                    inputStream = new FileInputStream(new File(fileDto.getFilePath()));
                } else if (fileDto.getFileInputStream() != null) {
                    inputStream = fileDto.getFileInputStream();
                } else {
                    throw new IllegalArgumentException("Please specify input stream or file to upload");
                }

                // All files share the part name name, so two entries produce two parts both called
                // name.
                multipartEntityBuilder.addBinaryBody(name, inputStream, ContentType.MULTIPART_FORM_DATA, fileDto.getFileName());
            }

        }

        httpPost.setEntity(multipartEntityBuilder.build());

        // The fresh HttpClientContext keeps per-request state, such as the request the retry
        // handler inspects, apart from concurrent calls.
        CloseableHttpResponse response = HttpClientUtil.getHttpClient(url).execute(httpPost, HttpClientContext.create());

        HttpEntity entity = response.getEntity();

        // The body is read whole as UTF-8 and mapped onto NetSignResponse; the HTTP status code is
        // not consulted, so every reply body is parsed the same way.
        return JSON.parseObject(EntityUtils.toString(entity, "UTF-8"), NetSignResponse.class);
    }

    /**
     * 以json形式post请求
     *
     * @param url
     * @param object
     * @return
     * @throws
     */
    public static NetSignResponse doPostByJson(String url,
                                               Object object, String apiKey, String apiSecret) throws IOException {
        HttpPost httpPost = new HttpPost(url);

        config(httpPost, apiKey, apiSecret);

        StringEntity stringEntity = new StringEntity(JSON.toJSONString(object),
                Charset.forName("UTF-8"));
        httpPost.setEntity(stringEntity);
        // StringEntity with only a Charset carries a text/plain type; setting the header
        // explicitly makes the request go out as application/json instead.
        httpPost.setHeader("Content-Type", "application/json");

        CloseableHttpResponse response = HttpClientUtil.getHttpClient(url)
                .execute(httpPost, HttpClientContext.create());

        HttpEntity entity = response.getEntity();

        return JSON.parseObject(EntityUtils.toString(entity, "UTF-8"), NetSignResponse.class);
    }

    /**
     * @param url
     * @param object
     * @param apiKey
     * @param apiSecret
     * @return
     * @throws IOException
     */
    public static NetSignDownloadResponse downloadFile(String url,
                                                       Object object, String apiKey, String apiSecret) throws IOException {

        HttpPost httpPost = new HttpPost(url);
        config(httpPost, apiKey, apiSecret);

        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
                .create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        // The request object travels as a single JSON text part named jsonObj, the form
        // sendRequest also uses.
        multipartEntityBuilder.addTextBody("jsonObj", JSON.toJSONString(object),
                ContentType.APPLICATION_JSON);

        httpPost.setEntity(multipartEntityBuilder.build());

        CloseableHttpResponse response = HttpClientUtil.getHttpClient(url)
                .execute(httpPost, HttpClientContext.create());
        HttpEntity entity = response.getEntity();
        NetSignResponse netSignResponse = JSON.parseObject(
                EntityUtils.toString(entity, "UTF-8"), NetSignResponse.class);

        NetSignDownloadResponse netSignDownloadResponse = new NetSignDownloadResponse();
        // Without data the result carries only code and msg. Otherwise the map must hold size as a
        // decimal string, since Long.parseLong throws NumberFormatException when it is missing or
        // not numeric.
        if (netSignResponse.getData() != null) {
            DownloadResult downloadResult = new DownloadResult();
            downloadResult.setFileName((String) netSignResponse.getData()
                    .get("fileName"));
            downloadResult.setSize(Long.parseLong((String) netSignResponse
                    .getData().get("size")));
            downloadResult.setMd5((String) netSignResponse.getData().get("md5"));
            // The Base64 payload is decoded fully into memory, every 4 characters giving at most 3
            // bytes, so the returned stream holds the whole file.
            downloadResult.setObjectContent(
                    new ByteArrayInputStream(Base64.decodeBase64(
                            (String) netSignResponse.getData().get("data")))
            );
            netSignDownloadResponse.setData(downloadResult);
        }

        // Copied in every case, whether or not data was present.
        netSignDownloadResponse.setCode(netSignResponse.getCode());
        netSignDownloadResponse.setMsg(netSignResponse.getMsg());

        return netSignDownloadResponse;
    }

    /**
     * @return
     * @throws IOException
     * @description 发送请求
     */
    public static NetSignResponse sendRequest(String url,
                                              Object object, String apiKey, String apiSecret) throws IOException {
        // Sends a body holding only the jsonObj part.
        return sendRequest(url, object, apiKey, apiSecret, null, null);
    }

    /**
     * @param url
     * @param object
     * @param apiKey
     * @param apiSecret
     * @param fileDtoList
     * @param name
     * @return
     * @throws
     * @description 发送请求
     */
    public static NetSignResponse sendRequest(String url,
                                              Object object, String apiKey, String apiSecret, List<FileDto> fileDtoList, String name) throws IOException {

        HttpPost httpPost = new HttpPost(url);

        config(httpPost, apiKey, apiSecret);

        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
                .create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        // Unlike doPostWithFile, the fields go as one JSON part named jsonObj rather than one part
        // per field.
        multipartEntityBuilder.addTextBody("jsonObj", JSON.toJSONString(object),
                ContentType.APPLICATION_JSON);

        if (fileDtoList != null && fileDtoList.size() != 0) {

            InputStream inputStream = null;
            for (FileDto fileDto : fileDtoList) {

                // Null entries are skipped, but an entry with neither path nor stream still aborts
                // the request.
                if (fileDto == null) {
                    continue;
                }

                if (fileDto.getFilePath() != null) {

                    inputStream = new FileInputStream(new File(fileDto.getFilePath()));
                } else if (fileDto.getFileInputStream() != null) {
                    inputStream = fileDto.getFileInputStream();
                } else {
                    throw new IllegalArgumentException("Please specify input stream or file to upload");
                }

                // File parts follow the jsonObj part in list order, all under the part name name.
                multipartEntityBuilder.addBinaryBody(name, inputStream, ContentType.MULTIPART_FORM_DATA, fileDto.getFileName());
            }

        }

        httpPost.setEntity(multipartEntityBuilder.build());

        CloseableHttpResponse response = HttpClientUtil.getHttpClient(url)
                .execute(httpPost, HttpClientContext.create());
        HttpEntity entity = response.getEntity();

        return JSON.parseObject(EntityUtils.toString(entity, "UTF-8"), NetSignResponse.class);
    }
}
