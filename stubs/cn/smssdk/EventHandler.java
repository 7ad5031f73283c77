// Stand-in for MobSMS (cn.smssdk.EventHandler): receives the results of SMSSDK's requests.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
