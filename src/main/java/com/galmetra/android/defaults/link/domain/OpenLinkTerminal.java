package com.galmetra.android.defaults.link.domain;

import java.io.Serializable;

/**
 * A video-link terminal: its name and call state ("idle", "offline", or in a call). As a query
 * condition, searchType says which terminals are asked for ("USER": the user's).
 */
public class OpenLinkTerminal implements Serializable {
    private String terminalName;
    private String callState;
    private String searchType;

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getCallState() {
        return callState;
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
