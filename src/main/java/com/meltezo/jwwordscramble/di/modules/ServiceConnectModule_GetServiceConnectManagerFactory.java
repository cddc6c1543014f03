/*
 * Supplies SocketConnectionManager to the Dagger graph through
 * ServiceConnectModule.getServiceConnectManager, feeding it a Context from the context provider.
 * The module and provider are captured once in the constructor; each get() pulls a Context from
 * the provider, calls the module, and throws NullPointerException when the manager comes back
 * null.
 */
package com.meltezo.jwwordscramble.di.modules;

import android.content.Context;

import com.meltezo.jwwordscramble.socket.SocketConnectionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for injections into the Dagger graph.
 */
public final class ServiceConnectModule_GetServiceConnectManagerFactory
        implements Factory<SocketConnectionManager> {
    private final ServiceConnectModule module;
    private final Provider<Context> contextProvider;

    public ServiceConnectModule_GetServiceConnectManagerFactory(
            final ServiceConnectModule module,
            final Provider<Context> contextProvider) {

        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SocketConnectionManager get() {
        // Whether repeated get() calls yield one manager or several depends on the module method
        // and any scoping around this factory.
        final SocketConnectionManager provided = module.getServiceConnectManager(contextProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<SocketConnectionManager> create(
            final ServiceConnectModule module,
            final Provider<Context> contextProvider) {
        return new ServiceConnectModule_GetServiceConnectManagerFactory(module, contextProvider);
    }
}
