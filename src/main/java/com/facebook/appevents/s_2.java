package com.facebook.appevents;

import app.chat.ChatManager;
import app.conversation.ChatInfo;
import app.request.UserReportRequest;

/**
 * The app's jobs with two texts, by kind: 1 reports the current chat partner for a reason, with a
 * partner frame (Base64 JPEG) when one was taken. The chat is read when the job is made, as the
 * chat may end before it runs.
 */
public final class s_2 implements Runnable {

    private final String first;
    private final String second;
    private final int kind;
    private final ChatInfo chatInfo;

    public s_2(String first, String second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        // The session is read on the thread that creates the job; a later chat change does not
        // affect this report.
        this.chatInfo = ChatManager.getInstance().session;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                UserReportRequest request = new UserReportRequest();
                request.reason = first;
                // Null when no frame was taken.
                request.screenshot = second;
                // With no chat when the job was made, the report is still sent, without chat or
                // partner identifiers.
                if (chatInfo != null) {
                    request.chatIdentifier = chatInfo.chatIdentifier;
                    request.targetUserIdentifier = chatInfo.userIdentifier;
                }
                request.send();
                break;
            default:
                throw new IllegalArgumentException("Unknown job kind " + kind);
        }
    }
}
