/*
 * Holds one recently visited article entry as serializable data. Its first nine fields have the
 * same names as the columns of the tb_visit_article table in BaseDBHelper, and the constructor
 * fills exactly those nine. The remaining fields (edit flag, unique code, UI type and the invalid
 * marker) are not table columns and keep their defaults unless set. getArticleimage adds the
 * "http:" scheme when it returns the image address, while the stored value stays as it was set.
 */
package com.ralnebex.student.bean;

import java.io.Serializable;

/**
 * 用户最近访问的资讯bean
 */

public class VisitContentHisBean implements Serializable {
    /**
     * Fixed serialization version; changing it makes earlier serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1265819772736012294L;

    private String id;
    private String comid;
    private String title;
    private String articleimage;
    private String com_name;
    private String com_ename;
    private String cityid;
    private String cityename;
    private String visit_date;

    /**
     * Boxed Boolean starting at false; setEditFlag accepts null, in which case getEditFlag returns
     * null.
     */
    private Boolean editFlag = false;   //编辑状态标签
    private String uniqueCode;

    private String type; //UI类型
    /**
     * Starts false, so an entry counts as showable until setInValid(true) marks its resource as
     * missing.
     */
    private boolean inValid = false; //该对象所代表资源校验是否存在，是否可以进一步展示

    public VisitContentHisBean(){}

    /**
     * Editing state, uniqueCode, type and inValid are not parameters, so they keep their field
     * defaults here.
     */
    public VisitContentHisBean(String id, String comid, String title, String articleimage, String com_name, String com_ename, String cityid, String cityename, String visit_date) {
        this.id = id;
        this.comid = comid;
        this.title = title;
        this.articleimage = articleimage;
        this.com_name = com_name;
        this.com_ename = com_ename;
        this.cityid = cityid;
        this.cityename = cityename;
        this.visit_date = visit_date;
    }

    @Override
    public String toString() {
        // Covers only the nine constructor fields; the editing, type and validity fields are left
        // out.
        return "VisitContentHisBean{" +
                "id='" + id + '\'' +
                ", comid='" + comid + '\'' +
                ", title='" + title + '\'' +
                ", articleimage='" + articleimage + '\'' +
                ", com_name='" + com_name + '\'' +
                ", com_ename='" + com_ename + '\'' +
                ", cityid='" + cityid + '\'' +
                ", cityename='" + cityename + '\'' +
                ", visit_date='" + visit_date + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleimage() {
        if (articleimage != null && !"".equals(articleimage) && !articleimage.startsWith("http"))
            return "http:"+articleimage;
        return articleimage;
    }

    public void setArticleimage(String articleimage) {
        this.articleimage = articleimage;
    }

    public String getCom_name() {
        return com_name;
    }

    public void setCom_name(String com_name) {
        this.com_name = com_name;
    }

    public String getCom_ename() {
        return com_ename;
    }

    public void setCom_ename(String com_ename) {
        this.com_ename = com_ename;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityename() {
        return cityename;
    }

    public void setCityename(String cityename) {
        this.cityename = cityename;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public void setVisit_date(String visit_date) {
        this.visit_date = visit_date;
    }

    public Boolean getEditFlag() {
        return editFlag;
    }

    public void setEditFlag(Boolean editFlag) {
        this.editFlag = editFlag;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
