/*
 * Collects a channel id, name, description, importance and vibration pattern through the nested
 * Builder, whose build() hands the Builder's current values to the private constructor. Unset
 * Builder fields stay null or 0, except the vibration pattern, which starts from a preset array.
 * The resulting fields are public and can still be changed after build().
 */
package com.brivitro.framework.push.base.bean;

public class NotificationOptions {
    public String channelId;
    public String channelName;
    public String description;
    public int importance;
    public long[] vibratePattern;

    private NotificationOptions(String channelId, String channelName,
                                String description, int importance, long[] vibratePattern) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.description = description;
        this.importance = importance;
        this.vibratePattern = vibratePattern;
    }

    public static class Builder {
        private String channelId;
        private String channelName;
        private String description;
        private int importance;
        /**
         * Used unless setVibratePattern is called; passing null replaces it with null.
         */
        private long[] vibratePattern = {300, 1200, 300, 1500, 200, 800, 300, 1800};

        public NotificationOptions build() {
            // Hands over the array reference, not a copy, so every object built from one Builder
            // shares the same pattern array.
            return new NotificationOptions(channelId, channelName, description,
                    importance, vibratePattern);
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setImportance(int importance) {
            this.importance = importance;
            return this;
        }

        public Builder setVibratePattern(long[] vibratePattern) {
            this.vibratePattern = vibratePattern;
            return this;
        }
    }
}
