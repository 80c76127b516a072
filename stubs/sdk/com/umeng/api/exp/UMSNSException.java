// Stand-in for the Umeng share SDK's error (com.umeng.api.exp.UMSNSException), which no registry
// serves. It carries the service's message, e.g. "repeated"; the callers only print its code.
package com.umeng.api.exp;

public class UMSNSException extends Exception {

	public UMSNSException(String message) {
		super(message);
	}

	public int getErrorCode() {
		return 0;
	}
}
