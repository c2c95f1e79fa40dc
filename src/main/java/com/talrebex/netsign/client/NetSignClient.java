/*
 * Wraps a remote e-signature HTTP API. Each public method checks its arguments through CodingUtils
 * and builds either a request object or a string parameter map. It then hands that, with the
 * stored key and secret, to HttpClientUtil at a URL formed by appending the operation name to
 * apiAddress. Uploads (a user's seal image, templates, contracts) also send a file list under a
 * part name from SdkConstants, queries send only parameters, and downloads go through
 * HttpClientUtil.downloadFile. Shorter and File-taking overloads delegate to the fuller variants,
 * and every IOException is rethrown as an unchecked SdkException carrying an operation-specific
 * response code.
 */
package com.talrebex.netsign.client;

import com.talrebex.netsign.constants.SdkConstants;
import com.talrebex.netsign.exception.SdkException;
import com.talrebex.netsign.model.AddUserRequest;
import com.talrebex.netsign.model.ContractUser;
import com.talrebex.netsign.model.FileDto;
import com.talrebex.netsign.model.InitiatingContractRequest;
import com.talrebex.netsign.model.NetSignDownloadResponse;
import com.talrebex.netsign.model.NetSignResponse;
import com.talrebex.netsign.model.NetSignResponseCode;
import com.talrebex.netsign.model.UploadTemplateRequest;
import com.talrebex.netsign.utils.CodingUtils;
import com.talrebex.netsign.utils.HttpClientUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电子签章操作API
 * 
 * 
 */
public class NetSignClient {

    /**
     * Each endpoint name is appended directly with no separator added, so "base/" plus "getUser"
     * gives "base/getUser" while "base" would give "basegetUser".
     */
    private String apiAddress;
    /**
     * The key and secret are set only in the constructor and are passed unchanged to
     * HttpClientUtil on every request.
     */
    private String apiKey;
    private String apiSecret;

    /**
     * @param apiAddress
     *            签章API地址
     * @param apiKey
     *            客户标识
     * @param apiSecret
     *            密钥
     */
    public NetSignClient(String apiAddress, String apiKey, String apiSecret) {
        // The constructor fails fast, so no request can later be built with a null or empty
        // address or credential.
        CodingUtils.assertStringNotNullOrEmpty(apiAddress, "apiAddress");
        CodingUtils.assertStringNotNullOrEmpty(apiKey, "apiKey");
        CodingUtils.assertStringNotNullOrEmpty(apiSecret, "apiSecret");
        this.apiAddress = apiAddress;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
    }

    /**
     * 添加用户
     * 
     * @param addUserRequest
     * @return
     */
    public NetSignResponse addUser(AddUserRequest addUserRequest) {
        // Passes a null seal file; the two-argument method still wraps that null into its
        // one-element file list.
        return addUser(addUserRequest, null);
    }

    /**
     * 添加用户，含印章上传
     * 
     * @param addUserRequest
     * @param sealImageFile
     * @return
     */
    public NetSignResponse addUser(AddUserRequest addUserRequest,
            FileDto sealImageFile) {
        // This check must come before the getters below, which would otherwise throw
        // NullPointerException on a null request.
        CodingUtils.assertParameterNotNull(addUserRequest, "addUserRequest");
        String name = addUserRequest.getName();
        String idNo = addUserRequest.getIdNo();
        String mobile = addUserRequest.getMobile();
        Integer type = addUserRequest.getType();

        // Only presence is checked here; the formats of idNo or mobile are not validated.
        assertAddUserParameters(name, idNo, mobile, type);

        // The list always holds exactly one entry, which is null when no seal image was given; it
        // is sent under the part name SEAL_IMAGE_NAME.
        List<FileDto> fileDtoList = new ArrayList<FileDto>(1);
        fileDtoList.add(sealImageFile);

        try {
            // The request object itself is sent, not a map, together with the file list, to
            // apiAddress + "addUser".
            return HttpClientUtil
                    .sendRequest(apiAddress + "addUser", addUserRequest,
                            apiKey, apiSecret, fileDtoList,
                            SdkConstants.SEAL_IMAGE_NAME);
        } catch (IOException e) {
            // The original IOException is kept as the cause, so the transport error remains
            // visible to callers.
            throw new SdkException(NetSignResponseCode._700050, e);
        }
    }

