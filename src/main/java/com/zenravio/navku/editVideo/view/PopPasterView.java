/*
 * Shows a four-column grid of four sticker drawables in a bottom popup over an Activity's window
 * and reports the tapped sticker to a PasterChosenListener. init inflates the layout, binds the
 * RecyclerView, configures the popup, and fills the grid through a PasterAdapter that calls back
 * into onPasterSelected. That callback forwards groupIndex and pos and then closes the popup.
 * Opening dims the window to 0.7 alpha, and any dismiss restores it to 1.0 through
 * PopPasterDismissListener.
 */
package com.zenravio.navku.editVideo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenravio.navku.R;
import com.zenravio.navku.editVideo.adpaters.PasterAdapter;

public class PopPasterView implements PasterAdapter.PasterSelectListener {
    private Context context;
    @SuppressWarnings("unused")
    private String tag = PopPasterView.class.getSimpleName();
    PasterChosenListener listener;
    private PopupWindow popupWindow;
    private View contentView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Static and public, so every PopPasterView shares this array and other classes can read it
     * without an instance.
     */
    public static int[] pasterIds = new int[]{R.drawable.paster_1, R.drawable.paster_2, R.drawable.paster_3, R.drawable.paster_4};

    public PopPasterView(Context context) {
        this.context = context;
        init();
    }


    private void initRecyclerView(){
        PasterAdapter adapter = new PasterAdapter(context, pasterIds);
        adapter.setPasterSelectListener(this);
        recyclerView.setAdapter(adapter);
        // Four spans with the four drawables gives exactly one row; a fifth entry in pasterIds
        // would wrap onto a second row.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void onPasterSelected(int groupIndex, int pos) {
        listener.onPasterChosen(groupIndex, pos);
        dismissPopup();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.getId();
        }
    };


    /**
     * Throws ClassCastException unless context is an Activity, because the alpha is set on that
     * Activity's window.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        attributes.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(attributes);
    }

    class PopPasterDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Rebuilding is allowed: any existing popup is dismissed first, then the layout is reinflated,
     * rebound, and given a fresh adapter by initRecyclerView. initRecyclerView must run after
     * ButterKnife.bind so that recyclerView is already set.
     */
    public void init() {
        if (contentView != null) {
            popupWindow.dismiss();
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_paster_layout, null);
        ButterKnife.bind(this, contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopPasterDismissListener());
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        initRecyclerView();
    }

    /**
     * Opens the grid at the bottom of the parent's window and dims the window behind it.
     */
    public void show(View parent) {
        setWindowAlpha(0.7f);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setOnPasterChosenListener(PasterChosenListener listener) {
        this.listener = listener;
    }

    public interface PasterChosenListener {
        void onPasterChosen(int groupIndex, int pos);
    }

    /**
     * Judge whether it is visible.
     */
    public void checkShowing() {
        if (null != popupWindow) {
            popupWindow.isShowing();
        }
    }

}
