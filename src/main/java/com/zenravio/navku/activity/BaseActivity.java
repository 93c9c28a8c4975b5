/*
 * Base for this app's screens: onCreate runs a fixed template of initBeforeLayout, setContentView
 * with getLayoutId, ButterKnife binding and initViews, and subclasses fill in those steps. It also
 * tracks one loading dialog and builds native-ad banner views. It offers a click listener that
 * fires at most once per second and a helper that hands a value to the main thread.
 */
package com.zenravio.navku.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.zenravio.navku.R;
import com.zenravio.navku.ads.NativeAdLoader;
import com.zenravio.navku.callback.OnViewClickListener;
import com.zenravio.navku.callback.ResultCallback;
import com.zenravio.navku.popview.CustomProgressDialog;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * At most one loading dialog is tracked: showLoading replaces it and dismissLoading closes it
     * if there is one.
     */
    CustomProgressDialog loadingDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout exists, so subclasses must not look up views here;
        // ButterKnife.bind needs the content view set first, and initViews runs last so bound
        // fields are ready.
        initBeforeLayout();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }
    public abstract int getLayoutId();
    public abstract void initBeforeLayout();
    public abstract void initViews();
    public void dismissLoading(){
        if(null!= loadingDialog){
            loadingDialog.dismiss();
        }
    }
    public View createBannerView(){
        View adView =  getLayoutInflater().inflate(R.layout.layout_ad, null);
        LinearLayout adLayout = adView.findViewById(R.id.ad_ll);
        NativeAdLoader loader = new NativeAdLoader();
        // The ad is loaded into the ad_ll container of the inflated banner; the caller attaches
        // the returned view.
        loader.showNativeAd(adLayout,this,"YOUR_AD_SLOT_ID");
        return adView;
    }
    public void showLoading(){
        // Dismissing the previous dialog first keeps repeated calls from stacking spinners that
        // could no longer be closed.
        if( null != loadingDialog){
            loadingDialog.dismiss();
        }
        loadingDialog = new CustomProgressDialog(this,"");
        loadingDialog.show();
    }
    public View createEmptyView(String s) {
        return getLayoutInflater().inflate(R.layout.layout_ad, null);

    }
    public void setDebouncedClickListener(View view,OnViewClickListener listener){
        Observer<Object> mObserver = new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {
                listener.onViewClick(view);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // throttleFirst passes the first click and drops any others within the next second; taps
        // at 0 ms, 400 ms and 1200 ms call the listener at 0 and 1200 ms.
        RxView.clicks(view).throttleFirst(1L, TimeUnit.SECONDS).subscribe(mObserver);
    }
    /**
     * Emits result on an io thread and delivers it on the main thread, skipping a null callback.
     * Errors go to the empty consumer, and RxJava 2 rejects null items, so a null result never
     * reaches the callback.
     */
    public static void subscribeOnMainThread(Object result,ResultCallback rxCallback){
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object result) {
                if (rxCallback != null) {
                    rxCallback.onResult(result);
                }
            }
        }, Functions.emptyConsumer(), new Action() {
            @Override
            public void run() {
            }
        });
    }
}
