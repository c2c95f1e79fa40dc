package com.talrebex.netsign.model;

/**
 * Request to add a user. NetSignClient requires name, idNo, mobile and type; the whole object is
 * sent as the request's JSON.
 */
public class AddUserRequest {
    // 姓名
    private String name;

    // 证件号码
    private String idNo;

    // 手机号
    private String mobile;

    // 用户类型
    private Integer type;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }


    @Override
    public String toString() {
        return "AddUserRequest{" +
            "name='" + name + '\'' +
            ", idNo='" + idNo + '\'' +
            ", mobile='" + mobile + '\'' +
            ", type=" + type +
            '}';
    }
}
