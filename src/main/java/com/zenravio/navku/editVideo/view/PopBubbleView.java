/*
 * Pops up an eight-item menu at the bottom of an Activity's window, dims that window while the
 * menu is open, and reports the chosen item as an index from 0 to 7. init builds the popup and has
 * ButterKnife attach click handlers to the eight menu views. show lowers the window alpha to 0.7
 * before displaying. A menu click, a touch outside and a call to dismissPopup all close the popup
 * through the same dismiss path, so PopBubbleDismissListener restores alpha to 1.0 in every case.
 * The context must be an Activity, because the dimming reads and writes that Activity's window
 * attributes.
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

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenravio.navku.R;

public class PopBubbleView {

    private Context context;
    @SuppressWarnings("unused")
    private String tag = PopBubbleView.class.getSimpleName();
    public MenuSelectListener listener;
    private PopupWindow popupWindow;
    private View contentView;

    public PopBubbleView(Context context) {
        this.context = context;
        init();
    }

    /**
     * Alpha applies to the whole Activity window, from 0 (transparent) to 1 (opaque). Casting
     * context throws ClassCastException when it is not an Activity.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        attributes.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(attributes);
    }

    class PopBubbleDismissListener implements PopupWindow.OnDismissListener {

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
     * Can be called again to rebuild: a non-null contentView means an earlier popup exists, so
     * that popup is dismissed before being replaced, which also restores the window alpha through
     * its dismiss listener.
     */
    public void init() {
        if (contentView != null) {
            popupWindow.dismiss();
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_bubble_layout, null);
        ButterKnife.bind(this, contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        // A non-null background combined with outside-touchable lets taps outside the popup and
        // the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopBubbleDismissListener());
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Opens the menu at the bottom of the parent's window and dims the window behind it.
     */
    public void show(View parent) {
        setWindowAlpha(0.7f);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setOnMenuSelectListener(MenuSelectListener listener) {
        this.listener = listener;
    }

    public interface MenuSelectListener {
        void onMenuSelected(int type);
    }

    /**
     * Judge whether it is visible.
     */
    public void checkShowing() {
        if (null != popupWindow) {
            popupWindow.isShowing();
        }
    }

    /**
     * Each of the eight items maps, in order, to an index from 0 to 7; for example,
     * menu_item_three sends 2. The listener is optional: with none set, a click only closes the
     * popup. The index is sent before dismissPopup, so the listener runs while the window is still
     * dimmed.
     */
    @OnClick({R.id.menu_item_one, R.id.menu_item_two, R.id.menu_item_three,
            R.id.menu_item_four, R.id.menu_item_five, R.id.menu_item_six,
            R.id.menu_item_seven,  R.id.menu_item_eight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menu_item_one:
                if (null != listener) {
                    listener.onMenuSelected(0);
                }
                dismissPopup();
                break;
            case R.id.menu_item_two:
                if (null != listener) {
                    listener.onMenuSelected(1);
                }
                dismissPopup();
                break;
            case R.id.menu_item_three:
                if (null != listener) {
                    listener.onMenuSelected(2);
                }
                dismissPopup();
                break;
            case R.id.menu_item_four:
                if (null != listener) {
                    listener.onMenuSelected(3);
                }
                dismissPopup();
                break;
            case R.id.menu_item_five:
                if (null != listener) {
                    listener.onMenuSelected(4);
                }
                dismissPopup();
                break;
            case R.id.menu_item_six:
                if (null != listener) {
                    listener.onMenuSelected(5);
                }
                dismissPopup();
                break;
            case R.id.menu_item_seven:
                if (null != listener) {
                    listener.onMenuSelected(6);
                }
                dismissPopup();
                break;

            case R.id.menu_item_eight:
                if (null != listener) {
                    listener.onMenuSelected(7);
                }
                dismissPopup();
                break;
            default:
                break;
        }
    }

}
