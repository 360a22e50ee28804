/*
 * Pairs the settings screen's view and presenter. The view receives its presenter, shows and hides
 * the screen, and sets each row's value and visibility. The presenter fills the rows and handles
 * each toggle, the two feedback routes and back.
 */
package us.renbenix.icecream.camera.settings;

import android.content.Context;

import us.renbenix.icecream.camera.ui.MoreSettingView;

/**
 * The settings screen: the fragment shows the rows, the presenter reads and switches the settings.
 */
public interface SettingMvpContract {

    interface View {
        void setPresenter(Presenter presenter);

        void show();

        void hide();

        void setMoreSettingValue(MoreSettingView.Item item, Object value);

        void setMoreSettingVisibility(MoreSettingView.Item item, boolean visible);
    }

    interface Presenter {
        void initMoreSettingView();

        void switchAutoMirror();

        void switchLivePreview();

        void switchShutterSound();

        void switchWatermark();

        void switchChargingLock();

        void feedbackEmail(Context context);

        void feedbackStore(Context context);

        void back();
    }
}
