/*
 * Wires PopBubbleView's eight menu views to its onViewClicked handler and undoes that wiring on
 * unbind. The constructor looks up each view by id in the inflated layout, keeps it in a field,
 * and attaches a debouncing click listener that forwards the clicked view. unbind clears the
 * target and removes every listener, so the menu views no longer call back into the popup.
 */
package com.zenravio.navku.editVideo.view;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class PopBubbleView_ViewBinding implements Unbinder {
    private PopBubbleView target;
    @UiThread
    public PopBubbleView_ViewBinding(final PopBubbleView target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws IllegalStateException when the id is missing from the layout,
        // naming the onViewClicked method in the message, so every stored field is non-null after
        // construction.
        view = Utils.findRequiredView(source, R.id.menu_item_one, "method 'onViewClicked'");
        menuItemOne = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
        // clicks after the previous one, so a quick double tap delivers a single selection.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_item_two, "method 'onViewClicked'");
        menuItemTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_item_three, "method 'onViewClicked'");
        menuItemThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_item_four, "method 'onViewClicked'");
        menuItemFour = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_item_five, "method 'onViewClicked'");
        menuItemFive =view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_item_six, "method 'onViewClicked'");
        menuItemSix = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_item_seven, "method 'onViewClicked'");
        menuItemSeven = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_item_eight, "method 'onViewClicked'");
        menuItemEight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Kept so unbind can detach listeners from the same views the constructor attached them to.
     */
    private View menuItemOne;
    private View menuItemTwo;
    private View menuItemThree;
    private View menuItemFour;
    private View menuItemFive;
    private View menuItemSix;
    private View menuItemSeven;
    private View menuItemEight;

    /**
     * Expects a completed constructor. It removes all eight click listeners and nulls the
     * references, so this binding no longer holds the popup or its views.
     */
    @Override
    public void unbind() {
        this.target = null;
        menuItemOne.setOnClickListener(null);
        menuItemOne = null;
        menuItemTwo.setOnClickListener(null);
        menuItemTwo = null;
        menuItemThree.setOnClickListener(null);
        menuItemThree = null;

        menuItemFour.setOnClickListener(null);
        menuItemFour = null;
        menuItemFive.setOnClickListener(null);
        menuItemFive = null;
        menuItemSix.setOnClickListener(null);
        menuItemSix = null;
        menuItemSeven.setOnClickListener(null);
        menuItemSeven = null;
        menuItemEight.setOnClickListener(null);
        menuItemEight = null;

    }
}
