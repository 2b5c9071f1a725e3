/*
 * Checked exception that ProtocolClient.synRequest throws when the HTTP status is not 200 or any
 * step of the request fails; the cause is kept when there is one.
 */
package com.talmevio.library.protocol;

public class ProtocolErrorException extends Exception {
	private static final long serialVersionUID = 1L;

	public ProtocolErrorException(String message, Throwable cause) {
		super(message, cause);
	}
}
