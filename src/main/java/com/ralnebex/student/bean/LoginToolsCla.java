/*
 * Abstract set of what the login submission code needs from its caller: an Activity, a way to show
 * and hide a progress dialog, and optional listener and dependency-injection components.
 */
package com.ralnebex.student.bean;

import android.app.Activity;

import com.ralnebex.student.di.component.ActivityComponent;
import com.ralnebex.student.di.component.FragmentComponent;
import com.ralnebex.student.listener.OneKeyLoginListener;

public abstract class LoginToolsCla {

    /**
     * 供LoginSubmitServer使用的公共参数
     */
    public abstract Activity getActivity();

    /**
     * 供LoginSubmitServer使用的公共参数
     */
    public abstract void showProgressDialog();

    /**
     * 供LoginSubmitServer使用的公共参数
     */
    public abstract void dismissProgressDialog();

    /**
     * 供LoginSubmitServer使用的公共参数
     */
    public OneKeyLoginListener getOneKeyListener(){
        // The three optional getters default to null, so subclasses override only what they can
        // supply and callers must allow for null.
        return null;
    }

    /**
     * 供Fragment使用的公共参数
     */
    public FragmentComponent getFragComponent(){
        return null;
    }

    /**
     * 供Activity使用的公共参数
     */
    public ActivityComponent getActComponent(){
        return null;
    }

}