    /**
     * 断言参数合法性
     * 
     * @param name
     * @param idNo
     * @param mobile
     * @param type
     */
    private void assertAddUserParameters(String name, String idNo,
            String mobile, Integer type) {
        // The three strings must be non-null and non-empty, while the Integer type is only checked
        // for null.
        CodingUtils.assertStringNotNullOrEmpty(name, "name");
        CodingUtils.assertStringNotNullOrEmpty(idNo, "idNo");
        CodingUtils.assertStringNotNullOrEmpty(mobile, "mobile");
        CodingUtils.assertParameterNotNull(type, "type");
    }

    /**
     * 获取用户
     * 
     * @param name
     *            姓名
     * @param idNo
     *            证件号
     * @return
     */
    public NetSignResponse getUser(String name, String idNo) {
        CodingUtils.assertStringNotNullOrEmpty(name, "name");
        CodingUtils.assertStringNotNullOrEmpty(idNo, "idNo");

        // The map keys become the request parameter names; the capacity of 2 matches the two
        // entries.
        Map<String, String> params = new HashMap<String, String>(2);
        params.put("name", name);
        params.put("idNo", idNo);
        try {
            return HttpClientUtil.sendRequest(
                    apiAddress + "getUser", params, apiKey, apiSecret);
        } catch (IOException e) {
            throw new SdkException(NetSignResponseCode._700054, e);
        }
    }

    /**
     * 上传模板
     * 
     * @param uploadTemplateRequest
     * @param templateFile
     * @return
     */
    public NetSignResponse uploadTemplate(
            UploadTemplateRequest uploadTemplateRequest, FileDto templateFile) {
        // Here both the metadata and the file are mandatory, unlike addUser, where the file may be
        // null.
        CodingUtils.assertParameterNotNull(uploadTemplateRequest,
                "uploadTemplateRequest");
        CodingUtils.assertParameterNotNull(templateFile, "templateFile");
        String templateIdent = uploadTemplateRequest.getTemplateIdent();
        String templateName = uploadTemplateRequest.getTemplateName();

        assertUploadTemplate(templateIdent, templateName);

        // Exactly one template file is sent, under the part name TEMPLATE_FILE_MAME.
        List<FileDto> fileDtoList = new ArrayList<FileDto>(1);
        fileDtoList.add(templateFile);

        try {
            return HttpClientUtil.sendRequest(
                    apiAddress + "uploadTemplate", uploadTemplateRequest,
                    apiKey, apiSecret, fileDtoList,
                    SdkConstants.TEMPLATE_FILE_MAME);
        } catch (IOException e) {
            throw new SdkException(NetSignResponseCode._700051, e);
        }
    }

    /**
     * 断言参数合法性
     * 
     * @param templateIdent
     * @param templateName
     */
    private void assertUploadTemplate(String templateIdent, String templateName) {
        CodingUtils.assertStringNotNullOrEmpty(templateIdent, "templateIdent");
        CodingUtils.assertStringNotNullOrEmpty(templateName, "templateName");
    }

    /**
     * 下载模板
     * 
     * @param templateIdent
     *            模板ID
     * @return
     */
    public NetSignDownloadResponse downloadTemplate(String templateIdent) {
        CodingUtils.assertStringNotNullOrEmpty(templateIdent, "templateIdent");

        Map<String, String> params = new HashMap<String, String>(1);
        params.put("templateIdent", templateIdent);
        try {
            // Uses downloadFile rather than sendRequest, so the result is a
            // NetSignDownloadResponse whose data exposes the content as a stream.
            return HttpClientUtil
                    .downloadFile(apiAddress + "downloadTemplate", params,
                            apiKey, apiSecret);
        } catch (IOException e) {
            throw new SdkException(NetSignResponseCode._700052, e);
        }
    }

