/*
 * Gives each activity its own EventBus rather than the shared default bus, and lets the activity
 * decide which of its fragments subscribe to it. A fragment is registered only if it implements
 * IEventContract, and realPost delivers events only to the fragments registered on that bus. When
 * the activity is destroyed, it unregisters every fragment its support fragment manager still
 * holds.
 */
package us.renbenix.icecream.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import us.renbenix.common.BaseActivity;
import us.renbenix.common.event.IEventContract;
import us.renbenix.common.event.IEventPoster;

/**
 *
 * 带事件分发的Activity
 *<p/>
 * Fragment的事件注册和反注册由作为容器的Activity来协调
 *<p/>
 */
public abstract class AbstractEventPosterActivity extends BaseActivity implements IEventPoster {

    private EventBus mRealEventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus is created once, in onCreate; before that, realPost and registerEventIfNeeded do
        // nothing.
        if (mRealEventBus == null) {
            mRealEventBus = new EventBus();
        }
    }

    /**
     * 最终事件降落点和发送原点
     *
     * @param event 任意消息对象
     */
    protected final void realPost(Object event) {
        if (mRealEventBus == null) {
            return;
        }
        mRealEventBus.post(event);
    }

    /**
     * 事件注册前做一次类型检查
     * @param fragment
     */
    public final void registerEventIfNeeded(Fragment fragment) {
        if (mRealEventBus == null) {
            return;
        }
        // The isRegistered check stops a fragment from being registered twice; EventBus throws if
        // the same subscriber registers again.
        if (fragment instanceof IEventContract && !mRealEventBus.isRegistered(fragment)) {
            mRealEventBus.register(fragment);
        }
    }

    /**
     * 事件反注册前做一次类型检查
     * @param fragment
     */
    public final void unRegisterEventIfNeeded(Fragment fragment) {
        if (fragment instanceof IEventContract && mRealEventBus.isRegistered(fragment)) {
            mRealEventBus.unregister(fragment);
        }
    }

    @Override
    protected void onDestroy() {

        // Unregistering comes before super.onDestroy(), while the fragment manager still lists the
        // fragments.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            unRegisterEventIfNeeded(fragment);
        }

        super.onDestroy();
    }
}
