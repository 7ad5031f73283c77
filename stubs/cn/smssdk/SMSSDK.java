// Stand-in for MobSMS (cn.smssdk.SMSSDK): a sign-in service, so a plain stand-in. No SMS is sent;
// asking for a code reports at once to every registered handler that it was sent.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Country and phone are ignored and no SMS is sent; the handlers run on the caller's thread
     * before this returns.
     */
    public static void getVerificationCode(String country, String phone) {
        for (EventHandler handler : new ArrayList<>(handlers)) {
            handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
        }
    }
}