    /**
     * 下载模板
     * 
     * @param templateIdent
     *            模板ID
     * @param file
     *            下载本地文件
     * @return
     */
    public NetSignDownloadResponse downloadTemplate(String templateIdent,
            File file) {
        // The target file is checked before any network call, so a null file fails without
        // contacting the service.
        CodingUtils.assertParameterNotNull(file, "file");
        NetSignDownloadResponse downloadResponse = downloadTemplate(templateIdent);
        // When no data comes back, the response is returned as is and no local file is created or
        // touched, so callers must inspect the response before relying on the file.
        if (downloadResponse.getData() == null) {
            return downloadResponse;
        }
        // read returns -1 at end of stream, which ends the loop. The whole content is buffered in
        // memory first, so a download needs heap roughly equal to its size.
        InputStream is = downloadResponse.getData().getObjectContent();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int r = 0;
        try {
            while ((r = is.read(buffer)) > 0) {
                output.write(buffer, 0, r);
            }
            // The file is opened only after the stream is fully read, so a read failure leaves any
            // existing file untouched. Try-with-resources closes it even if writeTo throws, and an
            // existing file is overwritten.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                output.writeTo(fos);
            }
        } catch (IOException e) {
            // Read and write failures reuse the same code as a failed download call.
            throw new SdkException(NetSignResponseCode._700052, e);
        }
        return downloadResponse;
    }

    /**
     * 发起签署
     * 
     * @param initiatingContractRequest
     *            发起合同请求
     * @return
     */
    public NetSignResponse initiatingContract(
            InitiatingContractRequest initiatingContractRequest) {
        // The cast selects the FileDto overload; a bare null would be ambiguous between FileDto
        // and List<FileDto> and would not compile.
        return initiatingContract(initiatingContractRequest, (FileDto)null);
    }

    /**
     * 发起签署
     * 
     * @param initiatingContractRequest
     *            发起合同请求
     * @param contractFile
     *            合同文件
     * @return
     */
    public NetSignResponse initiatingContract(
            InitiatingContractRequest initiatingContractRequest,
            FileDto contractFile) {
        // A single file, possibly null, is wrapped into a one-element list so that all three
        // overloads share one validation and send path.
        List<FileDto> fileDtoList = new ArrayList<FileDto>(1);
        fileDtoList.add(contractFile);
        return initiatingContract(initiatingContractRequest, fileDtoList);
    }

    /**
     * 发起签署
     * 
     * @param initiatingContractRequest
     *            发起合同请求
     * @param fileDtoList
     *            合同文件列表
     * @return
     */
    public NetSignResponse initiatingContract(
            InitiatingContractRequest initiatingContractRequest,
            List<FileDto> fileDtoList) {
        // Validation for every initiatingContract overload happens only here.
        CodingUtils.assertParameterNotNull(initiatingContractRequest,
                "initiatingContractRequest");
        String contractNo = initiatingContractRequest.getContractNo();
        String contractName = initiatingContractRequest.getContractName();
        Integer validityTime = initiatingContractRequest.getValidityTime();
        List<ContractUser> contractUserList = initiatingContractRequest
                .getContractUserList();

        // validityTime is only null-checked, so zero or negative values pass, and contractUserList
        // must be non-empty. The individual ContractUser entries are not checked here.
        assertInitiatingContract(contractNo, contractName, validityTime,
                contractUserList);

        try {
            // The caller's list is sent as given, under the part name CONTRACT_FILE_NAME.
            return HttpClientUtil.sendRequest(
                    apiAddress + "initiatingContract",
                    initiatingContractRequest, apiKey, apiSecret, fileDtoList,
                    SdkConstants.CONTRACT_FILE_NAME);
        } catch (IOException e) {
            throw new SdkException(NetSignResponseCode._700059, e);
        }
    }

    /**
     * 断言参数合法性
     * 
     * @param contractNo
     * @param contractName
     * @param validityTime
     * @param contractUserList
     */
    private void assertInitiatingContract(String contractNo,
            String contractName, Integer validityTime,
            List<ContractUser> contractUserList) {
        CodingUtils.assertStringNotNullOrEmpty(contractNo, "contractNo");
        CodingUtils.assertStringNotNullOrEmpty(contractName, "contractName");
        CodingUtils.assertParameterNotNull(validityTime, "validityTime");
        CodingUtils.assertListNotNullOrEmpty(contractUserList,
                "contractUserList");
    }

    /**
     * 查询合同状态
     * 
     * @param contractNo
     *            合同编号
     * @return
     */
    public NetSignResponse getContractStatus(String contractNo) {
        CodingUtils.assertStringNotNullOrEmpty(contractNo, "contractNo");

        // A single contractNo parameter; getContractInfo builds the identical map and differs only
        // in endpoint and error code.
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("contractNo", contractNo);
        try {
            return HttpClientUtil.sendRequest(
                    apiAddress + "getContractStatus", params, apiKey, apiSecret);
        } catch (IOException e) {
            throw new SdkException(NetSignResponseCode._700057, e);
        }
    }

    /**
     * 合同详情
     * 
     * @param contractNo
     *            合同编号
     * @return
     */
    public NetSignResponse getContractInfo(String contractNo) {
        CodingUtils.assertStringNotNullOrEmpty(contractNo, "contractNo");

        Map<String, String> params = new HashMap<String, String>(1);
        params.put("contractNo", contractNo);
        try {
            return HttpClientUtil.sendRequest(
                    apiAddress + "getContractInfo", params, apiKey, apiSecret);
        } catch (IOException e) {
            throw new SdkException(NetSignResponseCode._700058, e);
        }
    }

    /**
     * 下载合同
     * 
     * @param contractNo
     *            合同编号
     * @return
     */
    public NetSignDownloadResponse downloadContract(String contractNo) {
        CodingUtils.assertStringNotNullOrEmpty(contractNo, "contractNo");

        Map<String, String> params = new HashMap<String, String>(1);
        params.put("contractNo", contractNo);
        try {
            // Mirrors downloadTemplate(String), with contractNo as the only parameter.
            return HttpClientUtil
                    .downloadFile(apiAddress + "downloadContract", params,
                            apiKey, apiSecret);
        } catch (IOException e) {
            throw new SdkException(NetSignResponseCode._700053, e);
        }
    }

    /**
     * 下载合同
     * 
     * @param contractNo
     *            合同编号
     * @param file
     *            下载文件路径
     */
    public NetSignDownloadResponse downloadContract(String contractNo, File file) {
        CodingUtils.assertParameterNotNull(file, "file");
        // Follows the same flow as downloadTemplate(String, File): it returns early on missing
        // data, otherwise buffers the stream and writes it to the file, and wraps errors with code
        // 700053.
        NetSignDownloadResponse downloadResponse = downloadContract(contractNo);
        if (downloadResponse.getData() == null) {
            return downloadResponse;
        }
        InputStream is = downloadResponse.getData().getObjectContent();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int r = 0;
        try {
            while ((r = is.read(buffer)) > 0) {
                output.write(buffer, 0, r);
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                output.writeTo(fos);
            }
        } catch (IOException e) {
            throw new SdkException(NetSignResponseCode._700053, e);
        }
        return downloadResponse;
    }
    
    /**
     * 个人实名认证
     * 
     * @param personalName
     *            真实姓名
     * @param personalIdent
     *            身份证号
     * @return
     */
    @Deprecated
    public NetSignResponse personalIdentify(String personalName,
            String personalIdent) {
        // Both values must be non-empty and are sent as plain parameters under the same names.
        CodingUtils.assertStringNotNullOrEmpty(personalName, "personalName");
        CodingUtils.assertStringNotNullOrEmpty(personalIdent, "personalIdent");

        Map<String, String> params = new HashMap<String, String>(6);
        params.put("personalName", personalName);
        params.put("personalIdent", personalIdent);

        try {
            return HttpClientUtil.sendRequest(
                    apiAddress + "personalIdentify", params, apiKey, apiSecret);
        } catch (IOException e) {
            throw new SdkException(NetSignResponseCode._700055, e);
        }
    }

    /**
     * 企业三证合一认证
     * 
     * @param enterpriseName
     *            企业名称
     * @param enterpriseIdent
     *            社会信用代码
     * @param legalPerson
     *            法人姓名
     * @return
     */
    @Deprecated
    public NetSignResponse enterpriseIdentify(String enterpriseName,
            String enterpriseIdent, String legalPerson) {
        // All three values are required, and each is sent under its own parameter name.
        CodingUtils.assertStringNotNullOrEmpty(enterpriseName, "enterpriseName");
        CodingUtils.assertStringNotNullOrEmpty(enterpriseIdent,
                "enterpriseIdent");
        CodingUtils.assertStringNotNullOrEmpty(legalPerson, "legalPerson");

        Map<String, String> params = new HashMap<String, String>(6);
        params.put("enterpriseName", enterpriseName);
        params.put("enterpriseIdent", enterpriseIdent);
        params.put("legalPerson", legalPerson);

        try {
            return HttpClientUtil.sendRequest(
                    apiAddress + "enterpriseIdentify", params, apiKey,
                    apiSecret);
        } catch (IOException e) {
            throw new SdkException(NetSignResponseCode._700056, e);
        }
    }

}
