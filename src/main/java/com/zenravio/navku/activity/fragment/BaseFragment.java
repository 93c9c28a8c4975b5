/*
 * Base for fragments that supply a layout id, set up views in initView, and load data once in
 * lazyLoad. onCreateView inflates and ButterKnife-binds the layout only once, keeping it in
 * rootView for reuse. onViewCreated runs initView and marks the view ready. lazyLoad fires only
 * when the view exists, setUserVisibleHint has reported the page visible, and needLoad is still
 * set. onDestroyView resets these flags, so a rebuilt view loads again. It also tracks one
 * progress dialog for showLoading and hideLoading.
 */
package com.zenravio.navku.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenravio.navku.R;
import com.zenravio.navku.popview.CustomProgressDialog;

public abstract class BaseFragment  extends Fragment {
    Unbinder unbinder;
    View rootView ;
CustomProgressDialog loadingDialog;
    boolean viewCreated = false;
    boolean   visibleToUser;
    /**
     * Starts true and is cleared after the first lazyLoad; only onDestroyView sets it back.
     */
    boolean needLoad = true;


    public abstract int getLayoutId();

    public  abstract void initView();
    // Runs lazyLoad once, after the view exists and the page is visible
    private void tryLazyLoad() {
        if (viewCreated && visibleToUser&& needLoad) {
            lazyLoad();
            needLoad = false;
        }
    }
    public abstract void lazyLoad();

    public void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }
    public void showLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        this.loadingDialog = new CustomProgressDialog(getActivity(), "加载中...");
        this.loadingDialog.show();
    }

    public View createEmptyView(String text) {
        View view = getLayoutInflater().inflate( R.layout.item_empty_with_back, null);
        return view;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding runs only on first inflation, so bound fields stay valid when the same
        // rootView is handed out again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
            unbinder = ButterKnife.bind(this,rootView );
        }
        // A reused rootView can still be attached to its previous container; it has to be detached
        // first, or adding it to a new parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    public void onDestroyView() {
        super.onDestroyView();
        this.needLoad = true;
        this.viewCreated = false;
        this.visibleToUser = false;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Marked ready only after initView, so lazyLoad can rely on the views being set up.
        viewCreated = true;
        tryLazyLoad();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            tryLazyLoad();
        } else {
            visibleToUser = false;
        }
    }
}
