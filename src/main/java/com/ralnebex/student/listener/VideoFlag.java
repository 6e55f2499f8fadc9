package com.ralnebex.student.listener;

/**
 * The screen that hosts a video or school list.
 */
public enum VideoFlag {
    COMPANYACT, SHORTVIDEOACT, COMACTDETAIL, SCHOOLONLYONE
}
