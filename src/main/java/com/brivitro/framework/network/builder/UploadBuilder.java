/*
 * Builds a multipart/form-data POST. Each inherited param becomes a text part first, then each
 * file added with file() becomes a part read from disk. Because paramsInBody() returns true, the
 * URL gets no query string.
 */
package com.brivitro.framework.network.builder;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST multipart: 参数作为文本字段，加上文件
 */
public class UploadBuilder extends RequestBuilder<UploadBuilder> {

    private final Map<String, File> files = new LinkedHashMap<>();

    public UploadBuilder file(String name, File file) {
        files.put(name, file);
        return this;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected boolean paramsInBody() {
        return true;
    }

    @Override
    protected RequestBody buildBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // Each file part takes the map key as its field name, the file's own name as filename and
        // application/octet-stream as type; adding the same key twice keeps only the last file.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
        }
        return builder.build();
    }
}
