/*
 * Stand-in for TagCloudView's TagsAdapter (com.moxun:tagcloudlib, not served): the tags of a
 * TagCloudView, their popularity (more popular tags are drawn larger), and the hook told each
 * tag's colour and depth as the cloud turns.
 */
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class TagsAdapter {

    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);

    public abstract Object getItem(int position);

    public abstract int getPopularity(int position);

    /**
     * themeColor blends from the cloud's dark colour at the back to its light colour at the
     * front; alpha is the tag's nearness, 0 at the back of the sphere and 1 at the front.
     */
    public abstract void onThemeColorChanged(View view, int themeColor, float alpha);
}
