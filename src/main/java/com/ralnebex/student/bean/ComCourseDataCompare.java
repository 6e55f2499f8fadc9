/*
 * Holds one course tab (its title, the courses listed under it and whether it is selected) and
 * orders tabs so that sorting a list of them puts the tab with the most courses first.
 */
package com.ralnebex.student.bean;

import com.ralnebex.student.mvp.ComCourseListBean;

import java.util.ArrayList;

public class ComCourseDataCompare implements Comparable<ComCourseDataCompare> {

    /*
    * 选择的tab标题
    * */
    private String tabName = "";
    /*
    * 这个tab里面的课程列表
    * */
    private ArrayList<ComCourseListBean> tabCourseList;

    private boolean tabSelected = false;


    public ComCourseDataCompare(String tabName,ArrayList<ComCourseListBean> tabCourseList, boolean tabSelected) {
        this.tabName = tabName;
        this.tabCourseList = tabCourseList;
        this.tabSelected = tabSelected;
    }

    @Override
    public String toString() {
        return "ComCourseDataCompare{" +
                "tabName='" + tabName + '\'' +
                ", tabCourseList=" + tabCourseList +
                ", tabSelected=" + tabSelected +
                '}';
    }

    /**
     * 按课程数量从多到少排序
     */
    @Override
    public int compareTo(ComCourseDataCompare o) {
        // Compares the other tab's count against this one's, which reverses natural order: if this
        // holds 3 courses and o holds 5, Integer(5).compareTo(3) is positive, so this sorts after
        // o. Going through getTabCourseList means a null list counts as 0 courses instead of
        // throwing.
        return Integer.valueOf(o.getTabCourseList().size()).compareTo(Integer.valueOf(this.getTabCourseList().size()));
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public ArrayList<ComCourseListBean> getTabCourseList() {
        if(tabCourseList == null){
            tabCourseList = new ArrayList<>();
        }
        return tabCourseList;
    }

    public void setTabCourseList(ArrayList<ComCourseListBean> tabCourseList) {
        this.tabCourseList = tabCourseList;
    }

    public boolean isTabSelected() {
        return tabSelected;
    }

    public void setTabSelected(boolean tabSelected) {
        this.tabSelected = tabSelected;
    }
}
