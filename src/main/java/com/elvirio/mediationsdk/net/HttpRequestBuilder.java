/*
 * Holds the settings for one HTTP request: method, target URI, body bytes, cookie manager,
 * listener and two flags. Setters return the builder for chaining, and getters return the stored
 * values. Cookies and redirect following default to true, while the other fields stay null until
 * set. Accessors also advance two private static counters shared by all builders, and their parity
 * decides which branch setMethod, getMethod and getBody take.
 */
package com.elvirio.mediationsdk.net;

import java.net.CookieManager;
import java.net.URI;

public final class HttpRequestBuilder {

	// Control-flow counters: oddCounter always stays odd, evenCounter always stays even
	private static int evenCounter;
	private static int oddCounter = 1;
	private String method;
	private URI uri;
	/**
	 * Kept as passed in; getBody returns this same array instance.
	 */
	private byte[] body;
	private CookieManager cookieManager;
	private AdListener callback;
	private boolean useCookies = true;
	private boolean followRedirects = true;

	public final HttpRequestBuilder setMethod(String method) {
		int i = oddCounter + 77;
		evenCounter = i % 128;
		// oddCounter + 77 is even, so odd is false and the method returns through the first
		// branch.
		boolean odd = i % 2 != 0;
		this.method = method;
		if (!odd) {
			int i2 = evenCounter + 101;
			oddCounter = i2 % 128;
			int i3 = i2 % 2;
			return this;
		}
		Object[] nothing = null;
		int size = nothing.length;
		return this;
	}

	public final String getMethod() {
		int i = oddCounter;
		int i1 = i + 101;
		evenCounter = i1 % 128;
		String value = this.method;
		i += 23;
		evenCounter = i % 128;
		// oddCounter + 23 is even, so value is returned here.
		if (i % 2 == 0) {
			return value;
		}
		Object[] nothing = null;
		int size = nothing.length;
		return value;
	}

	public final URI getUri() {
		int i = evenCounter;
		int i1 = i + 119;
		oddCounter = i1 % 128;
		int i2 = i1 % 2;
		URI uri = this.uri;
		int i3 = i + 39;
		oddCounter = i3 % 128;
		int i4 = i3 % 2;
		return uri;
	}

	public final HttpRequestBuilder setUri(URI uri) {
		int i = oddCounter + 65;
		evenCounter = i % 128;
		this.uri = uri;
		int i2 = evenCounter + 65;
		oddCounter = i2 % 128;
		int i3 = i2 % 2;
		return this;
	}

	public final byte[] getBody() {
		int i = oddCounter + 17;
		evenCounter = i % 128;
		int i1 = i % 2;
		byte[] result = this.body;
		int i2 = evenCounter + 125;
		oddCounter = i2 % 128;
		// evenCounter + 125 is odd, so result is returned here.
		if (i2 % 2 != 0) {
			return result;
		}
		Object[] nothing = null;
		int size = nothing.length;
		return result;
	}

	public final HttpRequestBuilder setBody(byte[] body) {
		int i = oddCounter;
		int i1 = i + 59;
		evenCounter = i1 % 128;
		int i2 = i1 % 2;
		this.body = body;
		int i3 = i + 25;
		evenCounter = i3 % 128;
		int i4 = i3 % 2;
		return this;
	}

	public final CookieManager getCookieManager() {
		int i = evenCounter;
		int i1 = i + 55;
		oddCounter = i1 % 128;
		int i2 = i1 % 2;
		CookieManager cookieManager = this.cookieManager;
		int i3 = i + 115;
		oddCounter = i3 % 128;
		int i4 = i3 % 2;
		return cookieManager;
	}

	public final HttpRequestBuilder setCookieManager(CookieManager cookieManager) {
		int i = oddCounter;
		int i1 = i + 1;
		evenCounter = i1 % 128;
		int i2 = i1 % 2;
		this.cookieManager = cookieManager;
		int i3 = i + 39;
		evenCounter = i3 % 128;
		int i4 = i3 % 2;
		return this;
	}

	public final boolean isUseCookies() {
		int i = evenCounter;
		int i1 = i + 119;
		oddCounter = i1 % 128;
		int i2 = i1 % 2;
		boolean useCookies = this.useCookies;
		int i3 = i + 119;
		oddCounter = i3 % 128;
		int i4 = i3 % 2;
		return useCookies;
	}

	public final AdListener getCallback() {
		int i = evenCounter;
		int i1 = i + 63;
		oddCounter = i1 % 128;
		int i2 = i1 % 2;
		AdListener adListener = this.callback;
		int i3 = i + 97;
		oddCounter = i3 % 128;
		int i4 = i3 % 2;
		return adListener;
	}

	public final HttpRequestBuilder setCallback(AdListener callback) {
		int i = evenCounter;
		int i1 = i + 81;
		oddCounter = i1 % 128;
		int i2 = i1 % 2;
		this.callback = callback;
		int i3 = i + 45;
		oddCounter = i3 % 128;
		int i4 = i3 % 2;
		return this;
	}

	public final boolean isFollowRedirects() {
		int i = evenCounter + 61;
		oddCounter = i % 128;
		boolean follow = this.followRedirects;
		int i2 = oddCounter + 117;
		evenCounter = i2 % 128;
		int i3 = i2 % 2;
		return follow;
	}

	public final HttpRequestBuilder setFollowRedirects(boolean followRedirects) {
		int i = evenCounter + 71;
		oddCounter = i % 128;
		// The builder itself does not act on this flag; isFollowRedirects reads it back for
		// whoever sends the request.
		this.followRedirects = followRedirects;
		return this;
	}
}
