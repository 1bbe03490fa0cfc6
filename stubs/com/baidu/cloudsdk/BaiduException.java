// Stand-in for Baidu's social share SDK (a sign-in and share service, not served by any registry).
package com.baidu.cloudsdk;

public class BaiduException extends Exception {
	public BaiduException(String message) {
		super(message);
	}
}
