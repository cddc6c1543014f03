/*
 * Builds the HTTP stack behind RestApi. A logging interceptor goes into an OkHttpClient, which
 * joins the base URL and a Jackson converter inside Retrofit. Retrofit then generates the RestApi
 * implementation, so changing the client or converter affects every REST call.
 */
package com.meltezo.jwwordscramble.di.modules;

import com.meltezo.jwwordscramble.data.web.RestApi;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

@dagger.Module
@Singleton
public class RestServiceModule {

    @Singleton
    @Provides
    public Interceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs each request and response line, without headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return logging;
    }

    @Singleton
    @Provides
    @Named("baseUrl")
    public String provideBaseUrl() {
        // A system property with this key overrides the default; Retrofit rejects a base URL whose
        // path lacks a trailing slash, so an override must end in '/'.
        return System.getProperty("scramble.rest.url", "https://203.0.113.10/");
    }

    @Singleton
    @Provides
    public OkHttpClient provideClient(Interceptor logging) {
        // Connection failures are retried by OkHttp before an error reaches RestApi callers.
        return new OkHttpClient.Builder().addInterceptor(logging).retryOnConnectionFailure(true).build();
    }

    @Singleton
    @Provides
    public Converter.Factory provideConverter() {
        return JacksonConverterFactory.create();
    }

    @Singleton
    @Provides
    public Retrofit provideRetrofit(@Named("baseUrl") String baseUrl, OkHttpClient client, Converter.Factory convertFactory) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(convertFactory).build();
    }

    @Singleton
    @Provides
    public RestApi provideRestApi(Retrofit retrofit) {
        return retrofit.create(RestApi.class);
    }

}
