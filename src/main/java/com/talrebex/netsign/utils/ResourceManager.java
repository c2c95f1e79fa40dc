package com.talrebex.netsign.utils;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Messages of one resource bundle on the classpath, such as "common" or "netsign".
 */
public class ResourceManager {

	private final ResourceBundle bundle;

	private ResourceManager(String baseName) {
		this.bundle = ResourceBundle.getBundle(baseName);
	}

	public static ResourceManager getInstance(String baseName) {
		return new ResourceManager(baseName);
	}

	/**
	 * The message under key, with {0}, {1}... replaced by args.
	 */
	public String getFormattedString(String key, Object... args) {
		return MessageFormat.format(bundle.getString(key), args);
	}
}
