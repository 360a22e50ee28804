/*
 * Presents the game-center entry as a native ad whose title, description, image and button text
 * come from the app's string resources instead of a network response. registerView records an
 * impression as soon as the views are registered. It also gives each clickable view a listener
 * that opens the game center and starts a click-tracking task. The constructor's context is kept
 * for the resource lookups. destory and adClick do nothing, so there is nothing to release.
 */
package com.renlalix.startgame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalteto.StartGame;

import java.util.List;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.AdvImpressionTask;

public class PGStartgameNative extends AbsPgNative {
    private Context mContext;
    private AdsItem mAdsItem;
    private StrategySettingData mIds;

    public PGStartgameNative(Context context,
                             AdsItem adsItem,
                             StrategySettingData ids){
        this.mContext = context;
        this.mAdsItem = adsItem;
        this.mIds = ids;
    }

    @Override
    public String getPGID() {
        return null;
    }

    @Override
    public int getType() {
        return 30;
    }

    @Override
    public int getSubType() {
        return 0;
    }

    @Override
    public String getUnitId() {
        // Returns an empty string instead of failing when no settings were supplied.
        if (mIds == null) {
            return "";
        }
        return mIds.mUnitid;
    }

    @Override
    public String getTitle() {
        // Needs the constructor's context to be non-null; PGStartgameRequest checks its context
        // before building this object.
        return mContext.getResources().getString(R.string.text_ad_title);

    }

    @Override
    public String getDesc() {
        return mContext.getResources().getString(R.string.text_ad_desc);
    }

    @Override
    public String getImageUrl() {
        // The image address is read from a string resource, so changing it means changing the
        // resources, not server data.
        return mContext.getResources().getString(R.string.text_ad_image);
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public void destory(Context context) {

    }

    @Override
    public void adClick(Context context) {

    }

    @Override
    public String getBtnText() {
        return mContext.getResources().getString(R.string.text_ad_button);
    }

    @Override
    public boolean equals(AbsPgNative src) {
        return false;
    }

    @Override
    public AdsItem getAdvItem() {
        return mAdsItem;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public void setBtnView(View view) {

    }

    @Override
    public Object getLogo() {
        return null;
    }

    @Override
    public Object getNativeObject() {
        return null;
    }

    @Override
    public String getDisplayFormat() {
        return null;
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public void registerView(View root, List<View> clicks, ViewGroup adsContainer) {
        super.registerView(root, clicks, adsContainer);
        // An impression is sent on every registerView call, so registering the same ad twice
        // counts it twice.
        new AdvImpressionTask(root.getContext(), getAdvItem(), this).execute();

        // clicks must not be null, because the for-each loop would throw; an empty list leaves the
        // ad with no click handling.
        for (View view : clicks) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The game center opens with the clicked view's context before click tracking
                    // starts.
                    StartGame.getInstance().startGameCenter(v.getContext(),"11036");
                    // The click task uses the root view captured from registerView, not the
                    // clicked view, to get its context.
                    new AdvClickTask(root.getContext(), getAdvItem(), PGStartgameNative.this, RenlaLixConstants.CountMode.NORMAL).execute();
                }
            });
        }

    }
}
