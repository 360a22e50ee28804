/*
 * Keeps the last PlacementResponse for each placement id in its own preference store, and creates
 * an ImageCache that callers get for creative images. Entries are keyed by placement id, so saving
 * a response replaces the earlier one for the same id. getCreative deserializes from the store,
 * while getCachedCreative reads through the store's getCached lookup and casts the result.
 */
package com.galdenix.android.internal.data.local;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.service.AppKeyStore;
import com.galdenix.android.service.impl.AppKeyStoreImpl;
import com.galdenix.android.utils.PrefCache;
import com.galdenix.android.utils.PrefStoreAdapter;

public class CreativeCache {

    private PrefCache creativePrefs;

    private ImageCache imageCache;

    private AppKeyStore service;

    public CreativeCache(Context context) {
        service = AppKeyStoreImpl.create(context);
        imageCache = new ImageCache(context);
        creativePrefs = new PrefCache(new PrefStoreAdapter(context, "GALDENIX%PREF_CREATIVE"));
    }
    private String creativeKey(@NonNull String pid) {
        // Example: pid "12" gives the key "creative_12".
        return "creative_" + pid;
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    public void saveCreative(PlacementResponse response) {
        // A null response is ignored; otherwise the response's own pid forms the key, so
        // getCreative with that pid finds it.
        if (response == null) {
            return;
        }
        creativePrefs.put(creativeKey(response.getPid()), response);
    }

    public @Nullable
    PlacementResponse getCreative(@NonNull String pid) {
        return creativePrefs.getObject(creativeKey(pid), null, PlacementResponse.class);
    }

    public @Nullable PlacementResponse getCachedCreative(@NonNull String pid) {
        return (PlacementResponse) creativePrefs.getCached(creativeKey(pid));
    }

    public void clearCreative(@NonNull String pid) {
        service.setAppKey(pid);
    }
}
