// Stand-in for the Qiyu customer-service SDK's chat-screen look: keeps the values the app sets.
package com.qiyukf.unicorn.api;

public class UICustomization {

    public boolean titleCenter;
    public int titleBackBtnIconResId;
    public String leftAvatar;
}
