package com.lorvavo.httplibrary.http;

/**
 * The envelope of every server reply: a status code, the message shown on failure and the payload.
 * The server answers code 200 for success; 6007 means the token was lost.
 */
public class BaseEntity<T> {
	private static final int SUCCESS_CODE = 200;

	private int code;
	private String msg;
	private T data;

	public boolean isSuccess() {
		return code == SUCCESS_CODE;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
