/*
 * Gathers everything needed to start a contract signing: contract number and name, a signing
 * deadline, the signers, the attachment files, a serial-order flag, a platform name and a
 * watermark. The signers are ContractUser objects and the attachments are ContractAttach objects.
 * Each one brings its own nested settings, such as signing strategies and template data. No field
 * is checked or defaulted, so every field is null until it is set.
 */
package com.talrebex.netsign.model;

import java.util.List;

public class InitiatingContractRequest {
    // 合同唯一编号
    private String contractNo;

    // 合同名称
    private String contractName;

    /**
     * 签署截至时间，时间戳 10位数字
     */
    private Integer validityTime;

    /**
     * 签署人列表
     */
    private List<ContractUser> contractUserList;

    /**
     * 附件文件列表
     */
    private List<ContractAttach> contractAttachList;

    /**
     * 是否串行签署，0：无序签署，顺序无限制 1：串行签署，顺序有限制
     */
    private Integer signOrder;

    /**
     * 平台名称
     */
    private String platformName;

    /**
     * 合同水印
     */
    private String watermarkStr;

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    /**
     * The deadline is a 10-digit seconds timestamp kept in an Integer. Values above 2147483647
     * cannot be stored in it.
     */
    public Integer getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(Integer validityTime) {
        this.validityTime = validityTime;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until it is set.
     */
    public List<ContractUser> getContractUserList() {
        return contractUserList;
    }

    public void setContractUserList(List<ContractUser> contractUserList) {
        this.contractUserList = contractUserList;
    }

    /**
     * Returns the stored list itself. Its ContractAttach sequence values are kept by each
     * attachment and are not by their place in this list.
     */
    public List<ContractAttach> getContractAttachList() {
        return contractAttachList;
    }

    public void setContractAttachList(List<ContractAttach> contractAttachList) {
        this.contractAttachList = contractAttachList;
    }

    /**
     * A flag for the whole request: 0 means any order and 1 means serial. It is not the same as
     * the per-user position in ContractUser.signOrder.
     */
    public Integer getSignOrder() {
        return signOrder;
    }

    public void setSignOrder(Integer signOrder) {
        this.signOrder = signOrder;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getWatermarkStr() {
        return watermarkStr;
    }

    public void setWatermarkStr(String watermarkStr) {
        this.watermarkStr = watermarkStr;
    }


    /**
     * Nested users and attachments are printed through List.toString, which calls each element's
     * own toString.
     */
    @Override
    public String toString() {
        return "InitiatingContractRequest{" +
            "contractNo='" + contractNo + '\'' +
            ", contractName='" + contractName + '\'' +
            ", validityTime=" + validityTime +
            ", contractUserList=" + contractUserList +
            ", contractAttachList=" + contractAttachList +
            ", signOrder=" + signOrder +
            ", platformName='" + platformName + '\'' +
            ", watermarkStr='" + watermarkStr + '\'' +
            '}';
    }
}
