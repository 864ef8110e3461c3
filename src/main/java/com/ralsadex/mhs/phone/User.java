/*
 * Mutable record of one app user: profile, reminder settings, login flags and session tokens.
 * UserSession loads and saves most of these fields through a per-user preference store named by
 * cacheKey, so cacheKey has to follow userId.
 */
package com.ralsadex.mhs.phone;

public class User
{
	public enum LoginType
	{
		email, phone
	}

	public String cacheKey;
	public LoginType loginType;
	public Long userId;
	public String username;
	public String password;
	public String nickname;
	public String mobile;
	public String email;
	public boolean rememberLogin;
	public boolean male;
	public String birthday;
	public Long weight;
	public Long height;
	public String iconList;
	public String avatarUrl;
	public boolean appWater;
	public boolean appSedentary;
	public boolean appDrug;
    public boolean privacyPassword;
	public String privacyPasswordText;// 隐私密码
	public boolean ringtoneAlert = true;
	public boolean vibratingAlert = true;
	public String ringtone;
	public Long ringTime=6L;
	
	// Session 信息
	public String sessionId;
	public String tokenType;
	public String accessToken;
	public String scope;
	public Long expiresIn;
	public String refreshToken;

	public boolean loggedIn;

	/**
	 * Leaves cacheKey null, so the id has to be set through setUserId before any per-user store is
	 * opened.
	 */
	public User()
	{}

	public User(String username, Long userId)
	{
		this.username = username;
		this.userId = userId;
		// Derived from the id: user id 42 gives u_42, and a null id gives u_null.
		this.cacheKey = "u_" + userId;
	}

	/**
	 * the username to set
	 * 
	 * @param username
	 */
	public void setUsername(String username)
	{
		this.username = username;
	}

	/**
	 * the userId to set
	 * 
	 * @param userId
	 */
	public void setUserId(Long userId)
	{
		this.userId = userId;
		// Resetting cacheKey here keeps it matched to the id; assigning the public userId field
		// directly leaves the old key in place.
		this.cacheKey = "u_" + userId;
	}

}
