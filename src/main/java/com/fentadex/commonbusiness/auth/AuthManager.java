package com.fentadex.commonbusiness.auth;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the latest audit result and tells the registered listeners, on the main thread, when a
 * new one is saved.
 */
public class AuthManager {

    public interface AuthListener {
        void onAuthResult(AuthResult authResult);
    }

    private static final AuthManager instance = new AuthManager();

    private final List<AuthListener> listeners = new ArrayList<>();
    private volatile AuthResult authResult;

    public static AuthManager getInstance() {
        return instance;
    }

    public void save(final AuthResult result) {
        authResult = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<AuthListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (AuthListener listener : copy) {
                    listener.onAuthResult(result);
                }
            }
        });
    }

    /**
     * Passed when the audit passed (status 2) or the user is an old user, as the user center
     * shows it.
     */
    public boolean isAuthPassed() {
        AuthResult result = authResult;
        return result != null && (result.getAuditStatus() == 2 || result.getOldUser() == 1);
    }

    public void addAuthListener(AuthListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeAuthListener(AuthListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
