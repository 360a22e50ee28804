/*
 * Public fields mirror the JSON keys that Gson maps by name, so renaming a field changes which key
 * is read.
 */
package us.renbenix.advsdk.bean;

import java.util.List;

/**
 * One network entry of a unit's waterfall, as the strategy data gives it (read with Gson).
 */
public class AdsItem {
    public int loadSDK;
    public String placementId;
    public String displayFormat;
    public String source;
    public List<String> impression;
    public List<String> click;
    public long cacheTime;
    public Image image;
    public String iconUrl;

    /**
     * Nested object holding just the image's url.
     */
    public static class Image {
        public String url;
    }
}
