/*
 * Tracks whether a Fragment is really visible by merging its resume state, hidden flag,
 * user-visible hint and parent visibility. It turns each change into onVisible, onInvisible and a
 * one-time onLazyLoad. The host forwards its lifecycle calls to the public methods here, and every
 * change ends in dispatchVisibility, which also passes the state on to eligible children. Until
 * the first lazy load, a show is posted through DelayedShowTask instead of being dispatched at
 * once.
 */
package com.galdenix.android.utils.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Fragment {@link Fragment} 可见状态显示委托
 * <p>
 * 1.提供聚合子fragment的可见方式
 * 2.提供Hidden状态和系统状态merge的显示控制
 * 3.提供惰性加载控制lazyLoad,即不会出现初始化load
 * 4.ResumeState控制单个Fragment的可见和不可见回调
 * 5.VisibleHintState控制并分发显示逻辑，支持父子间关系
 * 6.提供基于委托扩展的可见性方法
 */

public class VisibleDelegate {
    /**
     * 标志是否可见
     */
    private boolean visible;
    /**
     * 为false时本次跳过向子fragment分发可见状态
     */
    private boolean skipDispatch = true;
    /**
     * 标志是否惰性加载有效，防止重复的lazyLoad。
     * 显示时调用一次onLazyLoad后即看作已加载过，
     * 直到onDestroyView之前不会再次调用onLazyLoad()
     */
    private boolean lazyPending = true;
    /**
     * 标志兼容使用FragmentPagerAdapter（tag以android:switcher:开头）时的首次初始化
     */
    private boolean compatReplace = true;
    /**
     * Fragment Visibility改变回调
     */
    private VisibilityCallback callback;
    /**
     * 保存的状态
     */
    private Bundle savedState;
    /**
     * 标志离开（onPause）时是否已处于不可见状态
     */
    private boolean invisibleWhenLeave;
    private Fragment fragment;
    /**
     * 主线程Handler
     */
    private static Handler mHandler;

    public VisibleDelegate(VisibilityCallback callback) {
        this.callback = callback;
        // The callback must itself be a Fragment, or this cast throws ClassCastException.
        fragment = (Fragment) callback;
    }

    /**
     * 父fragment隐藏
     */
    private boolean isParentHidden() {
        // A parent fragment that does not implement VisibilityCallback is not treated as hidden.
        Fragment parentFragment = fragment.getParentFragment();
        return parentFragment instanceof VisibilityCallback && !((VisibilityCallback) parentFragment).isDelegateVisible();
    }

    /**
     * Fragment显示
     */
    private boolean isFragmentVisible(Fragment f) {
        return !f.isHidden() && f.getUserVisibleHint();
    }

    /**
     * 获取Handler
     */
    private Handler getHandler() {
        // One Handler is shared by every delegate and is bound to the main looper, so posted shows
        // run on the UI thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    private void dispatchToChildren(boolean visible) {
        // onActivityCreated, onPause and onResume set the flag false, since child fragments
        // receive those events themselves. The flag skips one dispatch to the children and then
        // re-arms itself.
        if (!skipDispatch) {
            skipDispatch = true;
        } else {
            if (ensureAdded()) {
                return;
            }
            List<Fragment> childFragments = FragmentManagerUtils.getFragments(fragment.getChildFragmentManager());
            if (childFragments != null) {
                // Only children that implement VisibilityCallback, are not hidden and have a true
                // hint are told. For example, an off-screen pager page with hint false stays
                // invisible when its parent shows. Each child recurses into its own children.
                for (Fragment childFragment : childFragments) {
                    if ((childFragment instanceof VisibilityCallback)
                            && !childFragment.isHidden() && childFragment.getUserVisibleHint()) {
                        ((VisibilityCallback) (childFragment)).getVisibleDelegate().dispatchVisibility(visible);
                    }
                }
            }
        }
    }

    /**
     * 本View没有展示不能分发展示状态给CallBack接口
     */
    final void dispatchVisibility(boolean visible) {
        // A show is refused while a VisibilityCallback parent reports itself invisible, whereas a
        // hide always goes through.
        if (visible && isParentHidden()) {
            return;
        }
        if (this.visible == visible) {
            skipDispatch = true;
            return;
        }
        this.visible = visible;
        if (visible) {
            if (ensureAdded()) {
                return;
            }
            // On show, the fragment is told first, then lazy-loaded once with the saved state, and
            // the children come last. On hide, the children go first and the fragment last.
            callback.onVisible();
            if (lazyPending) {
                lazyPending = false;
                callback.onLazyLoad(savedState);
            }
            dispatchToChildren(true);
        } else {
            dispatchToChildren(false);
            callback.onInvisible();
        }
    }

