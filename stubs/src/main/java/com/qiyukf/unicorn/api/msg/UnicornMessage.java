// Stand-in for a Qiyu customer-service chat message: a picture or video file sent into a session.
package com.qiyukf.unicorn.api.msg;

import java.io.File;

public class UnicornMessage {

    public final String sessionId;
    public final File file;
    public final String displayName;

    UnicornMessage(String sessionId, File file, String displayName) {
        this.sessionId = sessionId;
        this.file = file;
        this.displayName = displayName;
    }
}
