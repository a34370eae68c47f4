package com.app;

import android.app.Application;

import com.app.model.RuntimeData;

/**
 * The app: hands RuntimeData its context.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        RuntimeData.getInstance().setContext(this);
    }
}
