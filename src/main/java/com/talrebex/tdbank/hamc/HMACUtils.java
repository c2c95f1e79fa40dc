package com.talrebex.tdbank.hamc;

import com.talrebex.tdbank.hamc.constants.HmacAlgorithmEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class HMACUtils {

	/**
	 * 每次请求时候, 需要传入的部分消息头
	 * Authorization:
	 * hmac username="username", algorithm="algorithm", headers="headers",
	 * signature="signature"
	 * 
	 * @param username
	 *            用户名
	 * @param secret
	 *            用于产生 signature 的密钥
	 * @param algorithmEnum
	 *            HMAC 使用的算法
	 * @param date
	 *            请求时间, 按 GMT 格式化后作为 HTTP 的时间头(Date)
	 * @return Authorization 头的值, 签名失败时返回 null
	 */
	public static String mekeAuthorization(String username, String secret,
			HmacAlgorithmEnum algorithmEnum, Date date) {
		StringBuilder sb = new StringBuilder();
		// Only the "date: <GMT time>" line is signed, so the request's Date header must carry this
		// same date or the server's signature check fails.
		String signature = genHMAC(getData(date), secret, algorithmEnum);
		if (null == signature) {
			return null;
		}
		sb.append("hmac username=\"");
		sb.append(username);
		sb.append("\", algorithm=\"");
		sb.append(algorithmEnum.getHmacStr());
		// "date" names the single header signed in getData; change both together.
		sb.append("\", headers=\"date\", signature=\"");
		sb.append(signature);
		sb.append("\"");
		return sb.toString();
	}

	/**
	 * 生成待签名的原始字符串, 格式为 "date: " 加 GMT 格式的时间
	 * 
	 * @param date
	 *            请求时间
	 * @return 待签名原始字符串
	 */
	private static String getData(Date date) {
		StringBuilder sb = new StringBuilder();
		sb.append("date: ");
		sb.append(toGMT(date));
		return sb.toString();
	}

	public static String toGMT(Date date) {
		String gmtDate = "";
		try {
			SimpleDateFormat sf = new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
			// Fixed to GMT so the output, and the signature, do not depend on the JVM's default
			// time zone.
			sf.setTimeZone(TimeZone.getTimeZone("GMT"));
			gmtDate = sf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gmtDate;
	}

	/**
	 * 根据密钥和原始字符串, 返回签名后的 BASE64 字符串
	 * 
	 * @param data
	 *            原始字符串
	 * @param secret
	 *            密钥
	 * @return 签名后的 BASE64 字符串
	 */
	public static String genHMAC(String data, String secret,
			HmacAlgorithmEnum algorithmEnum) {

		if (null == data || data.isEmpty()) {
			return null;
		}

		if (null == secret || secret.isEmpty()) {
			return null;
		}

		byte[] result = null;

		try {
			// 构造签名密钥
			SecretKeySpec signingKey = new SecretKeySpec(
					secret.getBytes("UTF8"), algorithmEnum.getAlgorithmStr());
			// 获取 HMAC 算法实例
			Mac mac = Mac.getInstance(algorithmEnum.getAlgorithmStr());
			// 使用密钥初始化
			mac.init(signingKey);
			// 进行签名
			byte[] rawHmac = mac.doFinal(data.getBytes("UTF8"));
			result = Base64.encodeBase64(rawHmac);
		} catch (Exception e) {
			// An unknown algorithm, a null enum or a bad key all return null here.
			return null;
		}

		if (null != result) {
			// Base64 output is ASCII, so the platform default charset decodes it unchanged.
			return new String(result);
		}

		return null;
	}
}
