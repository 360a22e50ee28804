package us.renbenix.lite.adv.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * An ad as the app's screens see it.
 */
public interface IAdvData {
    String getUnitId();

    String getDisplayFormat();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    String getCallToAction();

    /**
     * True for the app's own cards that stand in the ad list.
     */
    boolean isFakeAdv();

    /**
     * True when the ad brings its own view (getAdView), which wrapView then joins to the card.
     */
    boolean isAdvContainsView();

    boolean isBindViewSelf();

    /**
     * Returns a view holding the given card made into this ad.
     */
    View wrapView(View view);

    /**
     * Renders the ad into the parent.
     */
    void showAdv(Context context, ViewGroup parent);

    void registerViewForInteraction(View view);

    View getAdView();
}
