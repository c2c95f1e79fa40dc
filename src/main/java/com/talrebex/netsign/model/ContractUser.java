/*
 * Describes one signer of a contract: identity, mobile numbers, how the signature is located and
 * verified, signing order, and a list of SignStrategy entries. It only stores values and does no
 * checks. The four Integer settings for mode, certificate type, order and completion notice start
 * at 1. The other fields start as null until they are set.
 */
package com.talrebex.netsign.model;

import java.util.List;

public class ContractUser {
    // 姓名
    private String name;

    // 证件号码
    private String idNo;

    // 定位模式，0：坐标定位，1：关键字定位
    private Integer locationMode;

    /**
     * 签署类型
     * 1、个人手机验证码，需要输入签署人手机号
     * 2、个人手势密码，需要输入签署人手机号
     */
    private Integer signType;

    /**
     * 签署人手机号
     */
    private String signMobile;

    /**
     * 合同通知手机号
     */
    private String noticeMobile;

    /**
     * 签署方式，1：个人签（默认），2：企业签
     */
    private Integer signMode = 1;

    /**
     * 个人证件类型，0：身份证，1：香港通行证，2：护照，3：港澳通行证，4：台湾通行证
     */
    private Integer validateType = 1;

    /**
     * 串行顺序，多个用户串行签署时，顺序从0开始，逐个增长
     */
    private Integer signOrder = 1;

    /**
     * 是否需要短信通知该用户合同全部签署完毕
     */
    private Integer isNoticeComplete = 1;

    /**
     * 签署策略list
     */
    private List<SignStrategy> signStrategyList;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    /**
     * Per the field's comment, 0 locates the signature by coordinates and 1 by keyword.
     * SignStrategy has one constructor for each of these forms.
     */
    public Integer getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(Integer locationMode) {
        this.locationMode = locationMode;
    }

    /**
     * Stays null until it is set. Per the field's comment, both types 1 and 2 need signMobile to
     * be filled in as well.
     */
    public Integer getSignType() {
        return signType;
    }

    public void setSignType(Integer signType) {
        this.signType = signType;
    }

    public String getSignMobile() {
        return signMobile;
    }

    public void setSignMobile(String signMobile) {
        this.signMobile = signMobile;
    }

    public String getNoticeMobile() {
        return noticeMobile;
    }

    public void setNoticeMobile(String noticeMobile) {
        this.noticeMobile = noticeMobile;
    }

    public Integer getSignMode() {
        return signMode;
    }

    public void setSignMode(Integer signMode) {
        this.signMode = signMode;
    }

    public Integer getValidateType() {
        return validateType;
    }

    public void setValidateType(Integer validateType) {
        this.validateType = validateType;
    }

    /**
     * This is the user's own place in a serial signing. InitiatingContractRequest.signOrder is the
     * request-wide flag that turns serial signing on.
     */
    public Integer getSignOrder() {
        return signOrder;
    }

    public void setSignOrder(Integer signOrder) {
        this.signOrder = signOrder;
    }

    public Integer getIsNoticeComplete() {
        return isNoticeComplete;
    }

    public void setIsNoticeComplete(Integer isNoticeComplete) {
        this.isNoticeComplete = isNoticeComplete;
    }

    /**
     * Returns the stored list itself, null until it is set, so changes made by the caller show up
     * in this object.
     */
    public List<SignStrategy> getSignStrategyList() {
        return signStrategyList;
    }

    public void setSignStrategyList(List<SignStrategy> signStrategyList) {
        this.signStrategyList = signStrategyList;
    }

    /**
     * The output contains idNo and both mobile numbers in full, plus each SignStrategy through its
     * own toString.
     */
    @Override
    public String toString() {
        return "ContractUser{" +
            "name='" + name + '\'' +
            ", idNo='" + idNo + '\'' +
            ", locationMode=" + locationMode +
            ", signType=" + signType +
            ", signMobile='" + signMobile + '\'' +
            ", noticeMobile='" + noticeMobile + '\'' +
            ", signMode=" + signMode +
            ", validateType=" + validateType +
            ", signOrder=" + signOrder +
            ", isNoticeComplete=" + isNoticeComplete +
            ", signStrategyList=" + signStrategyList +
            '}';
    }
}
