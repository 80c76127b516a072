// Stand-in for the Umeng share SDK's error (com.umeng.api.exp.UMSNSException), which no registry
// serves. It carries the error code and the service's message, e.g. "repeated".
package com.umeng.api.exp;

public class UMSNSException extends Exception {
	private final int errorCode;

	public UMSNSException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
