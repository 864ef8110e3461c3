/*
 * Subclasses implement onCommand, and callers construct one and call start. The constructor
 * dereferences the user that UserSession returns, so a service can be built only while there is a
 * current user, and patientId is that user's id narrowed to an int.
 */
package com.ralsadex.mhs.phone.service;

import android.content.Context;

import com.ralsadex.mhs.phone.BaseApplication;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;

/**
 * Base of the services that work for the current user: the application context and the user's
 * token and id are filled at construction; start hands its arguments to onCommand.
 */
public abstract class BaseService {

	public interface Listener {
		void onFinished();
	}

	public Context context;
	public String tag;
	public Listener listener;
	protected String accessToken;
	public Integer patientId;

	public BaseService() {
		context = BaseApplication.getInstance();
		User user = UserSession.getCurrentUser(context);
		accessToken = user.accessToken;
		patientId = user.userId.intValue();
	}

	public void start(Object... args) {
		onCommand(args);
	}

	protected abstract void onCommand(Object... args);
}
