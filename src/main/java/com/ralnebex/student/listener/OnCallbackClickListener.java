package com.ralnebex.student.listener;

/**
 * A click that needs no data (login, "more") and, where a row or label was tapped, the tapped
 * item. Only onCallback() must be written, so a lambda can stand for it.
 */
public interface OnCallbackClickListener<T> {
    void onCallback();

    default void onCallback(T t) {
    }
}
