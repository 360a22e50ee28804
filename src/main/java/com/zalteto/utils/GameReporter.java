/*
 * Holds two separate helpers. addShortcut sends the launcher broadcast for a home-screen shortcut
 * and records it in the cache. ImageTransform is a Glide transformation that rounds bitmap
 * corners.
 */
package com.zalteto.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.zalteto.R;
import com.zalteto.activity.GameCenterActivity;

import java.security.MessageDigest;

public class GameReporter {
    /**
     * Puts a home-screen shortcut named after the game that opens the game centre with sc = source, and
     * notes in the cache (SHORTCU) that the shortcut exists.
     */
    public static void addShortcut(Context context, String name, String icon, String gameId, String source) {
        Intent open = new Intent(context, GameCenterActivity.class);
        open.setAction(Intent.ACTION_MAIN);
        // The extra sc carries source into the activity that the shortcut opens.
        open.putExtra("sc", source);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_ad_git));
        // Asks the launcher not to add a second shortcut with the same name.
        shortcut.putExtra("duplicate", false);
        context.sendBroadcast(shortcut);
        // Written right after the broadcast, whether or not the launcher added the shortcut,
        // because sendBroadcast returns no answer.
        CacheManager.getInstance(context).put("SHORTCU", gameId);
    }

    /** Rounds the corners of game covers. */
    public static class ImageTransform extends BitmapTransformation {
        /**
         * Fed into the disk cache key, so results of this transformation are cached apart from
         * untransformed images.
         */
        private static final byte[] ID = "com.zalteto.utils.GameReporter.ImageTransform".getBytes();

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // 16 is the corner radius in pixels.
            return TransformationUtils.roundedCorners(pool, toTransform, 16);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID);
        }

        @Override
        public boolean equals(Object o) {
            // Equality by class alone matches the constant ID: every instance transforms alike, so
            // Glide's caches can share their results.
            return o instanceof ImageTransform;
        }

        @Override
        public int hashCode() {
            return ImageTransform.class.hashCode();
        }
    }
}
