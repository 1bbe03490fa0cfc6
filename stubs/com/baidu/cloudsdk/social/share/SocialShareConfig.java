// Stand-in for Baidu's social share SDK: the app's share settings, one per app.
package com.baidu.cloudsdk.social.share;

import android.content.Context;

import com.baidu.cloudsdk.social.core.MediaType;

import java.util.ArrayList;
import java.util.List;

public class SocialShareConfig {
	private static final SocialShareConfig INSTANCE = new SocialShareConfig();
	private List<MediaType> supportedMediaTypes = new ArrayList<MediaType>();

	public static SocialShareConfig getInstance(Context context) {
		return INSTANCE;
	}

	public synchronized List<MediaType> getSupportedMediaTypes() {
		return new ArrayList<MediaType>(supportedMediaTypes);
	}

	public synchronized void setSupportedMediaTypes(List<MediaType> mediaTypes) {
		supportedMediaTypes = new ArrayList<MediaType>(mediaTypes);
	}
}
