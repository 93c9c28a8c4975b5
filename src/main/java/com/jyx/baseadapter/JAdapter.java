package com.jyx.baseadapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/** ListView adapter over a list; subclasses build the rows in getView. */
public abstract class JAdapter extends BaseAdapter {

    protected Activity activity;
    protected List data;

    public void setdata(List data) {
        this.data = data;
    }

    public List getdata() {
        return data;
    }

    public void setactivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
