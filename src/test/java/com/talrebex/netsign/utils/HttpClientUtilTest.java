/*
 * Calls HttpClientUtil directly, without NetSignClient, against a NetSignStubServer on a free
 * port. A multipart post adds a user with a seal file, then a JSON post looks that user up.
 */
package com.talrebex.netsign.utils;

import static org.junit.Assert.assertEquals;

import com.talrebex.netsign.model.FileDto;
import com.talrebex.netsign.model.NetSignResponse;
import com.talrebex.netsign.stub.NetSignStubServer;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class HttpClientUtilTest {

    @Test
    public void doPostWithFileAndDoPostByJsonReachTheServer() throws Exception {
        NetSignStubServer stub = new NetSignStubServer(0, "key", "secret");
        try {
            String url = "http://127.0.0.1:" + stub.getPort() + "/";
            Map<String, String> user = new HashMap<String, String>();
            user.put("name", "Zhang San");
            user.put("idNo", "A-1");
            user.put("mobile", "13800000000");
            user.put("type", "1");
            FileDto seal = new FileDto();
            seal.setFileName("seal.png");
            seal.setFileInputStream(new ByteArrayInputStream(new byte[] {1, 2}));
            NetSignResponse added = HttpClientUtil.doPostWithFile(url + "addUser", user, "key", "secret",
                    Collections.singletonList(seal), "sealImage");
            assertEquals(0, added.getCode());
            assertEquals("seal.png", added.getData().get("sealFileName"));

            // With mobile removed, the lookup sends only name, idNo and type, so the mobile
            // asserted below can only come from the stored user.
            user.remove("mobile");
            NetSignResponse found = HttpClientUtil.doPostByJson(url + "getUser", user, "key", "secret");
            assertEquals(0, found.getCode());
            assertEquals("13800000000", found.getData().get("mobile"));
        } finally {
            stub.stop();
        }
    }
}
