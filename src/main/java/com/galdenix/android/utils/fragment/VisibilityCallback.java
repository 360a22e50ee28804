package com.galdenix.android.utils.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Fragment可见状态回调
 *
 */

public interface VisibilityCallback {

    /**
     * isVisible
     *
     * @return 是否可见
     */
    boolean isDelegateVisible();

    /**
     * 获取{@link VisibleDelegate}
     *
     * @return {@link VisibleDelegate}
     */
    VisibleDelegate getVisibleDelegate();

    /**
     * 第一次可见回调
     */
    void onLazyLoad(@Nullable Bundle savedInstanceState);

    /**
     * 可见回调
     */
    void onVisible();

    /**
     * 不可见回调
     */
    void onInvisible();
}
