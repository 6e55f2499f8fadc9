// Stand-in for the JVerification (one-key sign-in) SDK's result callback: code 6000 carries a login token.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {

    void onResult(int code, String content, String operator);
}
