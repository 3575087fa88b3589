/*
 * Stand-in for FlowLayout's TagFlowLayout (com.zhy:flowlayout-lib, not served): a FlowLayout of
 * the adapter's tags, each in a checkable TagView. A tap selects a tag (the adapter's onSelected
 * is called) or deselects a selected one, and the OnSelectListener gets the selected positions;
 * the adapter's setSelectedList decides which start selected.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * No selection limit applies, as the library's max_select attribute is not read, and the selected
 * positions are not saved with the instance state as the library's TagFlowLayout does.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter mTagAdapter;
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    @Override
    public void onChanged() {
        mSelectedView.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        Set<Integer> preChecked = mTagAdapter.getPreCheckedList();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            TagView tagViewContainer = new TagView(getContext());
            ViewGroup.LayoutParams tagLp = tagView.getLayoutParams();
            MarginLayoutParams lp = tagLp instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) tagLp)
                    : tagLp != null ? new MarginLayoutParams(tagLp)
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tagView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (lp.width == LayoutParams.MATCH_PARENT || lp.width == LayoutParams.WRAP_CONTENT) {
                tagView.getLayoutParams().width = lp.width;
            }
            if (lp.height == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.WRAP_CONTENT) {
                tagView.getLayoutParams().height = lp.height;
            }
            tagView.setDuplicateParentStateEnabled(true);
            tagViewContainer.addView(tagView);
            addView(tagViewContainer, lp);
            if (preChecked.contains(i)) {
                setChildChecked(i, tagViewContainer);
            }
            final int position = i;
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagView child = (TagView) v;
                    if (child.isChecked()) {
                        // Deselecting calls nothing on the adapter here, where the library's
                        // TagFlowLayout calls its unSelected.
                        child.setChecked(false);
                        mSelectedView.remove(position);
                    } else {
                        setChildChecked(position, child);
                    }
                    if (mOnSelectListener != null) {
                        mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
                    }
                }
            });
        }
    }

    private void setChildChecked(int position, TagView view) {
        view.setChecked(true);
        mSelectedView.add(position);
        mTagAdapter.onSelected(position, view.getTagView());
    }
}
