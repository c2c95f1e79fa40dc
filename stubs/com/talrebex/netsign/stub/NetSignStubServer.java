/*
 * Stand-in of the signing API server, for the tests and the README example; it is not the real
 * service. It listens on 127.0.0.1 only, keeps users, templates and contracts in memory, and
 * answers the endpoints that NetSignClient calls. Signing itself, done on the signers' phones, is
 * not part of it.
 */
package com.talrebex.netsign.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.io.IOUtils;

public class NetSignStubServer {

    private final HttpServer server;
    private final String apiKey;
    private final String apiSecret;

    // users by idNo
    private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    private final Map<String, Record> templates = new HashMap<String, Record>();
    private final Map<String, Record> contracts = new HashMap<String, Record>();

    /**
     * Starts the server on 127.0.0.1 at port, 0 for a free one (see getPort).
     */
    public NetSignStubServer(int port, String apiKey, String apiSecret) throws IOException {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Arguments: port apiKey apiSecret.
     */
    public static void main(String[] args) throws IOException {
        NetSignStubServer stub = new NetSignStubServer(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Stand-in signing API listening on http://127.0.0.1:" + stub.getPort() + "/");
    }

    // 模板或合同: 请求时的参数和上传的文件
    private static class Record {
        final JSONObject info;
        final List<FileItem> files;

        Record(JSONObject info, List<FileItem> files) {
            this.info = info;
            this.files = files;
        }
    }

    // 失败的应答: 非零的响应码和原因
    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            reply.put("data", answer(exchange));
            reply.put("code", 0);
            reply.put("msg", "success");
        } catch (Failure f) {
            reply.put("code", f.code);
            reply.put("msg", f.getMessage());
        } catch (Exception e) {
            reply.put("code", 700010);
            reply.put("msg", "server error: " + e);
        }
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private JSONObject answer(HttpExchange exchange) throws Exception {
        Headers headers = exchange.getRequestHeaders();
        if (!apiKey.equals(headers.getFirst("api_key")) || !apiSecret.equals(headers.getFirst("api_secret"))) {
            throw new Failure(700002, "wrong api_key or api_secret");
        }
        JSONObject p = new JSONObject();
        Map<String, List<FileItem>> files = new HashMap<String, List<FileItem>>();
        String contentType = headers.getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            for (List<FileItem> items : new FileUpload(new DiskFileItemFactory(Integer.MAX_VALUE, null))
                    .parseParameterMap(context(contentType, exchange.getRequestBody())).values()) {
                FileItem item = items.get(0);
                if (!item.isFormField()) {
                    files.put(item.getFieldName(), items);
                } else if ("jsonObj".equals(item.getFieldName())) {
                    p.putAll(JSON.parseObject(item.getString("UTF-8")));
                } else {
                    p.put(item.getFieldName(), item.getString("UTF-8"));
                }
            }
        } else {
            JSONObject json = JSON.parseObject(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
            if (json != null) {
                p.putAll(json);
            }
        }

        String path = exchange.getRequestURI().getPath();
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "addUser":
                require(p, "name", "idNo", "mobile", "type");
                List<FileItem> seal = files.get("sealImage");
                if (seal != null) {
                    p.put("sealFileName", seal.get(0).getName());
                    p.put("sealSize", seal.get(0).getSize());
                }
                users.put(p.getString("idNo"), p);
                return p;
            case "getUser":
                require(p, "name", "idNo");
                return user(p.getString("name"), p.getString("idNo"), 700054);
            case "uploadTemplate":
                require(p, "templateIdent", "templateName");
                List<FileItem> templateFile = files.get("templateFile");
                if (templateFile == null || templateFile.size() != 1) {
                    throw new Failure(700015, "one templateFile is required");
                }
                p.put("fileName", templateFile.get(0).getName());
                p.put("size", templateFile.get(0).getSize());
                templates.put(p.getString("templateIdent"), new Record(p, templateFile));
                return p;
            case "downloadTemplate":
                require(p, "templateIdent");
                return download(template(p.getString("templateIdent")).files.get(0));
            case "initiatingContract":
                return initiatingContract(p, files.get("contractFile"));
            case "getContractStatus":
                require(p, "contractNo");
                JSONObject status = new JSONObject();
                status.put("contractNo", p.getString("contractNo"));
                status.put("status", status(contract(p.getString("contractNo"))));
                return status;
            case "getContractInfo":
                require(p, "contractNo");
                Record contract = contract(p.getString("contractNo"));
                JSONObject info = contract.info.clone();
                List<String> fileNames = new ArrayList<String>();
                for (FileItem file : contract.files) {
                    fileNames.add(file.getName());
                }
                info.put("fileNames", fileNames);
                info.put("status", status(contract));
                return info;
            case "downloadContract":
                require(p, "contractNo");
                return download(document(contract(p.getString("contractNo"))));
            case "personalIdentify":
                require(p, "personalName", "personalIdent");
                return user(p.getString("personalName"), p.getString("personalIdent"), 700055);
            case "enterpriseIdentify":
                require(p, "enterpriseName", "enterpriseIdent", "legalPerson");
                return user(p.getString("enterpriseName"), p.getString("enterpriseIdent"), 700056);
            default:
                throw new Failure(700012, "unknown endpoint: " + path);
        }
    }

