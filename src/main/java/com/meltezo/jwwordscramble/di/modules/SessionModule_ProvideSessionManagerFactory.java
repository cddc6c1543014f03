/*
 * Gives the Dagger graph its SessionManager by calling SessionModule.provideSessionManager, which
 * takes no arguments, on every get(); a null result is refused with a NullPointerException.
 */
package com.meltezo.jwwordscramble.di.modules;

import com.meltezo.jwwordscramble.data.user.SessionManager;

import dagger.internal.Factory;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class SessionModule_ProvideSessionManagerFactory
        implements Factory<SessionManager> {
    private final SessionModule module;

    public SessionModule_ProvideSessionManagerFactory(
            final SessionModule module) {

        assert module != null;
        this.module = module;
    }

    @Override
    public SessionManager get() {
        // Because the module method needs no inputs, this factory holds no providers, only the
        // module set in the constructor.
        final SessionManager provided = module.provideSessionManager();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<SessionManager> create(
            final SessionModule module) {
        return new SessionModule_ProvideSessionManagerFactory(module);
    }
}
