/*
 * Stand-in for AgentWeb's PreAgentWeb (the library is not served): an AgentWeb built and shown,
 * waiting for its first URL.
 */
package com.just.agentweb;

public class PreAgentWeb {

    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null && !url.isEmpty()) {
            agentWeb.getWebCreator().getWebView().loadUrl(url);
            agentWeb.loadStarted();
        }
        return agentWeb;
    }
}
