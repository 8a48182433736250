/*
 * Plain mutable holder for a service's name, endpoint, retry level, timeout and two flags, with a
 * nested Builder that collects the same values and copies them in through the setters. retryCount
 * and its setter parameter carry ConfigLevel, whose runtime retention lets reflection see the
 * mark, but no code here checks that the value is one of its constants. Instances made with new
 * start from the field initializers below, while built ones take every value from the Builder.
 */
package com.brivitro.framework.zmas.config;

public class AppConfig {
    // 普通字段
    private String name;
    private String endpoint;

    // 使用ConfigLevel注解的字段
    @ConfigLevel
    private int retryCount = ConfigLevel.HIGH;

    /**
     * The 7-second default applies only to instances made with new AppConfig(); build() always
     * overwrites it with the builder's value.
     */
    private int timeoutSeconds = 7;

    // 布尔字段
    private boolean debugMode = false;

    private boolean enabled = true;

    // Getter 方法
    public String getName() { return name; }
    public String getEndpoint() { return endpoint; }
    public int getRetryCount() { return retryCount; }
    public int getTimeoutSeconds() { return timeoutSeconds; }
    public boolean isDebugMode() { return debugMode; }
    public boolean isEnabled() { return enabled; }

    // Setter 方法
    public void setName(String name) { this.name = name; }
    public void setEndpoint(String endpoint) { this.endpoint = endpoint; }
    public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }
    public void setRetryCount(@ConfigLevel int retryCount) { this.retryCount = retryCount; }
    public void setTimeoutSeconds(int timeoutSeconds) { this.timeoutSeconds = timeoutSeconds; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    // Builder 模式
    public static final class Builder {
        /**
         * Builder fields start at Java defaults, not at AppConfig's: build() passes every one
         * through, so unset fields give null strings, a timeout of 0, retry level 0 (NONE) and
         * enabled false.
         */
        private String name;
        private String endpoint;
        @ConfigLevel
        private int retryCount;
        private int timeoutSeconds;
        private boolean debugMode;
        private boolean enabled;

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        /**
         * The level itself becomes the retry count, so ConfigLevel.HIGH stores 2.
         */
        public Builder withRetryLevel(@ConfigLevel int level) {
            this.retryCount = level;
            return this;
        }

        public Builder withTimeoutSeconds(int seconds) {
            this.timeoutSeconds = seconds;
            return this;
        }

        public Builder withDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public AppConfig build() {
            // Each call creates a new AppConfig, so one builder can produce several independent
            // configs.
            AppConfig config = new AppConfig();
            config.setName(name);
            config.setEndpoint(endpoint);
            config.setRetryCount(retryCount);
            config.setTimeoutSeconds(timeoutSeconds);
            config.setDebugMode(debugMode);
            config.setEnabled(enabled);
            return config;
        }
    }
}
