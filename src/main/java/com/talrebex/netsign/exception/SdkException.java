/*
 * Unchecked exception that carries a numeric response code and, optionally, the request that was
 * being handled when the failure happened. Callers read the code with getResponseCode, and
 * getMessage appends both the code and the request to the base text so that one log line shows all
 * three.
 */
package com.talrebex.netsign.exception;

import com.talrebex.netsign.model.NetSignRequest;
import com.talrebex.netsign.model.NetSignResponseCode;

public class SdkException extends RuntimeException {

    private static final long serialVersionUID = 7623788772408639282L;

    /**
     * Every constructor below overwrites this default, so it only holds until the constructor body
     * runs.
     */
    private int resCode = NetSignResponseCode._700004.getCode();
    private NetSignRequest bankRequest;

    /**
     * The message is taken from the cause, so a null cause throws a NullPointerException here
     * before the exception is built.
     */
    public SdkException(int resCode, Throwable cause) {
        super(cause.getMessage(), cause);
        this.resCode = resCode;
    }

    public SdkException(int resCode, String message, Throwable cause) {
        super(message, cause);
        this.resCode = resCode;
    }

    /**
     * Both the code and the text come from the enum constant, for example _700004 gives code
     * 700004 and its message.
     */
    public SdkException(NetSignResponseCode netSignResponseCode, Throwable cause) {
        super(netSignResponseCode.getMsg(), cause);
        this.resCode = netSignResponseCode.getCode();
    }

    public SdkException(int resCode, String message) {
        super(message);
        this.resCode = resCode;
    }

    public SdkException(NetSignRequest request, int resCode, String message) {
        super(message);
        this.bankRequest = request;
        this.resCode = resCode;
    }

    public SdkException(NetSignRequest request, int resCode, Throwable cause) {
        // Throwable(Throwable) makes the message cause.toString(), not cause.getMessage() as in
        // the first constructor.
        super(cause);
        this.bankRequest = request;
        this.resCode = resCode;
    }


    public SdkException(NetSignRequest request, int resCode, String message, Throwable cause) {
        super(message, cause);
        this.bankRequest = request;
        this.resCode = resCode;
    }

    public int getResponseCode() {
        return resCode;
    }

    public NetSignRequest getBankRequest() {
        return bankRequest;
    }


    /**
     * Example: base message "timeout", resCode 700004 and no request gives
     * "timeout,error:[700004]". A code of 0 is left out, and a null base message is appended as
     * "null".
     */
    @Override
    public String getMessage() {
        StringBuilder msg = new StringBuilder(256);
        msg.append(super.getMessage());
        if (resCode != 0) {
            msg.append(",error:[" + resCode + "]");
        }
        if (bankRequest != null) {
            msg.append("," + bankRequest);
        }
        return msg.toString();
    }
}
