// Stand-in for Baidu's social share SDK: it shows no menu and reaches no network; show()
// shares at once to the supported platforms and tells the listener what was shared.
package com.baidu.cloudsdk.social.share;

import android.content.Context;
import android.view.View;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialShare {
	public enum UIWidgetStyle {
		DEFAULT
	}

	private static final SocialShare INSTANCE = new SocialShare();

	public static SocialShare getInstance(Context context, String clientId) {
		return INSTANCE;
	}

	public void show(View view, ShareContent content, UIWidgetStyle style,
			IBaiduListener listener) {
		JSONArray platforms = new JSONArray();
		for (MediaType mediaType : SocialShareConfig.getInstance(view.getContext())
				.getSupportedMediaTypes()) {
			platforms.put(mediaType.name());
		}
		try {
			JSONObject shared = new JSONObject();
			shared.put("platforms", platforms);
			shared.put("title", content.getTitle());
			shared.put("content", content.getContent());
			shared.put("link", content.getLinkUrl());
			shared.put("image", String.valueOf(content.getImageUri()));
			listener.onComplete(shared);
		} catch (JSONException e) {
			listener.onError(new BaiduException(e.getMessage()));
		}
	}
}
