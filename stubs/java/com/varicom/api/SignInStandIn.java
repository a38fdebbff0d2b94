/*
 * Plain stand-in for the sign-in service: the app's sign-in screens are not part of this program.
 * It asks the backend replacement for the session of the named account (token, uid and roles).
 */
package com.varicom.api;

import com.google.gson.Gson;
import com.varicom.api.domain.UserRole;

import java.util.Collections;
import java.util.List;

public final class SignInStandIn {

    /** The signed-in session that the backend replacement hands out. */
    public static class Session {
        public String token;
        public Long uid;
        public List<UserRole> roles;
    }

    private SignInStandIn() {
    }

    public static Session signIn(ApiClient client, String account) throws ApiException {
        return new Gson().fromJson(client.post("account/signin",
                Collections.singletonMap("account", account)), Session.class);
    }
}
