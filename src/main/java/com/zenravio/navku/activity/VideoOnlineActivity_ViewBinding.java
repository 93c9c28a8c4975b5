/*
 * Binds only VideoOnlineActivity's publish button and fails if preview_next_view is missing or is
 * not a Button. The activity finds its other views itself.
 */
package com.zenravio.navku.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class VideoOnlineActivity_ViewBinding implements Unbinder {
    private VideoOnlineActivity target;

    @UiThread
    public VideoOnlineActivity_ViewBinding(VideoOnlineActivity target, View source) {
        this.target = target;

        target.nextPublishView = Utils.findRequiredViewAsType(source, R.id.preview_next_view, "field 'nextPublishView'", Button.class);
    }

    @Override
    public void unbind() {
        // Only the target reference is cleared, and nextPublishView stays assigned.
        target = null;
    }
}
