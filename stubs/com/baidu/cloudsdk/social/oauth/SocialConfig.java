// Stand-in for Baidu's social share SDK: the app's sign-in settings. The stand-in has no
// client id to give.
package com.baidu.cloudsdk.social.oauth;

import android.content.Context;

import com.baidu.cloudsdk.social.core.MediaType;

public class SocialConfig {
	private static final SocialConfig INSTANCE = new SocialConfig();

	public static SocialConfig getInstance(Context context) {
		return INSTANCE;
	}

	public String getClientId(MediaType mediaType) {
		return null;
	}
}
