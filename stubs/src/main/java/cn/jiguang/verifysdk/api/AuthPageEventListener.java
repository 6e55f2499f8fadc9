// Stand-in for the JVerification (one-key sign-in) SDK's auth-page event callback; the stand-in shows no auth page.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {

    void onEvent(int cmd, String msg);
}