    private JSONObject initiatingContract(JSONObject p, List<FileItem> contractFiles) {
        require(p, "contractNo", "contractName", "validityTime", "contractUserList");
        String contractNo = p.getString("contractNo");
        if (contracts.containsKey(contractNo)) {
            throw new Failure(700059, "contract " + contractNo + " already exists");
        }
        for (Object signer : p.getJSONArray("contractUserList")) {
            user(((JSONObject) signer).getString("name"), ((JSONObject) signer).getString("idNo"), 700059);
        }
        JSONArray attaches = p.getJSONArray("contractAttachList");
        if (attaches != null) {
            for (Object attach : attaches) {
                template(((JSONObject) attach).getString("templateIdent"));
            }
        }
        Record contract = new Record(p, contractFiles == null ? Collections.<FileItem>emptyList() : contractFiles);
        contracts.put(contractNo, contract);
        JSONObject data = new JSONObject();
        data.put("contractNo", contractNo);
        data.put("status", status(contract));
        return data;
    }

    private static void require(JSONObject p, String... names) {
        for (String name : names) {
            Object value = p.get(name);
            if (value == null || value.toString().isEmpty()
                    || value instanceof Collection && ((Collection<?>) value).isEmpty()) {
                throw new Failure(700011, "parameter " + name + " is missing");
            }
        }
    }

    private JSONObject user(String name, String idNo, int failureCode) {
        JSONObject user = users.get(idNo);
        if (user == null || !user.getString("name").equals(name)) {
            throw new Failure(failureCode, "no user " + name + " with idNo " + idNo);
        }
        return user;
    }

    private Record template(String templateIdent) {
        Record template = templates.get(templateIdent);
        if (template == null) {
            throw new Failure(700007, "no template " + templateIdent);
        }
        return template;
    }

    private Record contract(String contractNo) {
        Record contract = contracts.get(contractNo);
        if (contract == null) {
            throw new Failure(700007, "no contract " + contractNo);
        }
        return contract;
    }

    private static String status(Record contract) {
        return System.currentTimeMillis() / 1000 < contract.info.getLongValue("validityTime") ? "signing" : "expired";
    }

    // 合同文件: 第一个上传的合同文件, 否则第一个附件的模板文件
    private FileItem document(Record contract) {
        if (!contract.files.isEmpty()) {
            return contract.files.get(0);
        }
        JSONArray attaches = contract.info.getJSONArray("contractAttachList");
        if (attaches == null || attaches.isEmpty()) {
            throw new Failure(700007, "contract has no document");
        }
        return template(attaches.getJSONObject(0).getString("templateIdent")).files.get(0);
    }

    private static JSONObject download(FileItem file) {
        byte[] bytes = file.get();
        JSONObject data = new JSONObject();
        data.put("fileName", file.getName());
        data.put("size", String.valueOf(bytes.length));
        data.put("md5", DigestUtils.md5Hex(bytes));
        data.put("data", Base64.encodeBase64String(bytes));
        return data;
    }

    private static UploadContext context(final String contentType, final InputStream body) {
        return new UploadContext() {
            public String getCharacterEncoding() {
                return "UTF-8";
            }

            public String getContentType() {
                return contentType;
            }

            public int getContentLength() {
                return -1;
            }

            public long contentLength() {
                return -1;
            }

            public InputStream getInputStream() {
                return body;
            }
        };
    }
}
