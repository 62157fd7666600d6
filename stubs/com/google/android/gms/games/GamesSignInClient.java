// Stand-in for Play Games Services: sign-in that succeeds unless PlayGames.signInSucceeds is false.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public final class GamesSignInClient {
    private final PlayGames.State state;

    GamesSignInClient(PlayGames.State state) {
        this.state = state;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Task.forResult(new AuthenticationResult(state.signedIn));
    }

    /**
     * Unlike Play Games, no sign-in screen is shown; success depends only on
     * PlayGames.signInSucceeds.
     */
    public Task<AuthenticationResult> signIn() {
        if (PlayGames.signInSucceeds) {
            state.signedIn = true;
        }
        return Task.forResult(new AuthenticationResult(state.signedIn));
    }
}
