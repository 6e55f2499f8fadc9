/*
 * Turns accelerometer readings into shake callbacks. Construction registers the listener at once;
 * stop unregisters it and start registers it again. Readings within 200 ms of the last accepted
 * one are dropped, and an accepted one fires the callback when its x and y values fall in fixed
 * ranges.
 */
package com.ralnebex.student.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorManagerHelper implements SensorEventListener
{
    //速度的阀值，越大需要越大的力气来摇晃手机
    private static final int SPEED_SHRESHOLD = 1000;
    //两次检测的时间间隔
    private static final int UPTATE_INTERVAL_TIME = 200;
    //传感器管理器
    private SensorManager sensorManager;
    //传感器
    private Sensor sensor;
    //摇一摇监听器
    private SensorManagerHelper.OnShakeListener onShakeListener;
    //上下文
    private Context context;
    //手机上一个位置时重力感应坐标
    private float lastX;
    private float lastY;
    private float lastZ;
    //上次检测时间
    private long lastUpdateTime;

    // 构造器
    public SensorManagerHelper(Context context) {
        this.context = context;
        start();
    }

    // 开始
    public void start() {
        // 获得传感器管理器
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor service or no accelerometer nothing is registered, and no callback ever
        // fires.
        if (sensorManager != null) {
            // 获得加速度传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // 注册
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    // 停止检测
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    // 设置摇一摇监听器
    public void setOnShakeListener(SensorManagerHelper.OnShakeListener listener) {
        onShakeListener = listener;
    }

    // 重力感应器感应获得变化数据
    public void onSensorChanged(SensorEvent event) {
        // 现在检测时间
        long currentUpdateTime = System.currentTimeMillis();
        // 两次检测的时间间隔
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // 判断是否达到了检测时间间隔
        if (timeInterval < UPTATE_INTERVAL_TIME) return;
        // 现在的时间变成last时间
        lastUpdateTime = currentUpdateTime;

        // 获得x,y,z坐标
        float x = event.values[0];
        // Reached only when at least 200 ms passed since the last accepted reading; the first
        // reading always passes because the last time starts at zero.
        float y = event.values[1];
        float z = event.values[2];

        // 获得x,y的绝对值
        float x1 = Math.abs(x);
        float y1 = Math.abs(y);

        //根据x轴和y轴的数值判断是否触发摇一摇
        if(x1 > 1.0f && y1 > 1.0f && y1 < 9.0f){
            // Fires when |x| exceeds 1 and |y| lies strictly between 1 and 9, and z is ignored.
            // Example: x = -2.5, y = 4.0 fires; x = 2.5, y = 9.5 does not, nor does x = 0.5. No
            // change from the previous reading is computed, so a phone held still at such a tilt
            // fires on every accepted reading, about every 200 ms.
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    // 摇一摇接口
    public interface OnShakeListener {
        void onShake();
    }

}
