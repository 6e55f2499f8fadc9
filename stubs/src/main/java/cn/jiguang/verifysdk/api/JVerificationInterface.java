// Stand-in for the JVerification (one-key sign-in) SDK: the number of this phone comes from the system property
// student.onekey.phone. With it set, one-key sign-in is available and loginAuth answers 6000 with the token
// "onekey:<phone>", which the stand-in API server maps back to the number. Unset, it is unavailable (the app falls
// back to SMS sign-in) and loginAuth answers 6001, no token.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    public static JVerifyUIConfig uiConfig;

    public static void init(Context context) {
    }

    public static boolean checkVerifyEnable(Context context) {
        return System.getProperty("student.onekey.phone") != null;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        String phone = System.getProperty("student.onekey.phone");
        if (phone == null) {
            listener.onResult(6001, "no number for one-key sign-in", null);
        } else {
            listener.onResult(6000, "onekey:" + phone, null);
        }
    }

    /** No auth page is shown, so there is none to close. */
    public static void dismissLoginAuthActivity() {
    }
}
