// Stand-in for the Qiyu customer-service SDK's message builder. The session is the staff group of the chat opened last.
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;

public class UnicornMessageBuilder {

    public static String getSessionId() {
        return Unicorn.session == null ? null : String.valueOf(Unicorn.session.groupId);
    }

    public static UnicornMessage buildImageMessage(String sessionId, File file, String displayName) {
        return new UnicornMessage(sessionId, file, displayName);
    }

    public static UnicornMessage buildVideoMessage(File file, long duration, int width, int height, String displayName) {
        return new UnicornMessage(getSessionId(), file, displayName);
    }
}
