/*
 * Looks up UserAgentImpl through the agent context on each call and passes most calls straight to
 * it with the caller's callback. doInit holds this agent's init until the user agent is ready. It
 * then registers one forwarding callback that repeats sign-ins and sign-outs to the listeners, and
 * only after that reports OK. Login configuration results go only to the listeners.
 */
package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.AgentReadyListener;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import errors.ErrorStatuses;
import kotlin.Unit;
import platform.BaseAgent;
import platform.PlatformServices;

/**
 * The user services as the SDK's screens use them: sign-in, profiles and sign-out, each told to the
 * caller's callback; sign-ins and sign-outs are also told to the listeners added with
 * {@link #addListener(SimpleUserCallback)}. It is ready once the user agent is.
 */
public class GameUserManager extends BaseAgent {

    /** The callbacks of the user services; each does nothing unless overridden. */
    public static class SimpleUserCallback implements UserAgentCallback {
        public void onLoginConfigResponse(Status status, NgpLoginConfigurationQuery.Data data) {
        }

        public void onLoginComplete(Status status, String userId, String name) {
        }

        public void onLogoutComplete(Status status, String message) {
        }

        public void onRefreshProfilesComplete(Status status) {
        }

        public void onProfileChangeComplete(Status status, String currentProfileGuid, String previousProfileGuid,
                                            String localizedMessage) {
        }
    }

    /**
     * Copy-on-write, so listeners can be added or removed from any thread while a broadcast loops
     * over a snapshot. A listener added twice is called twice.
     */
    private final List<SimpleUserCallback> listeners = new CopyOnWriteArrayList<>();

    public GameUserManager(PlatformClientContext clientContext, List<String> dependencies) {
        super(clientContext, dependencies);
    }

    private UserAgentImpl userAgent() {
        return ((PlatformServices) getAgentContext()).findAgent(UserAgentImpl.class);
    }

    @Override
    protected void doInit() {
        // This manager's initCompleted runs only inside this listener, when the user agent reports
        // ready or failed.
        userAgent().addListener(new AgentReadyListener<UserAgentImpl>() {
            @Override
            public void onReady(UserAgentImpl agent) {
                // Hears every sign-in and sign-out of the user agent, including ones started by
                // other components, and repeats them to the listeners.
                agent.addUserStateListener(new UserAgentCallback() {
                    @Override
                    public void onLoginComplete(Status status, String userId, String name) {
                        for (SimpleUserCallback listener : listeners) listener.onLoginComplete(status, userId, name);
                    }

                    @Override
                    public void onLogoutComplete(Status status, String message) {
                        for (SimpleUserCallback listener : listeners) listener.onLogoutComplete(status, message);
                    }

                    // Profile changes are not forwarded; only the callback passed to selectProfile
                    // hears them.
                    @Override
                    public void onProfileChangeComplete(Status status, String currentProfileGuid, String previousProfileGuid, String localizedMessage) {
                    }
                });
                // Reported after the forwarding callback is in place, so sign-ins and sign-outs
                // that happen once init is done reach the listeners.
                initCompleted(ErrorStatuses.OK);
            }

            @Override
            public void onFailed() {
                initCompleted(ErrorStatuses.FAILURE);
            }
        });
    }

    public void addListener(SimpleUserCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(SimpleUserCallback listener) {
        listeners.remove(listener);
    }

    /** Fetches the sign-in screen's configuration and tells it to the listeners. */
    public void fetchLoginConfig() {
        // The answer goes to every listener rather than to a per-call callback, so with no
        // listeners it is dropped. On success the status is always ErrorStatuses.OK.
        userAgent().getNgpLoginConfiguration(new UserAgent.NgpLoginConfigCallback() {
            @Override
            public void onLoginConfigFail(Status res) {
                for (SimpleUserCallback listener : listeners) listener.onLoginConfigResponse(res, null);
            }

            @Override
            public void onLoginConfigSuccess(NgpLoginConfigurationQuery.Data response) {
                for (SimpleUserCallback listener : listeners) listener.onLoginConfigResponse(ErrorStatuses.OK, response);
            }
        });
    }

    /**
     * Returns null while no one is signed in, because the user agent's profile list is then null.
     */
    public Collection<UserProfile> getAllProfiles() {
        return userAgent().getAllProfiles();
    }

    public UserProfile getCurrentProfile() {
        return userAgent().getCurrentProfile();
    }

    /**
     * The callback hears onLoginComplete directly. The listeners hear it too, through the
     * forwarding callback, because loginUser also tells the user-state listeners. A callback that
     * is also a listener is therefore told twice.
     */
    public void login(LoginParams params, SimpleUserCallback callback) {
        userAgent().loginUser(params, callback);
    }

    public void logout(SimpleUserCallback callback) {
        userAgent().logout(UserAgent.LogoutReason.USER_LOGOUT, callback);
    }

    public void refreshProfiles(SimpleUserCallback callback) {
        // Adapts the Kotlin function type: the Java lambda must return Unit.INSTANCE. The callback
        // is called directly, so it must not be null.
        userAgent().refreshProfiles(status -> {
            callback.onRefreshProfilesComplete(status);
            return Unit.INSTANCE;
        });
    }

    /**
     * Only the callback hears the profile change, with the current and previous guids that the
     * user agent reports.
     */
    public void selectProfile(String profileGuid, String pin, SimpleUserCallback callback) {
        userAgent().selectProfile(profileGuid, pin, callback);
    }
}
