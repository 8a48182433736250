// Stand-in for Logan's LoganConfig (com.dianping.logan, not served): where the logs go and how long they stay.
package com.dianping.logan;

public class LoganConfig {
    String cachePath;
    String path;
    long day = 7;
    /**
     * Never read, like cachePath: this stub writes plain text, where Logan encrypts with key and
     * iv.
     */
    byte[] key;
    byte[] iv;

    public static class Builder {
        private final LoganConfig config = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            config.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        public Builder setDay(long day) {
            config.day = day;
            return this;
        }

        public Builder setEncryptKey16(byte[] key) {
            config.key = key;
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            config.iv = iv;
            return this;
        }

        public LoganConfig build() {
            return config;
        }
    }
}
