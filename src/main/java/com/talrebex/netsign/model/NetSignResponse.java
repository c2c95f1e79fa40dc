package com.talrebex.netsign.model;

import java.util.Map;

/**
 * A reply of the signing API: code 0 is success, any other code is a failure told by msg.
 */
public class NetSignResponse {
    // 响应码
    private int code;

    // 响应信息
    private String msg;

    // 响应数据
    private Map<String, Object> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "NetSignResponse{" +
            "code=" + code +
            ", msg='" + msg + '\'' +
            ", data=" + data +
            '}';
    }
}
