// Stand-in for the Twitter kit's session manager: holds the active session in memory.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        // Held only in memory, unlike the kit's manager, which persists sessions.
        activeSession = session;
    }
}
