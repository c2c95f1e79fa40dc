/*
 * Holds one file returned by a download: the name, size and MD5 reported with it, and an
 * InputStream over its bytes that the caller reads.
 */
package com.talrebex.netsign.model;

import java.io.InputStream;

/**
 * A downloaded file: its name, size and MD5 as the server gives them, and its content.
 */
public class DownloadResult {
    // 文件名称
    private String fileName;

    // 文件大小
    private long size;

    // 文件MD5
    private String md5;

    // 文件内容
    private InputStream objectContent;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public InputStream getObjectContent() {
        return objectContent;
    }

    public void setObjectContent(InputStream objectContent) {
        this.objectContent = objectContent;
    }


    @Override
    public String toString() {
        // Leaves the content stream out, so printing a result never reads or consumes its bytes.
        return "DownloadResult{" +
            "fileName='" + fileName + '\'' +
            ", size=" + size +
            ", md5='" + md5 + '\'' +
            '}';
    }
}
