package com.ralnebex.student.listener;

/**
 * Click sink for the online-course adapters. Every callback does nothing; screens subclass it and
 * override the ones they handle.
 */
public class ItemClickImpl {

    public void onItemClick(Object data, int position) {
    }

    public void onItemClick(Object data, int position, int type) {
    }

    public void onItemTabClick(int position) {
    }

    public void onItemSubTabClick(int position) {
    }
}
