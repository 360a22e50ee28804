/*
 * Presents a fixed native ad that needs no network data. Its text comes from string resources and
 * its images from files in the StorageHelper directory. A click opens a store listing for one
 * hardcoded package. Several getters return empty strings, zero or null, so callers must cope with
 * those values.
 */
package us.renbenix.advsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import us.renbenix.advsdk.R;
import us.renbenix.advsdk.base.NativeAdBase;
import us.renbenix.advsdk.bean.AdsItem;

public class PgNative extends NativeAdBase {
    private Context context;

    public PgNative(Context context) {
        // Holds the application context so that this object does not keep an activity alive; it is
        // used only for resources and StorageHelper.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.ad_title);
    }

    @Override
    public String getContent() {
        return context.getResources().getString(R.string.ad_content);
    }

    @Override
    public String getIconUrl() {
        return "file://" + StorageHelper.getInstance(context).getDirectoryPath() + "icon.jpg";
    }

    @Override
    public String getImageUrl() {
        return "file://" + StorageHelper.getInstance(context).getDirectoryPath() + "image.jpg";
    }

    @Override
    public String getCallToAction() {
        return "Install";
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    @Override
    public String getSourceName() {
        return "";
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public void unregisterView(View view) {

    }

    @Override
    public Object getNativeObject() {
        return this;
    }

    @Override
    public AdsItem getAdsItem() {
        return null;
    }

    @Override
    public String getAdId() {
        return "";
    }

    @Override
    public void registerClick(View view, List<View> clickViews, ViewGroup adInflater) {
        if (view != null) {
            // The view's own context is used, not the stored application context, because starting
            // an activity from an application context requires FLAG_ACTIVITY_NEW_TASK.
            final Context viewContext = view.getContext();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + "com.example.photoapp"));
                    // resolveActivity returns null when no installed app handles the market:
                    // scheme.
                    if (intent.resolveActivity(viewContext.getPackageManager()) != null) {
                        viewContext.startActivity(intent);
                    } else { // if GP is not installed, use GP web
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.photoapp"));
                        viewContext.startActivity(intent);
                    }
                }
            });
        }
    }
}
