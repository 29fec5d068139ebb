// Stand-in for Mob's SMS SDK: receives the outcome of a code request or check.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
