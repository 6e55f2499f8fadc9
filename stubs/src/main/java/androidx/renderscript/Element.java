// Stand-in for androidx RenderScript's Element: names the pixel format of an allocation; only 8-bit RGBA is used.
package androidx.renderscript;

public class Element {

    private static final Element U8_4 = new Element();

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return U8_4;
    }
}
