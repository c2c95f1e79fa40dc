/*
 * Holds one attachment of a contract: its file name, template ident, position in the order (1 by
 * default) and a map of string data, all printed by toString.
 */
package com.talrebex.netsign.model;

import java.util.HashMap;
import java.util.Map;

public class ContractAttach {
    // 附件文件名称
    private String attachName;

    // 模版标识
    private String templateIdent;

    /**
     * 附件顺序
     */
    private int sequence = 1;

    /**
     * Starts as an empty map, so callers can put entries through getData() without calling setData
     * first. setData replaces the map and accepts null.
     */
    private Map<String, String> data = new HashMap<String, String>();


    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getTemplateIdent() {
        return templateIdent;
    }

    public void setTemplateIdent(String templateIdent) {
        this.templateIdent = templateIdent;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }


    /**
     * The data map is printed through its own toString, so every key and value appears in the
     * output.
     */
    @Override
    public String toString() {
        return "ContractAttach{" +
            "attachName='" + attachName + '\'' +
            ", templateIdent='" + templateIdent + '\'' +
            ", sequence=" + sequence +
            ", data=" + data +
            '}';
    }
}
