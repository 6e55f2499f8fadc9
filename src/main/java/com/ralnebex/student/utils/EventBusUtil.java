package com.ralnebex.student.utils;

/**
 * EventBus event for the home page: 273 saves the subjects in msgStr for the new passport, 274
 * reloads the page.
 */
public class EventBusUtil {

    private int msgWhat;
    private String msgStr;

    public EventBusUtil(int msgWhat, String msgStr) {
        this.msgWhat = msgWhat;
        this.msgStr = msgStr;
    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public String getMsgStr() {
        return msgStr;
    }
}
