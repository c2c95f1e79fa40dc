/*
 * Holds string constants shared across the SDK as implicitly public static final interface fields:
 * key names, a charset name, a schema-file suffix, and the part names NetSignClient attaches to
 * uploaded files.
 */
package com.talrebex.netsign.constants;

public interface SdkConstants {
    
    /**
     * SDK版本号
     */
    String AOSP_SDK_VERSION_KEY = "sdkversion";
    String AOSP_SDK_VERSION_NO = "java_1.0.0";
    
    /**
     * 返回码前缀(公共)
     */
    String RESOURCE_NAME_COMMON = "common";
    
    /**
     * 返回码前缀(签章)
     */
    String RESOURCE_NAME_NETSIGN = "netsign";
    
    /**
     * 请求时间
     */
    String REQ_TIME = "reqtime";
    
    /**
     * 请求内容长度
     */
    String REQ_LENGTH = "reqlength";

    /**
     * 请求附件内容长度
     */
    String REQ_LENGTH_ATTACH = "reqattachlength";
    
    /**
     * 调用方ID
     */
    String API_KEY = "api_key";
    
    /**
     * 消费者id
     */
    String API_CUSTOMER_ID = "X-Consumer-ID";
    
    /**
     * 文件名称
     */
    String FILE_NAME = "fileName";
    
    /**
     * 业务关联ID（所属业务系统生成）
     */
    String RECORD_NO = "recordNo";
    
    /**
     * 业务类型（所属业务系统生成）
     */
    String TYPE_TAG = "typeTag";
    
    /**
     * UTF-8编码
     */
    String CHARSET_NAME = "UTF-8";
    
    /**
     * 业务类型对就的数据结构的描述信息后缀
     */

    String TYPE_TAG_SCHEMA_FILE_POSTFIX = ".acjsonschema";

    String SIGN = "sign";

    String RELATION_TAG = "relation_tag";

    String RELATION_TYPE = "relation_type";

    String RELATION_S = "relations";
    
    /**
     * NetSignClient uses these three as the part name for its file lists: seal image in addUser,
     * template in uploadTemplate, contract in initiatingContract.
     */
    String SEAL_IMAGE_NAME = "sealImage";
    
    String TEMPLATE_FILE_MAME = "templateFile";
    
    String CONTRACT_FILE_NAME = "contractFile";
    
    /**
     * This has the same value as FILE_NAME, so either constant yields the key "fileName".
     */
    String FILE_MAME = "fileName";
    
    String SIZE = "size";
    
    String MD5 = "md5";
    
    String DATA = "data";
}
