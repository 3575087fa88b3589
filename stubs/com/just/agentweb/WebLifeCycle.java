/*
 * Stand-in for AgentWeb's WebLifeCycle (the library is not served): ends the WebView an AgentWeb
 * shows with its host's lifecycle.
 */
package com.just.agentweb;

public interface WebLifeCycle {

    void onDestroy();
}
