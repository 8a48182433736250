/*
 * Holds the url, group and file name of an uploaded file, filled from the server's JSON reply when
 * UploadExecutor parses it with JsonUtil. It is Serializable, and its toString prints all three
 * fields.
 */
package com.brivitro.upload;

import java.io.Serializable;

public class UploadFileResult implements Serializable {
    private String url;
    private String group;
    private String fileName;

    public UploadFileResult() {
    }

    public String getFileName() {
        return fileName;
    }

    public String getGroup() {
        return group;
    }

    public String getUrl() {
        return url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UploadFileResult{" +
                "url='" + url + '\'' +
                ", group='" + group + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
