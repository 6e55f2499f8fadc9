// Stand-in for the Qiyu customer-service SDK's message sender: no chat service is reached; sent messages are kept in SENT.
package com.qiyukf.unicorn.api.msg;

import java.util.ArrayList;
import java.util.List;

public class MessageService {

    public static final List<UnicornMessage> SENT = new ArrayList<>();

    public static void sendMessage(UnicornMessage message) {
        SENT.add(message);
    }
}
