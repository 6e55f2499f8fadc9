// Stand-in for the JPush SDK's interface: no push service is reached; it keeps the alias that it was last asked to
// set or delete, with the sequence number of that request.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String alias;
    public static int aliasSequence;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        aliasSequence = sequence;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        aliasSequence = sequence;
    }
}