    /**
     * 判断Fragment是否已经Added，未添加时还原visible
     */
    private boolean ensureAdded() {
        if (!fragment.isAdded()) {
            // Undoes the assignment dispatchVisibility just made, so a fragment that is not added
            // keeps its previous state. Returning true tells the caller to stop.
            visible = !visible;
            return true;
        }
        return false;
    }

    /**
     * 首次加载前只异步分发可见，之后直接分发
     */
    private void postOrDispatch(boolean visible) {
        // While the lazy load is pending, a hide is dropped and a show is posted instead of run
        // now. After the lazy load, both are dispatched immediately.
        if (lazyPending) {
            if (!visible) {
                return;
            }
            postDelayedShow();
        } else {
            dispatchVisibility(visible);
        }
    }

    private void postDelayedShow() {
        getHandler().post(new DelayedShowTask(this));
    }

    /**
     * 当前是否可见
     *
     * @return {@link Fragment} 是否可见
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * {@link Fragment#onActivityCreated(Bundle)}
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // On later calls, a fragment whose tag starts with this prefix returns here, so only the
        // first call, made while compatReplace is true, goes on.
        if (!compatReplace
                && fragment.getTag() != null
                && fragment.getTag().startsWith("android:switcher:")) {
            return;
        }
        if (compatReplace) {
            compatReplace = false;
        }
        // Shows only if the fragment was not invisible when it left, is not hidden and has a true
        // hint, and its parent, if any, is not hidden and has a true hint.
        if (!invisibleWhenLeave
                && !fragment.isHidden()
                && fragment.getUserVisibleHint()
                && (((fragment.getParentFragment() != null
                && isFragmentVisible(fragment.getParentFragment()))
                || (fragment.getParentFragment() == null)))) {
            skipDispatch = false;
            postOrDispatch(true);
        }
    }

    /**
     * {@link Fragment#onCreate(Bundle)}
     *
     * @param savedInstanceState savedInstanceState
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
            invisibleWhenLeave = savedInstanceState
                    .getBoolean("visible_delegate_invisible_when_leave");
            compatReplace = savedInstanceState
                    .getBoolean("visible_delegate_compat_replace");
        }
    }

    /**
     * {@link Fragment#onDestroyView()}
     */
    public void onDestroyView() {
        // The next show will be posted again, and onResume will not show anything until a lazy
        // load has run.
        lazyPending = true;
    }

    /**
     * {@link Fragment#onHiddenChanged(boolean)}
     *
     * @param hidden true ： hide
     */
    public void onHiddenChanged(boolean hidden) {
        // When unhidden while not resumed, nothing is shown now, but clearing the flag lets
        // onResume show the fragment later.
        if (!hidden && !fragment.isResumed()) {
            invisibleWhenLeave = false;
            return;
        }
        if (hidden) {
            postOrDispatch(false);
        } else {
            postDelayedShow();
        }
    }

    /**
     * {@link Fragment#onPause()}
     */
    public void onPause() {
        // Hides only when visible and the fragment itself is not hidden and has a true hint.
        // Otherwise it records that the fragment was already invisible, which stops onResume and
        // onActivityCreated from showing it on return.
        if (visible && isFragmentVisible(fragment)) {
            skipDispatch = false;
            invisibleWhenLeave = false;
            dispatchVisibility(false);
        } else {
            invisibleWhenLeave = true;
        }
    }

    /**
     * {@link Fragment#onResume()}
     */
    public void onResume() {
        // Resume re-shows only after a lazy load has run, and only if the fragment was visible
        // when it left and is still not hidden with a true hint.
        if (!lazyPending
                && !visible
                && !invisibleWhenLeave
                && isFragmentVisible(fragment)) {
            skipDispatch = false;
            dispatchVisibility(true);
        }
    }

    /**
     * 保存实例状态
     *
     * @param bundle 要保存的状态
     */
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("visible_delegate_invisible_when_leave", invisibleWhenLeave);
        bundle.putBoolean("visible_delegate_compat_replace", compatReplace);
    }

    /**
     * {@link Fragment#setUserVisibleHint(boolean)}
     *
     * @param isVisibleToUser true: 可见
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Acts when resumed, or when a true hint arrives before the fragment is added. In that
        // case the show is posted while the lazy load is pending, and dispatchVisibility drops it
        // if the fragment is still not added when it runs.
        if (fragment.isResumed()
                || (!fragment.isAdded() && isVisibleToUser)) {
            if (!visible && isVisibleToUser) {
                postOrDispatch(true);
            } else if (visible && !isVisibleToUser) {
                dispatchVisibility(false);
            }
        }
    }
}
