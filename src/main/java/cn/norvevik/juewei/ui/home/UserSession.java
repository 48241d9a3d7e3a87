package cn.norvevik.juewei.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.member2.RegisterRequest;
import cn.norvevik.juewei.member2.RegisterTask;
import cn.norvevik.juewei.net.EmptyApiCallback;

/**
 * The logged-in user: kept in the user table by RegisterTask, cached here; the login itself is
 * kept in the prefs "settings" (login_type, mobile, password, unique_key).
 */
public class UserSession {

    /** Cached user, null until read or after reset */
    private static User user;

    /** Logs the saved account back in (at start); the stored password is already encrypted. */
    public static void login(Context context) {
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        final RegisterRequest request = new RegisterRequest();
        request.loginType = sp.getInt("login_type", 0);
        request.loginNumber = sp.getString("mobile", "");
        request.uniqueKey = sp.getString("unique_key", "");
        final String password = sp.getString("password", "");
        // Returns when nothing usable is saved: login_type is 0, or both mobile and unique_key are
        // empty. Because && binds tighter than ||, this reads type == 0 || (both empty).
        if (request.loginType == 0 || TextUtils.isEmpty(request.loginNumber) && TextUtils.isEmpty(request.uniqueKey)) {
            return;
        }
        // register() encrypts a non-empty password; the saved one is encrypted already, so it goes
        // in at onStart, after that step and before the request is sent
        getLoginManager(context).register(request, new EmptyApiCallback() {
            @Override
            public void onStart() {
                request.password = password;
            }

            @Override
            public void onSuccess() {
                // Drops the cache so the next getUser reads the user the login stored.
                reset();
            }
        });
    }

    public static void logout(Context context) {
        // Clears the user table as well as the cached user. The login prefs are left as they are.
        new RegisterTask(context).clearUsers();
        user = null;
    }

    public static User getUser(Context context) {
        if (user == null) {
            loadUser(context);
        }
        return user;
    }

    /** Reads the user again from the table. */
    public static User loadUser(Context context) {
        // The result can be null when the table holds no user. getUser then reads the table again
        // on its next call.
        user = new RegisterTask(context).getCurrentUser();
        return user;
    }

    public static int getUserId(Context context) {
        User u = getUser(context);
        // 0 means nobody is logged in; callers test for it.
        return u == null ? 0 : u.id;
    }

    /** Drops the cached user; the next getUser reads the table. */
    public static void reset() {
        user = null;
    }

    public static RegisterTask getLoginManager(Context context) {
        return new RegisterTask(context);
    }
}
