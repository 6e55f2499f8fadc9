/*
 * Holds one recently visited course entry as serializable data. Its string fields and distance
 * have the same names as the columns of tb_visit_course in BaseDBHelper, and the constructor fills
 * all of them except distance. Two accessors change values: getImg adds the "http:" scheme on
 * read, and setVisit_date keeps only the text before the first space on write. Editing state,
 * uniqueCode, inValid and onlineCourseType are extra state that is not in that table.
 */
package com.ralnebex.student.bean;

import java.io.Serializable;

/**
 * 用户最近访问的课程bean
 */

public class VisitCourseHisBean implements Serializable {
    private static final long serialVersionUID = 1265819772736012294L;
    /**
     * Starts at 0, matching the table column's default of 0.
     */
    private float distance;//距离
    /**
     * Starts at 4 unless setOnlineCourseType changes it; the constructor does not set it.
     */
    private int onlineCourseType = 4;

    private String id;
    private String company_id;
    private String service_id;
    private String class_name;
    private String cp_name;
    private String img;
    private String class_mc;
    private String banxing_mc;
    private String price;
    private String ename;
    private String visit_date;

    /**
     * Primitive boolean behind a Boolean getter and setter, so setEditFlag(null) throws
     * NullPointerException on unboxing; callers must pass a non-null value.
     */
    private boolean editFlag = false;   //编辑状态标签
    private String uniqueCode;
    /**
     * 判断此课程对象所代表的课程是否不可进入详情页
     */
    private boolean inValid = false;

    public VisitCourseHisBean(){}

    /**
     * visit_date is assigned directly here, so the space trimming in setVisit_date does not apply
     * and a value like "D T" keeps its time part.
     */
    public VisitCourseHisBean(String id, String company_id, String service_id, String class_name, String cp_name, String img, String class_mc, String banxing_mc, String price, String ename, String visit_date) {
        this.id = id;
        this.company_id = company_id;
        this.service_id = service_id;
        this.class_name = class_name;
        this.cp_name = cp_name;
        this.img = img;
        this.class_mc = class_mc;
        this.banxing_mc = banxing_mc;
        this.price = price;
        this.ename = ename;
        this.visit_date = visit_date;
    }

    @Override
    public String toString() {
        // distance, onlineCourseType and the editing and validity fields are not included in this
        // text.
        return "VisitCourseHisBean{" +
                "id='" + id + '\'' +
                ", company_id='" + company_id + '\'' +
                ", service_id='" + service_id + '\'' +
                ", cp_name='" + cp_name + '\'' +
                ", img='" + img + '\'' +
                ", class_mc='" + class_mc + '\'' +
                ", banxing_mc='" + banxing_mc + '\'' +
                ", price='" + price + '\'' +
                ", ename='" + ename + '\'' +
                ", visit_date='" + visit_date + '\'' +
                '}';
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getCp_name() {
        return cp_name;
    }

    public void setCp_name(String cp_name) {
        this.cp_name = cp_name;
    }

    public String getImg() {
        if (img != null && !"".equals(img) && !img.startsWith("http"))
            return "http:"+img;
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getClass_mc() {
        return class_mc;
    }

    public void setClass_mc(String class_mc) {
        this.class_mc = class_mc;
    }

    public String getBanxing_mc() {
        return banxing_mc;
    }

    public void setBanxing_mc(String banxing_mc) {
        this.banxing_mc = banxing_mc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public void setVisit_date(String visit_date) {
        // Keeps only the text before the first space, so "D T" is stored as "D" and a value
        // without a space is stored whole; a null argument throws NullPointerException from
        // indexOf.
        if (visit_date.indexOf(" ") != -1){
            this.visit_date = visit_date.substring(0, visit_date.indexOf(" "));
        }else
            this.visit_date = visit_date;
    }

    public Boolean getEditFlag() {
        return editFlag;
    }

    public void setEditFlag(Boolean flag) {
        editFlag = flag;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public boolean isInValid() {
        return inValid;
    }

    public void setInValid(boolean inValid) {
        this.inValid = inValid;
    }

    public int getOnlineCourseType() {
        return onlineCourseType;
    }

    public void setOnlineCourseType(int onlineCourseType) {
        this.onlineCourseType = onlineCourseType;
    }
}
