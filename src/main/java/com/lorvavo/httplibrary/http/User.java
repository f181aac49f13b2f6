/*
 * Holds the user's profile, session token and chat account as read-only values; nothing in this
 * class sets them, so they come only from reading the server's JSON.
 */
package com.lorvavo.httplibrary.http;

/**
 * The logged-in user as the server returns it. UserUtils keeps it as JSON, so the field names are the
 * server's keys.
 */
public class User {
	private String uid;
	private String token;
	private String mobile;
	private String username;
	private String gender;
	private String introduce;
	private String province;
	private String city;
	private String province_cn;
	private String city_cn;
	private String profile_image_url;
	private String qr_code;
	/**
	 * A key the JSON lacks leaves its field at Java's default: 0 for these ints, null for the
	 * strings.
	 */
	private int used_password;
	private int gift_integral;
	private int is_register;
	private ImInfo im_info;
	private int role;

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getMobile() {
		return mobile;
	}

	public String getUsername() {
		return username;
	}

	public String getGender() {
		return gender;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getProvince_cn() {
		return province_cn;
	}

	public String getCity_cn() {
		return city_cn;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getQr_code() {
		return qr_code;
	}

	public int getUsed_password() {
		return used_password;
	}

	public int getGift_integral() {
		return gift_integral;
	}

	public int getIs_register() {
		return is_register;
	}

	public ImInfo getIm_info() {
		return im_info;
	}

	public int getRole() {
		return role;
	}
}
