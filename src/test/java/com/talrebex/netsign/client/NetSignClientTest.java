/*
 * Tests NetSignClient against one NetSignStubServer, started on a free local port before the first
 * test and stopped after the last. Helpers add a user, upload a template and build a contract, and
 * each helper asserts code 0 on its set-up call. The tests then check reply codes, data maps and
 * the bytes written to temporary files. The server keeps users, templates and contracts for the
 * whole run. Each test therefore uses its own template idents and contract numbers, while adding a
 * user with an idNo already used just replaces that user.
 */
package com.talrebex.netsign.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.talrebex.netsign.exception.SdkException;
import com.talrebex.netsign.model.AddUserRequest;
import com.talrebex.netsign.model.ContractAttach;
import com.talrebex.netsign.model.ContractUser;
import com.talrebex.netsign.model.FileDto;
import com.talrebex.netsign.model.InitiatingContractRequest;
import com.talrebex.netsign.model.NetSignDownloadResponse;
import com.talrebex.netsign.model.NetSignResponse;
import com.talrebex.netsign.model.UploadTemplateRequest;
import com.talrebex.netsign.stub.NetSignStubServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetSignClientTest {

    /**
     * The two contents differ, so a download shows which file the server returned: the contract's
     * own file or its template's.
     */
    private static final byte[] TEMPLATE = "template %PDF bytes".getBytes(StandardCharsets.UTF_8);
    private static final byte[] CONTRACT = "contract %PDF bytes".getBytes(StandardCharsets.UTF_8);

    private static NetSignStubServer stub;
    private static NetSignClient client;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startStub() throws IOException {
        // Port 0 lets the system choose a free port, and getPort reports it. The key and secret
        // must match the client's, or every call gets a non-zero code.
        stub = new NetSignStubServer(0, "key", "secret");
        client = new NetSignClient(address(stub.getPort()), "key", "secret");
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    private static String address(int port) {
        // The server dispatches on the last path segment, so each operation's name is appended
        // after "/api/".
        return "http://127.0.0.1:" + port + "/api/";
    }

    private static FileDto stream(String fileName, byte[] bytes) {
        FileDto file = new FileDto();
        file.setFileName(fileName);
        // The file is given by stream rather than by path, so no file on disk is needed.
        file.setFileInputStream(new ByteArrayInputStream(bytes));
        return file;
    }

    private static AddUserRequest addUser(String name, String idNo) {
        AddUserRequest user = new AddUserRequest();
        user.setName(name);
        user.setIdNo(idNo);
        user.setMobile("13800000000");
        user.setType(1);
        // Asserting success here ensures that later lookups by this name and idNo find the user.
        assertEquals(0, client.addUser(user).getCode());
        return user;
    }

    private static void uploadTemplate(String templateIdent) {
        UploadTemplateRequest template = new UploadTemplateRequest();
        template.setTemplateIdent(templateIdent);
        template.setTemplateName("Lease");
        assertEquals(0, client.uploadTemplate(template, stream("lease.pdf", TEMPLATE)).getCode());
    }

    private static InitiatingContractRequest contract(String contractNo, String templateIdent) {
        ContractUser signer = new ContractUser();
        signer.setName("Li Si");
        signer.setIdNo("C-1");
        ContractAttach attach = new ContractAttach();
        attach.setTemplateIdent(templateIdent);
        InitiatingContractRequest contract = new InitiatingContractRequest();
        contract.setContractNo(contractNo);
        contract.setContractName("Lease");
        // Validity ends one hour from now in epoch seconds, so the contract reads "signing" while
        // the tests run.
        contract.setValidityTime((int) (System.currentTimeMillis() / 1000) + 3600);
        contract.setContractUserList(Collections.singletonList(signer));
        contract.setContractAttachList(Collections.singletonList(attach));
        return contract;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop. With a non-empty buffer
        // it never returns 0.
        for (int r; (r = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, r);
        }
        return out.toByteArray();
    }

    @Test
    public void constructorRefusesEmptyApiKey() {
        try {
            new NetSignClient("http://127.0.0.1/", "", "secret");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Parameter apiKey is an empty string.", e.getMessage());
        }
    }

    @Test
    public void addUserWithAndWithoutSealThenGetUser() {
        addUser("Zhang San", "A-1");
        AddUserRequest sealed = new AddUserRequest();
        sealed.setName("Wang Wu");
        sealed.setIdNo("A-2");
        sealed.setMobile("13900000000");
        sealed.setType(2);
        // This user is added with a seal image, and the server records the image's file name and
        // byte size with the user.
        assertEquals(0, client.addUser(sealed, stream("seal.png", new byte[] {1, 2, 3})).getCode());

        NetSignResponse plain = client.getUser("Zhang San", "A-1");
        assertEquals(0, plain.getCode());
        assertEquals("13800000000", plain.getData().get("mobile"));
        // A user added without a file has no seal entries at all.
        assertNull(plain.getData().get("sealFileName"));
        NetSignResponse withSeal = client.getUser("Wang Wu", "A-2");
        assertEquals("seal.png", withSeal.getData().get("sealFileName"));
        // 3 is the byte count of the three-byte seal sent above.
        assertEquals(3, withSeal.getData().get("sealSize"));
        // An unknown name and idNo pair comes back as a reply with a non-zero code, not as an
        // exception.
        assertNotEquals(0, client.getUser("Nobody", "A-9").getCode());
    }

    @Test
    public void uploadTemplateThenDownloadToStreamAndFile() throws IOException {
        uploadTemplate("T-1");
        NetSignDownloadResponse download = client.downloadTemplate("T-1");
        assertEquals(0, download.getCode());
        assertEquals("lease.pdf", download.getData().getFileName());
        assertEquals(TEMPLATE.length, download.getData().getSize());
        assertArrayEquals(TEMPLATE, read(download.getData().getObjectContent()));

        File file = folder.newFile();
        // The File overload writes the downloaded content into the given file.
        client.downloadTemplate("T-1", file);
        assertArrayEquals(TEMPLATE, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void unknownTemplateGivesNoDataAndLeavesFileUntouched() throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), CONTRACT);
        // The file is first filled with CONTRACT, so any overwrite by a failed download would show
        // up in the last assertion.
        NetSignDownloadResponse download = client.downloadTemplate("no-such-template", file);
        assertNotEquals(0, download.getCode());
        assertNull(download.getData());
        assertArrayEquals(CONTRACT, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void contractWithFileThenStatusInfoAndDownload() throws IOException {
        addUser("Li Si", "C-1");
        uploadTemplate("T-2");
        // A contract started with its own file is downloaded as that file, not as its template.
        NetSignResponse started = client.initiatingContract(contract("N-1", "T-2"), stream("lease-signed.pdf", CONTRACT));
        assertEquals(0, started.getCode());

        assertEquals("signing", client.getContractStatus("N-1").getData().get("status"));
        NetSignResponse info = client.getContractInfo("N-1");
        assertEquals("Lease", info.getData().get("contractName"));
        // fileNames lists the names of the files uploaded with the contract, in order.
        assertEquals(Collections.singletonList("lease-signed.pdf"), info.getData().get("fileNames"));
        File file = folder.newFile();
        assertEquals(0, client.downloadContract("N-1", file).getCode());
        assertArrayEquals(CONTRACT, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void contractWithOnlyTemplateDownloadsTheTemplate() throws IOException {
        addUser("Li Si", "C-1");
        uploadTemplate("T-3");
        assertEquals(0, client.initiatingContract(contract("N-2", "T-3")).getCode());

        File file = folder.newFile();
        assertEquals(0, client.downloadContract("N-2", file).getCode());
        // With no uploaded contract file, the download falls back to the first attachment's
        // template, so the bytes equal TEMPLATE and fileNames is empty.
        assertArrayEquals(TEMPLATE, Files.readAllBytes(file.toPath()));
        assertEquals(Collections.emptyList(), client.getContractInfo("N-2").getData().get("fileNames"));
    }

    @Test
    public void identityChecksForAddedAndUnknownUsers() {
        // One added user serves both checks. The server matches only the name and idNo against
        // stored users, so the legal person's name passed to enterpriseIdentify is not compared.
        addUser("Acme Ltd", "E-1");
        assertEquals(0, client.personalIdentify("Acme Ltd", "E-1").getCode());
        assertNotEquals(0, client.personalIdentify("Acme Ltd", "E-2").getCode());
        assertEquals(0, client.enterpriseIdentify("Acme Ltd", "E-1", "Zhao Liu").getCode());
        assertNotEquals(0, client.enterpriseIdentify("Other Ltd", "E-1", "Zhao Liu").getCode());
    }

    @Test
    public void wrongSecretIsRefused() {
        NetSignClient wrong = new NetSignClient(address(stub.getPort()), "key", "wrong");
        // Same key, wrong secret: the server refuses the call with a non-zero code.
        assertNotEquals(0, wrong.getUser("Zhang San", "A-1").getCode());
    }

    @Test
    public void unreachableServerGivesTheOperationsCode() throws IOException {
        int port;
        // The socket takes a free port and closes at once, so nothing is listening there when the
        // client connects. A failed connection is thrown as SdkException carrying getUser's code
        // 700054, unlike refused calls, which come back as replies.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try {
            new NetSignClient(address(port), "key", "secret").getUser("Zhang San", "A-1");
            fail();
        } catch (SdkException e) {
            assertEquals(700054, e.getResponseCode());
        }
    }
}
