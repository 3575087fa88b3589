/*
 * Single callback a fragment host sets to learn when its page has loaded.
 */
package com.weldevan.websdk;

/**
 * JSWebviewFragment 页面加载完成的回调
 */
public interface JSWebViewListener {
    void onPageFinish();
}
