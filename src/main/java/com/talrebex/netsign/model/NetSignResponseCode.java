/*
 * Maps each numeric response code to a message. The codes are 0 for success, 700001–700015 for
 * general failures and 700050–700059 for failures of specific operations. SdkException uses these
 * constants to build its code and its default message.
 */
package com.talrebex.netsign.model;

public enum NetSignResponseCode {
    /**
     * 响应码含义
     */
    _SUCCESS(0, "成功"),
    _700001(700001, "系统维护中"),
    _700002(700002, "接口协议错误"),
    _700003(700003, "未知错误"),
    _700004(700004, "接口连接失败"),
    _700005(700005, "请求文件校验完整性异常"),
    _700006(700006, "请求内容不完整"),
    _700007(700007, "文件信息不存在"),
    _700008(700008, "文件名不存在"),
    _700009(700009, "文件路径不存在"),
    _700010(700010, "服务端异常"),
    _700011(700011, "参数不完整"),
    _700012(700012, "功能未开放"),
    _700013(700013, "服务端未响应"),
    _700014(700014, "HTTP异常"),
    _700015(700015, "文件内容为空"),


    _700050(700050, "添加用户失败"),
    _700051(700051, "上传模版失败"),
    _700052(700052, "下载模版失败"),
    _700053(700053, "下载合同失败"),
    _700054(700054, "查询用户失败"),
    _700055(700055, "个人认证失败"),
    _700056(700056, "企业认证失败"),
    _700057(700057, "查询合同状态"),
    _700058(700058, "查询合同信息失败"),
    _700059(700059, "发起签约失败");

    private int code;
    private String msg;

    private NetSignResponseCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Scans the constants in declaration order and returns the first one whose code matches, or
     * null if none does. For example, valueOf(700004) returns _700004 and valueOf(1) returns null.
     * This overloads the valueOf(String) that every enum has.
     */
    public static NetSignResponseCode valueOf(int code) {
        NetSignResponseCode result = null;
        NetSignResponseCode[] constants = NetSignResponseCode.class.getEnumConstants();
        for (NetSignResponseCode constant : constants) {
            if (constant.getCode() == code) {
                result = constant;
                break;
            }
        }

        return result;
    }

    public int getCode() {
        return code;
    }

    /**
     * The change applies to the single shared constant, so every later getCode call and valueOf
     * lookup sees the new code.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The changed message is seen everywhere this constant is used, including SdkException
     * messages built from it later.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
