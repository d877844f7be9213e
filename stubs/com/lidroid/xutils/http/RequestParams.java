// Stand-in for the xUtils 2 HTTP client, which no registry serves: the form fields of a POST.
// Text fields only give a url-encoded UTF-8 form; once a file is added the body is multipart
// (httpmime), text parts in UTF-8.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    /** 文件为 null 时不加这一部分（没有要上传的文件） */
    public void addBodyParameter(String name, File file) {
        if (file != null) {
            fileParams.put(name, file);
        }
    }

    /** 请求体：无文件时为表单，有文件时为 multipart */
    public HttpEntity getEntity() {
        if (fileParams.isEmpty()) {
            return new UrlEncodedFormEntity(bodyParams, StandardCharsets.UTF_8);
        }
        MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                .setCharset(StandardCharsets.UTF_8);
        ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
        for (NameValuePair p : bodyParams) {
            builder.addTextBody(p.getName(), p.getValue() == null ? "" : p.getValue(), text);
        }
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            builder.addBinaryBody(e.getKey(), e.getValue());
        }
        return builder.build();
    }
}
