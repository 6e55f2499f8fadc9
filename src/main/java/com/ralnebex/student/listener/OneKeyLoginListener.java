package com.ralnebex.student.listener;

/**
 * Called once a one-key or code login has finished.
 */
public interface OneKeyLoginListener {
    void oneKeyLogin(String token);
}
