/*
 * Maps each enum constant to two names: the label written into the Authorization header's
 * algorithm field, and the JCA name passed to Mac.getInstance and SecretKeySpec.
 */
package com.talrebex.tdbank.hamc.constants;

/**
 * HMAC用到的算法枚举
 */
public enum HmacAlgorithmEnum {
	/**
	 * The first argument is the header label, and the second must be a standard Mac algorithm
	 * name, or signing returns null.
	 */
	HMAC_SHA1("hmac-sha1", "HmacSHA1"), HMAC_SHA256("hmac-sha256",
			"HmacSHA256");

	private String hmacStr;
	private String algorithmStr;

	private HmacAlgorithmEnum(String hmacStr, String algorithmStr) {
		this.hmacStr = hmacStr;
		this.algorithmStr = algorithmStr;
	}

	public String getHmacStr() {
		return hmacStr;
	}

	public String getAlgorithmStr() {
		return algorithmStr;
	}
}
