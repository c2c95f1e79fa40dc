/*
 * Runs the SDK from start to finish against the signing API named on the command line. It adds a
 * user, uploads a template file, and starts a contract that names that user as signer and that
 * template as attachment. It then prints the contract's status and saves the contract's document
 * to a file. Each reply is printed as it comes. Later steps reuse the name, idNo, template ident
 * and contract number that earlier steps set.
 */
package com.talrebex.netsign.example;

import com.talrebex.netsign.client.NetSignClient;
import com.talrebex.netsign.model.AddUserRequest;
import com.talrebex.netsign.model.ContractAttach;
import com.talrebex.netsign.model.ContractUser;
import com.talrebex.netsign.model.FileDto;
import com.talrebex.netsign.model.InitiatingContractRequest;
import com.talrebex.netsign.model.UploadTemplateRequest;

import java.io.File;
import java.util.Collections;

/**
 * Adds a user, uploads a template, starts a contract that the user signs on that template, reads
 * its status and downloads it.
 * Arguments: apiAddress apiKey apiSecret templateFile outputFile
 */
public class NetSignExample {

    public static void main(String[] args) {
        NetSignClient client = new NetSignClient(args[0], args[1], args[2]);

        AddUserRequest user = new AddUserRequest();
        user.setName("Zhang San");
        user.setIdNo("110101199003071234");
        user.setMobile("13800000000");
        user.setType(1);
        System.out.println(client.addUser(user));

        UploadTemplateRequest template = new UploadTemplateRequest();
        template.setTemplateIdent("example-template");
        template.setTemplateName("Example template");
        FileDto templateFile = new FileDto();
        // The name sent is the last element of the path, so "docs/lease.pdf" gives "lease.pdf".
        // The content is read from the path itself.
        templateFile.setFileName(new File(args[3]).getName());
        templateFile.setFilePath(args[3]);
        System.out.println(client.uploadTemplate(template, templateFile));

        ContractUser signer = new ContractUser();
        // The signer is tied to the user added above by the same name and idNo.
        signer.setName(user.getName());
        signer.setIdNo(user.getIdNo());
        ContractAttach attach = new ContractAttach();
        attach.setAttachName("contract");
        // The attachment points at the template uploaded above through its ident.
        attach.setTemplateIdent(template.getTemplateIdent());
        InitiatingContractRequest contract = new InitiatingContractRequest();
        // The millisecond clock gives each run a new contract number.
        contract.setContractNo("example-" + System.currentTimeMillis());
        contract.setContractName("Example contract");
        // The value is in epoch seconds: the current second plus 7 * 24 * 3600 = 604800, so the
        // contract stays valid for one week from now.
        contract.setValidityTime((int) (System.currentTimeMillis() / 1000) + 7 * 24 * 3600);
        contract.setContractUserList(Collections.singletonList(signer));
        contract.setContractAttachList(Collections.singletonList(attach));
        System.out.println(client.initiatingContract(contract));

        // The status query and the download both find the contract by the number it was started
        // with.
        System.out.println(client.getContractStatus(contract.getContractNo()));
        System.out.println(client.downloadContract(contract.getContractNo(), new File(args[4])));
    }
}
