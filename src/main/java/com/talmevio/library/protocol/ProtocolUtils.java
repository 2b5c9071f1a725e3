/*
 * Holds the secret key in a lazily created, process-wide singleton. getInstance is synchronized,
 * so two threads cannot each build one. getSecretKey is package-private, so only protocol classes
 * read the key, as ProtocolClient does when it signs a request.
 */
package com.talmevio.library.protocol;

public class ProtocolUtils {
	private static ProtocolUtils sInstance;
	private String mSecretKey = "";

	public static synchronized ProtocolUtils getInstance() {
		if (sInstance == null) {
			sInstance = new ProtocolUtils();
		}
		return sInstance;
	}

	public void setSecretKey(String secretKey) {
		mSecretKey = secretKey;
	}

	String getSecretKey() {
		return mSecretKey;
	}
}
