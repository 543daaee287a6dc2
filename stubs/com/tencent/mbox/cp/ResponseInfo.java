/*
 * Stand-in for the ranking-service client library, written for this project.
 * It keeps the scores on this machine (no network).
 */
package com.tencent.mbox.cp;

/** One answer: a result code (0 = success) and an optional text. */
public class ResponseInfo {
	private final int code;
	private final String text;

	public ResponseInfo(int code, String text) {
		this.code = code;
		this.text = text;
	}

	/** Result code, 0 on success. */
	public int a() {
		return code;
	}

	/** Result text, may be null. */
	public String a_2() {
		return text;
	}
}
