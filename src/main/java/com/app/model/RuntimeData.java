/*
 * Holds one process-wide instance, made when the class loads. App.onCreate sets the context, and
 * the user is set once it has loaded; each getter returns null until its setter has run.
 */
package com.app.model;

import android.content.Context;

import com.app.model.protocol.bean.User;

/**
 * The app's context and the signed-in user.
 */
public class RuntimeData {
    private static final RuntimeData instance = new RuntimeData();

    /**
     * ApiFactory and SPManager read this for resources and preferences, so it must be set before
     * either one is used.
     */
    private Context context;
    private User currentUser;

    public static RuntimeData getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * The signed-in user's id, 0 before anyone signs in.
     */
    public int getUserId() {
        return currentUser == null ? 0 : currentUser.getId();
    }
}
