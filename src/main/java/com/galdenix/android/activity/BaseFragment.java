/*
 * Abstract support-library Fragment that hands every lifecycle and visibility event to its own
 * VisibleDelegate and holds the host Activity between attach and detach. Each lifecycle override
 * calls super first and then the delegate, so the delegate always sees the Fragment's own state
 * already updated. Subclasses fill in empty hooks: onInit from the constructor, readArguments from
 * onCreate, the VisibilityCallback methods onVisible, onInvisible and onLazyLoad, and the input
 * hooks onClick, shouldIntercept and onBackPressed2.
 */
package com.galdenix.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galdenix.android.utils.fragment.FragmentManagerUtils;
import com.galdenix.android.utils.fragment.VisibilityCallback;
import com.galdenix.android.utils.fragment.VisibleDelegate;

public abstract class BaseFragment
        extends Fragment
        implements View.OnClickListener, FragmentManagerUtils.FragmentCallbacks, VisibilityCallback {
    private Activity mActivity;
    /**
     * The field initializer runs before the constructor body, so the delegate already exists when
     * onInit is called and before any lifecycle callback.
     */
    private VisibleDelegate fragmentDelegate = new VisibleDelegate(this);

    public BaseFragment() {
        // onInit runs inside the constructor, before onAttach, so getHostActivity is null and
        // there are no arguments yet. Subclass fields with initializers are still unset at this
        // point, because they run after this super constructor.
        onInit();
    }

    @Override
    public boolean isDelegateVisible() {
        return getVisibleDelegate().isVisible();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public VisibleDelegate getVisibleDelegate() {
        return fragmentDelegate;
    }

    public Activity getHostActivity() {
        return mActivity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getVisibleDelegate().onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an Activity context. Attaching to any other Context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getVisibleDelegate().onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // readArguments runs only when arguments were set, and only after the delegate's
            // onCreate has seen the saved state.
            readArguments(arguments);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getVisibleDelegate().onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so getHostActivity returns null outside the attach–detach window and
        // a detached fragment holds no Activity reference.
        mActivity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getVisibleDelegate().onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        getVisibleDelegate().onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        getVisibleDelegate().onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        getVisibleDelegate().onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getVisibleDelegate().setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onLazyLoad(@Nullable Bundle savedInstanceState) {

    }

    protected void readArguments(@NonNull Bundle arguments) {
    }


    @Override
    public void onInvisible() {

    }

    @Override
    public boolean shouldIntercept() {
        return false;
    }

    @Override
    public boolean onBackPressed2() {
        return false;
    }

    protected void onInit() {

    }


}
