/*
 * Holds a text box for a drift bottle message, with a counter label that a TextWatcher rewrites as
 * the text changes. getContent exposes the typed text.
 */
package com.ralmero.yr.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.yr.R;

public class TextDriftBottleFragment extends BaseFragment {

    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.tv_statistics)
    public TextView tvStatistics;


    public static TextDriftBottleFragment newInstance() {
        Bundle args = new Bundle();
        TextDriftBottleFragment fragment = new TextDriftBottleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onInitView() {
        etContent.addTextChangedListener(new TextWatcher() {
            // Set in beforeTextChanged from the sequence passed in, then measured in onTextChanged
            // for the counter.
            public CharSequence s;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                s=charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Formats the measured length against 30; for example, a length of 12 shows
                // "12/30".
                tvStatistics.setText(String.format("%d/30",s.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onInitLazyData() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_text_drift_bottle;
    }


    /**
     * Returns an empty string instead of failing when the text box is not bound.
     */
    public String getContent(){
        if (null!=etContent){
            return etContent.getText().toString();
        }
return "";
    }
}
