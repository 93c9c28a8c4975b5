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
import com.zenravio.navku.dialog.LoadingDialog;

import e.a.i;
import e.a.j;
import e.a.k;
import e.a.m;
import e.a.s.e_2;

import java.util.concurrent.TimeUnit;

/**
 * Template for screens. onCreate calls initBeforeLayout, setContentView(getLayoutId()),
 * ButterKnife.bind and initViews, strictly in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    LoadingDialog loadingDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any content view exists, so overrides must not look up views here.
        initBeforeLayout();
        setContentView(getLayoutId());
        // Binding must follow setContentView so the bound views exist, and must precede initViews
        // so they are set when it runs.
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
        LinearLayout statement_id = adView.findViewById(R.id.ad_ll);
        NativeAdLoader loader = new NativeAdLoader();
        loader.showNativeAd(statement_id,this,"YOUR_AD_SLOT_ID");
        return adView;
    }
    /**
     * Any open loading dialog is dismissed before a new one replaces it, so only the latest one is
     * tracked.
     */
    public void showLoading(){
        if( null != loadingDialog){
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this,"");
        loadingDialog.show();
    }
    public View createEmptyView(String s) {
        return getLayoutInflater().inflate(R.layout.layout_ad, null);

    }
    public void setDebouncedClickListener(View view,OnViewClickListener listener){
        // Each emitted item calls the listener with the original view. Errors and completion are
        // ignored.
        m<Object> mObserver = new m<Object>() {
            @Override
            public void onSubscribe(e.a.q.b_2 disposable) {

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
        d.e.a.b.a_2.a(view).j(1L, TimeUnit.SECONDS).a(mObserver);
    }
    /**
     * Emits result once, then completes. The callback runs only if it is non-null.
     */
    public static void subscribeOnMainThread(Object result,ResultCallback rxCallback){
        i.c(new k<Object>() {
            @Override
            public void subscribe(j<Object> emitter) {
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).i(e.a.w.a_2.c())
                .d(e.a.p.c.a_2.a())
                .f(new e_2<Object>() {
            @Override
            public void accept(Object result) {
                if (rxCallback != null) {
                    rxCallback.onResult(result);
                }
            }
        }, e.a.t.b.a_2.a(), new e.a.s.a_2() {
            @Override
            public void run() {
            }
        });
    }
}
