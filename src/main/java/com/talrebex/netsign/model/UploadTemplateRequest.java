/*
 * Names a template for upload by its unique ident and display name. It has no checks, and both
 * values are null until set.
 */
package com.talrebex.netsign.model;

public class UploadTemplateRequest {
    // 模板唯一编号
    private String templateIdent;

    // 模板名称
    private String templateName;

    /**
     * Per both fields' comments, this holds the same kind of template identifier that
     * ContractAttach.templateIdent holds.
     */
    public String getTemplateIdent() {
        return templateIdent;
    }

    public void setTemplateIdent(String templateIdent) {
        this.templateIdent = templateIdent;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }


    /**
     * Prints both fields, showing null for any field that was never set.
     */
    @Override
    public String toString() {
        return "UploadTemplateRequest{" +
            "templateIdent='" + templateIdent + '\'' +
            ", templateName='" + templateName + '\'' +
            '}';
    }
}
