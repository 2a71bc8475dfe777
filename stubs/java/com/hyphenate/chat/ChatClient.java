// Stand-in for the Hyphenate helpdesk SDK's client: an account service kept in memory for the
// life of the process. Accounts are created once; login needs a created account and its password.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class ChatClient {
    private static final int ERROR_USER_EXISTS = 1;
    private static final int ERROR_LOGIN_FAILED = 2;

    private static final ChatClient instance = new ChatClient();
    private final Map<String, String> accounts = new HashMap<>();
    private String currentUser;

    public static ChatClient getInstance() {
        return instance;
    }

    public void createAccount(String username, String password, Callback callback) {
        if (accounts.containsKey(username)) {
            callback.onError(ERROR_USER_EXISTS, "user already exists: " + username);
        } else {
            accounts.put(username, password);
            callback.onSuccess();
        }
    }

    public void login(String username, String password, Callback callback) {
        if (password != null && password.equals(accounts.get(username))) {
            currentUser = username;
            callback.onSuccess();
        } else {
            callback.onError(ERROR_LOGIN_FAILED, "wrong user name or password: " + username);
        }
    }

    /**
     * True only after a login in this process, whereas the SDK also reports a login kept from an
     * earlier run.
     */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }
}
