/*
 * Argument checks that throw with messages from the "common" resource bundle: null gives
 * NullPointerException, and an empty String or List gives IllegalArgumentException, each naming
 * the failing parameter.
 */
package com.talrebex.netsign.utils;

import java.util.List;

/**
 * @ClassName: CodingUtils
 * @Description: 工具类
 */
public class CodingUtils {

	public static final ResourceManager COMMON_RESOURCE_MANAGER = ResourceManager.getInstance("common");

	public static final ResourceManager NETSIGN_RESOURCE_MANAGER = ResourceManager.getInstance("netsign");

	/**
	 * The other checks call this first, so a null argument always surfaces as
	 * NullPointerException, never IllegalArgumentException.
	 */
	public static void assertParameterNotNull(Object parameter, String parameterName) {
		if (parameter == null) {
			throw new NullPointerException(COMMON_RESOURCE_MANAGER.getFormattedString("ParameterIsNull", parameterName));
		}
	}

	/**
	 * Only length zero is rejected; a string of spaces passes.
	 */
	public static void assertStringNotNullOrEmpty(String parameter, String parameterName) {
		assertParameterNotNull(parameter, parameterName);
		if (parameter.length() == 0) {
			throw new IllegalArgumentException(COMMON_RESOURCE_MANAGER.getFormattedString("ParameterStringIsEmpty", parameterName));
		}
	}

	public static void assertListNotNullOrEmpty(List parameter, String parameterName) {
		assertParameterNotNull(parameter, parameterName);
		if (parameter.size() == 0) {
			throw new IllegalArgumentException(COMMON_RESOURCE_MANAGER.getFormattedString("ParameterListIsEmpty", parameterName));
		}
	}

}
