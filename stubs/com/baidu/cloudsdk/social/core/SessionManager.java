// Stand-in for Baidu's social share SDK: its sign-in sessions. The stand-in signs in to no
// platform, so there is never a session to remove.
package com.baidu.cloudsdk.social.core;

import android.content.Context;

public class SessionManager {
	private static final SessionManager INSTANCE = new SessionManager();

	public static SessionManager getInstance(Context context) {
		return INSTANCE;
	}

	public void removeAll() {
	}
}
