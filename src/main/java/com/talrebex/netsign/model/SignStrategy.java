/*
 * Places one signature on an attachment. It names the attachment and gives either a keyword or a
 * page with x and y coordinates. The two constructors with arguments fill one form each and leave
 * the other form's fields null.
 */
package com.talrebex.netsign.model;

public class SignStrategy {
    // 附件文件名称
    private String attachName;

    // 关键字
    private String signKey;

    // 签署页
    private String signPage;
    //签署控件x轴
    private Integer signX;
    //签署控件y轴
    private Integer signY;

    /**
     * Leaves every field null, so values have to be supplied through the setters.
     */
    public SignStrategy() {

    }

    /**
     * Keyword form: signPage, signX and signY stay null.
     */
    public SignStrategy(String attachName, String signKey) {
        this.attachName = attachName;
        this.signKey = signKey;
    }

    /**
     * Coordinate form: signKey stays null. The page is a String while x and y are boxed Integers.
     */
    public SignStrategy(String attachName, String signPage, Integer signX, Integer signY) {
        this.attachName = attachName;
        this.signPage = signPage;
        this.signX = signX;
        this.signY = signY;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getSignPage() {
        return signPage;
    }

    public void setSignPage(String signPage) {
        this.signPage = signPage;
    }

    public Integer getSignX() {
        return signX;
    }

    public void setSignX(Integer signX) {
        this.signX = signX;
    }

    public Integer getSignY() {
        return signY;
    }

    public void setSignY(Integer signY) {
        this.signY = signY;
    }

    /**
     * Prints all five fields, so the fields of the unused form appear as null.
     */
    @Override
    public String toString() {
        return "SignStrategy{" +
            "attachName='" + attachName + '\'' +
            ", signKey='" + signKey + '\'' +
            ", signPage='" + signPage + '\'' +
            ", signX=" + signX +
            ", signY=" + signY +
            '}';
    }
}
