package com.talrebex.netsign.model;

/**
 * A reply of a download: code and msg as in NetSignResponse, and the file when there is one.
 */
public class NetSignDownloadResponse {
    // 响应码
    private int code;

    // 响应信息
    private String msg;

    // 下载的文件
    private DownloadResult data;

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

    public DownloadResult getData() {
        return data;
    }

    public void setData(DownloadResult data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "NetSignDownloadResponse{" +
            "code=" + code +
            ", msg='" + msg + '\'' +
            ", data=" + data +
            '}';
    }
}
