// Stand-in for TextBannerView's click listener (com.superluo.textbannerlibrary, not served):
// the one interface the app's own TextBannerView takes.
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
