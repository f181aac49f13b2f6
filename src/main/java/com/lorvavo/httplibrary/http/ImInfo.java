/*
 * Holds the im_uid and im_token strings next to the BaseEntity response fields it inherits, with
 * plain getters and setters.
 */
package com.lorvavo.httplibrary.http;

public class ImInfo extends BaseEntity {
	private String im_uid;
	private String im_token;

	public ImInfo() {
	}

	public String getIm_uid() {
		return im_uid;
	}

	public void setIm_uid(String im_uid) {
		this.im_uid = im_uid;
	}

	public String getIm_token() {
		return im_token;
	}

	public void setIm_token(String im_token) {
		this.im_token = im_token;
	}
}
