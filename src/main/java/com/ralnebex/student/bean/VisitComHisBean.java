/*
 * Serializable record of one listed item, with its display data held as strings (id, name, header
 * image path, score, visit count and date, labels, counts, course items) plus UI state flags for
 * editing, checking and validity. Two getters normalise on read: getHeader adds an http: prefix to
 * non-empty values that lack one, and getVisit_num turns an empty count into "0". The other
 * accessors store and return fields unchanged.
 */
package com.ralnebex.student.bean;

import java.io.Serializable;

public class VisitComHisBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 1265819772736012294L;

    private String id;
    private String name;
    private String header;
    private String score;
    private String visit_num;
    private String visit_date;
    private String labelItems;

    /**
     * The no-arg constructor keeps this default. Both other constructors overwrite it, even with
     * null.
     */
    private String ename = "jncgys";



    /**
     * Boxed Boolean, so setEditFlag can store null; getEditFlag then returns null, and unboxing
     * that value throws.
     */
    private Boolean editFlag = false;
    private boolean isChecked = false;



    /**
     * Stays 0 unless the nine-argument constructor or setCheckType sets it.
     */
    private int checkType = 0;


    private String uniqueCode;
    private String num_pj;
    private String num_gz;
    private String courseItems;

    /**
     * Defaults to 0, and only setAdd_flag changes it.
     */
    private int add_flag = 0;


    private boolean inValid = false;
    private boolean inDemoNull = false;


    /**
     * Leaves every String field null except ename.
     */
    public VisitComHisBean() {
    }

    /**
     * This eight-argument form leaves checkType at 0 and all flags false.
     */
    public VisitComHisBean(String id, String name, String header, String score, String visit_num, String visit_date, String labelItems,String ename) {
        this.id = id;
        this.name = name;
        this.header = header;
        this.score = score;
        this.visit_num = visit_num;
        this.visit_date = visit_date;
        this.labelItems = labelItems;
        this.ename = ename;
    }

    //直接设置类型
    public VisitComHisBean(String id, String name, String header, String score, String visit_num, String visit_date, String labelItems,String ename,int checkType) {
        this.id = id;
        this.name = name;
        this.header = header;
        this.score = score;
        this.visit_num = visit_num;
        this.visit_date = visit_date;
        this.labelItems = labelItems;
        this.ename = ename;
        this.checkType = checkType;
    }



    @Override
    public String toString() {
        // The output leaves out ename, the flags and the later fields such as uniqueCode and
        // courseItems.
        return "VisitComHisBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", header='" + header + '\'' +
                ", score='" + score + '\'' +
                ", visit_num='" + visit_num + '\'' +
                ", visit_date='" + visit_date + '\'' +
                ", labelItems='" + labelItems + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeader() {
        if(header != null && !"".equals(header) && !header.startsWith("http")){
            return "http:"+header;
        }
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getVisit_num() {

        // Only the empty string maps to "0". Null passes through unchanged, so callers can still
        // receive null.
        if("".equals(visit_num)){
            return "0";
        }
        return visit_num;
    }

    public void setVisit_num(String visit_num) {
        this.visit_num = visit_num;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public void setVisit_date(String visit_date) {
        this.visit_date = visit_date;
    }

    public String getLabelItems() {
        return labelItems;
    }

    public void setLabelItems(String labelItems) {
        this.labelItems = labelItems;
    }

    public Boolean getEditFlag() {
        return editFlag;
    }

    public void setEditFlag(Boolean editFlag) {
        this.editFlag = editFlag;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public int getAdd_flag() {
        return add_flag;
    }

    public void setAdd_flag(int add_flag) {
        this.add_flag = add_flag;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getNum_pj() {
        return num_pj;
    }

    public void setNum_pj(String num_pj) {
        this.num_pj = num_pj;
    }

    public String getNum_gz() {
        return num_gz;
    }

    public void setNum_gz(String num_gz) {
        this.num_gz = num_gz;
    }

    public String getCourseItems() {
        return courseItems;
    }

    public void setCourseItems(String courseItems) {
        this.courseItems = courseItems;
    }

    public boolean isInValid() {
        return inValid;
    }

    public void setInValid(boolean inValid) {
        this.inValid = inValid;
    }

    public boolean isInDemoNull() {
        return inDemoNull;
    }

    public void setInDemoNull(boolean inDemoNull) {
        this.inDemoNull = inDemoNull;
    }
}
