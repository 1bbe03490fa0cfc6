// Stand-in for Baidu's social share SDK: the platforms that the app names.
package com.baidu.cloudsdk.social.core;

public enum MediaType {
	BAIDU, SINAWEIBO, QQWEIBO, RENREN, KAIXIN
}
