/*
 * Request parameters for loading a creative, stored in a SparseBundle keyed by the int option
 * constants. Builder fills the bundle through typed setters, and build() stamps a fresh request id
 * and wraps the bundle. buildUpon() starts a new builder holding all of an existing request's
 * options. The accessors cast stored values back to the types noted beside each key.
 */
package com.galdenix.android.creative;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welnetra.base.collection.SparseBundle;

import java.util.HashMap;
import java.util.UUID;

/**
 * 创意请求参数
 */
public class CreativeRequest {

    /**
     * The trailing comment on each key names the value type that the accessors and callers cast
     * to, so any value put under a key must have that type.
     */
    public static final int OPTION_REQUEST_UNIQUE_ID = 0x64; // String
    public static final int OPTION_PLACEMENT_ID = 0x65; // String
    public static final int OPTION_TEST_DEVICE_ID = 0x66; // String
    public static final int OPTION_KEY_VALUE_MAP = 0x67; // Map<String, String>
    public static final int OPTION_MANUAL_SET_PLACEMENT_ID = 0x68; // boolean

    public static final int OPTION_KEY_CREATIVE_RATIO_WIDTH = 0x69; // Float
    public static final int OPTION_KEY_CREATIVE_RATIO_HEIGHT = 0x6a; // Float
    public static final int OPTION_KEY_TYPE = 0x6b; // String

    public static final int OPTION_KEY_TAGS = 0x6c; // String[]

    private final SparseBundle mOptions;

    public static Builder builder() {
        return new Builder();
    }

    private CreativeRequest(Builder builder) {
        // The request keeps the builder's own bundle, so later calls on the same builder also
        // change a request it has already built.
        this.mOptions = builder.mOption;
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    SparseBundle getOption() {
        return mOptions;
    }

    public String pid() {
        // A value of another type under this key makes the cast throw ClassCastException.
        return (String) mOptions.get(OPTION_PLACEMENT_ID);
    }

    public String[] tags() {
        return (String[]) mOptions.get(OPTION_KEY_TAGS);
    }

    public String type() {
        return (String) mOptions.get(OPTION_KEY_TYPE);
    }

    @SuppressWarnings("unchecked")
    public static class Builder {
        private final SparseBundle mOption = SparseBundle.create();

        private Builder() {
        }

        private Builder(CreativeRequest request) {
            this();
            mOption.putAll(request.mOptions);
        }

        /**
         * 测试设备ID
         *
         * @param deviceId 测试设备ID
         */
        public Builder testDeviceId(String deviceId) {
            mOption.put(OPTION_TEST_DEVICE_ID, deviceId);
            return this;
        }

        /**
         * 广告位置ID
         * @param placementId 广告位置Id
         */
        public Builder placementId(@NonNull String placementId) {
            // The id is trimmed, and the manual flag records that the caller set the placement
            // explicitly.
            mOption.put(OPTION_PLACEMENT_ID, placementId.trim());
            mOption.put(OPTION_MANUAL_SET_PLACEMENT_ID, true);
            return this;
        }

        /**
         * 宽高比
         * @param width 宽
         * @param height 高
         */
        public Builder ratio(float width, float height) {
            mOption.put(OPTION_KEY_CREATIVE_RATIO_WIDTH, width);
            mOption.put(OPTION_KEY_CREATIVE_RATIO_HEIGHT, height);
            return this;
        }

        public Builder type(String type) {
            mOption.put(OPTION_KEY_TYPE, type);
            return this;
        }

        /**
         * 自定义Key-Value
         *
         * @param key   key
         * @param value value
         */
        public Builder set(String key, String value) {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                // A null or empty key or value is rejected with IllegalArgumentException.
                throw new IllegalArgumentException("key/value should not be empty!");
            }
            // The map is created on the first set() and reused after that, so pairs accumulate and
            // a repeated key keeps its last value.
            if (!mOption.containsKey(OPTION_KEY_VALUE_MAP)) {
                mOption.put(OPTION_KEY_VALUE_MAP, new HashMap<String, String>());
            }
            ((HashMap<String, String>)mOption.get(OPTION_KEY_VALUE_MAP)).put(key, value);
            return this;
        }

        /**
         * 自定义标签
         *
         * @param tags 标签列表
         */
        public Builder tags(String... tags) {
            if (tags == null) {
                // Calling tags with a null array stores an empty array, so the request's tags()
                // then returns an array rather than null.
                tags = new String[0];
            }
            mOption.put(OPTION_KEY_TAGS, tags);
            return this;
        }

        /**
         * 配置请求参数
         *
         * @param options 请求参数
         */
        public Builder withOption(SparseBundle options) {
            if (options != null) {
                mOption.putAll(options);
            }
            return this;
        }

        /**
         * Each build() draws a new UUID, so two requests built from one builder, or a request
         * rebuilt through buildUpon(), get different ids.
         */
        public CreativeRequest build() {
            // 请求ID，用于标记该次请求
            mOption.put(OPTION_REQUEST_UNIQUE_ID, UUID.randomUUID().toString());
            return new CreativeRequest(this);
        }
    }
}
