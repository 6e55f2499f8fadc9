package com.ralnebex.student.listener;

import java.util.concurrent.CountDownLatch;

/**
 * The route time in seconds (0 when none was found) for the list row at position.
 */
public interface TrafficCallbackListener {
    void trafficCallback(int seconds, int position, CountDownLatch latch);
}
