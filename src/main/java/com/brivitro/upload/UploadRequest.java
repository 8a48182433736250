/*
 * Carries everything one upload needs: target URL, local file path, app id, access token, group,
 * expiry and an optional upload token. Instances come only from Builder.build(), because the
 * constructor is private, yet they stay mutable through the setters afterward. toBuilder copies a
 * request back into a Builder so an edited copy can be made. UploadExecutor reads these fields
 * when it builds the signed form.
 */
package com.brivitro.upload;

public class UploadRequest {
    private String url;
    private String filePath;
    private String appId;
    private String accessToken;
    /**
     * Defaults to "private" when no group is given; Builder uses the same default.
     */
    private String group = "private";
    /**
     * A value of 0 or less means no expire field is sent.
     */
    private long expireTime = 0;
    /**
     * Sent only by the async path, and only when non-empty.
     */
    private String uploadToken;

    private UploadRequest() {
    }

    public String getAppId() {
        return appId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getGroup() {
        return group;
    }

    public String getUrl() {
        return url;
    }

    public String getAccessToken() {
        return accessToken;
    }
    public String getUploadToken() {
        return uploadToken;
    }

    /**
     * The Builder constructor already takes url, so every field including url ends up copied;
     * changes to the returned Builder do not affect this request.
     */
    public Builder toBuilder() {
        Builder builder = new Builder(this.url);
        builder.url = this.url;
        builder.filePath = this.filePath;
        builder.appId = this.appId;
        builder.accessToken = this.accessToken;
        builder.group = this.group;
        builder.expireTime = this.expireTime;
        builder.uploadToken = this.uploadToken;
        return builder;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public void setAccessToken(String token) {
        this.accessToken = token;
    }
    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }


    /**
     * Fields mirror UploadRequest with the same defaults; url has no setter and is set only
     * through the constructor.
     */
    public static class Builder {

        private String url;
        private String filePath;
        private String appId;
        private String accessToken;
        private String group = "private";
        private long expireTime = 0;
        private String uploadToken;

        public Builder(String url) {
            this.url = url;
        }

        /**
         * Copies the current values into a new request, so one Builder can build several requests
         * and later changes to it leave the built ones alone. Nothing is validated here; filePath
         * and accessToken must be set before uploading, because the executor opens the file and
         * signs with the token.
         */
        public UploadRequest build() {
            UploadRequest uploadRequest = new UploadRequest();
            uploadRequest.url = this.url;
            uploadRequest.filePath = this.filePath;
            uploadRequest.appId = this.appId;
            uploadRequest.accessToken = this.accessToken;
            uploadRequest.group = this.group;
            uploadRequest.expireTime = this.expireTime;
            uploadRequest.uploadToken = this.uploadToken;
            return uploadRequest;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder expireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder group(String group) {
            this.group = group;
            return this;
        }

        public Builder accessToken(String token) {
            this.accessToken = token;
            return this;
        }
        public Builder uploadToken(String uploadToken) {
            this.uploadToken = uploadToken;
            return this;
        }
    }
}
