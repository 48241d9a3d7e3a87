/*
 * Wraps URLEncoder with the charset fixed to UTF-8 and rethrows the checked
 * UnsupportedEncodingException unchecked, so callers need no try block.
 */
package cn.norvevik.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes a query value as UTF-8.
 */
public class UrlEncoder {

	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
