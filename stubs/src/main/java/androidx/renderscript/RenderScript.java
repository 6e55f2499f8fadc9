// Stand-in for androidx RenderScript's context: the host has no RenderScript, so the scripts made from it run in plain Java.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Nothing native is held, so there is nothing to free. */
    public void destroy() {
    }
}
