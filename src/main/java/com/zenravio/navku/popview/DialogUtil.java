/*
 * Keeps one shared CustomProgressDialog in a static field, so any caller can show, relabel, make
 * cancellable or hide the same loading indicator.
 */
package com.zenravio.navku.popview;

import android.content.Context;

public class DialogUtil {
    private static CustomProgressDialog mDialog;

    //显示加载
    public static void showLoading(Context mContext) {
        // A hidden or absent dialog is replaced, so each new show binds to the latest caller's
        // Context.
        if(mDialog==null || !mDialog.isShowing()){
            mDialog = new CustomProgressDialog(mContext, "加载中...");
        }

        mDialog.show();
    }

    public static void showLoading(Context mContext,Object msg) {
       if(mDialog!=null && mDialog.isShowing()){
           mDialog.setMsgView(msg);
       }else{
           mDialog = new CustomProgressDialog(mContext, msg);
       }

        mDialog.show();
    }

    //取消弹窗
    public static void dimiss() {
        // The reference is kept after dismiss, so autoCancle still reaches the hidden dialog.
        if (mDialog != null){
            mDialog.dismiss();
        }

    }

    public static void autoCancle(boolean cancel) {
        if (mDialog != null){
            mDialog.setCancel(cancel);
        }
    }
}
