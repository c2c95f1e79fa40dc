package com.talrebex.netsign.model;

/**
 * A request that SdkException may carry and print with its message.
 */
public class NetSignRequest {
}
