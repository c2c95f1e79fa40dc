package com.talrebex.netsign.model;

import java.io.InputStream;

/**
 * A file to upload, given by path or by stream; when both are set the path is used.
 */
public class FileDto {
    // 文件名称
    private String fileName;

    // 文件路径
    private String filePath;

    // 文件流
    private InputStream fileInputStream;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public InputStream getFileInputStream() {
        return fileInputStream;
    }

    public void setFileInputStream(InputStream fileInputStream) {
        this.fileInputStream = fileInputStream;
    }


    @Override
    public String toString() {
        return "FileDto{" +
            "fileName='" + fileName + '\'' +
            ", filePath='" + filePath + '\'' +
            '}';
    }
}
