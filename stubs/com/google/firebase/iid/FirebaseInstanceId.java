// Stand-in for Firebase's instance id, whose tokens come from Google's servers: the token is made
// here at random and kept for the life of the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Never null here; the real one returns null until a token exists.
     */
    public String getToken() {
        return token;
    }
}
