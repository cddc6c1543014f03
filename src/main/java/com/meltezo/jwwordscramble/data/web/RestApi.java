/*
 * Declares the game server's HTTP endpoints as a Retrofit interface: Retrofit generates the
 * implementation, each method returns a Call that the caller runs with execute or enqueue, and the
 * configured converter turns the JSON body into the response classes of the responses package.
 * Every path starts with a slash, so it resolves against the host root of the base URL, not its
 * path. Form-encoded methods send @Field arguments as the request body, and every method puts its
 * @Path arguments into the URL.
 */
package com.meltezo.jwwordscramble.data.web;

import com.meltezo.jwwordscramble.data.web.responses.ChangeItemQuantityResponse;
import com.meltezo.jwwordscramble.data.web.responses.CoinsResponse;
import com.meltezo.jwwordscramble.data.web.responses.QuestionsResponse;
import com.meltezo.jwwordscramble.data.web.responses.RegistrationResponse;
import com.meltezo.jwwordscramble.data.web.responses.ResetResponse;
import com.meltezo.jwwordscramble.data.web.responses.SignInResponse;
import com.meltezo.jwwordscramble.data.web.responses.SingleGameCategoriesResponse;
import com.meltezo.jwwordscramble.data.web.responses.TopListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RestApi {
    /**
     * Item-type strings; they match the JSON names hints, points and freezes in CoinsResponse.Data
     * and removeads in SignInResponse.Player.
     */
    String TYPE_POINTS = "points";
    String TYPE_HINTS = "hints";
    String TYPE_FREEZE = "freezes";
    String TYPE_REMOVE_ADS = "removeads";

    /**
     * Shares the login endpoint with getSignIn; only the submitted form fields differ, a token
     * here instead of name and password.
     */
    @FormUrlEncoded
    @POST("/scramble2/api/players/login.json")
    Call<SignInResponse> getSignInFacebook(
            @Field("token") String token,
            @Field("referrer_user_id") String referrerId);

    @FormUrlEncoded
    @POST("/scramble2/api/players/login.json")
    Call<SignInResponse> getSignIn(
            @Field("name") String name,
            @Field("password") String password,
            @Field("referrer_user_id") String referrerId);

    @FormUrlEncoded
    @POST("/scramble2/api/players/register.json")
    Call<RegistrationResponse> getRegistration(
            @Field("name") String name,
            @Field("password") String password,
            @Field("email") String email,
            @Field("referrer_user_id") String referrerId);

    @FormUrlEncoded
    @POST("/scramble2/api/players/setprofile/{player_id}.json")
    Call<ChangeItemQuantityResponse> setPlayerProfile(
            @Path("player_id") int playerId,
            @Field("email") String email,
            @Field("password") String password,
            @Field("token") String fbToken,
            @Field("oldpassword") String oldPassword,
            @Field("photo") String photo);

    @FormUrlEncoded
    @POST("/scramble2/api/players/resetpassword.json")
    Call<ResetResponse> getPasswordReset(
            @Field("email") String email);

    /**
     * A POST, unlike getTopList, because the token travels as a form field; playerId 7, from 0 and
     * count 20 give /scramble2/api/game/friendlist/7/0/20.json.
     */
    @FormUrlEncoded
    @POST("/scramble2/api/game/friendlist/{playerId}/{from}/{count}.json")
    Call<TopListResponse> getFriends(
            @Path("playerId") int playerId,
            @Field("token") String token,
            @Path("from") int from,
            @Path("count") int count);

    @GET("/scramble2/api/game/toplist/{playerId}/{from}/{count}.json")
    Call<TopListResponse> getTopList(
            @Path("playerId") int playerId,
            @Path("from") int from,
            @Path("count") int count);

    @GET("/scramble2/api/players/getHints/{playerId}.json")
    Call<CoinsResponse> getHints(
            @Path("playerId") int playerId);

    /**
     * gameId is boxed, but Retrofit rejects a null path value, so callers must pass a real id.
     */
    @POST("/scramble2/api/game/get/{gameId}.json")
    Call<QuestionsResponse> getQuestions(
            @Path("gameId") Integer gameId
    );

    /**
     * what and count are inserted into the path as text; spendCoin and addItems differ only in the
     * deduct or append segment and the trailing android segment.
     */
    @FormUrlEncoded
    @POST("/scramble2/api/players/deduct/{what}/{player_id}/{count}.json")
    Call<ChangeItemQuantityResponse> spendCoin(
            @Path("what") String what,
            @Path("player_id") int playerId,
            @Path("count") String count,
            @Field("key") String key);

    @FormUrlEncoded
    @POST("/scramble2/api/players/append/{what}/{player_id}/{count}/android.json")
    Call<ChangeItemQuantityResponse> addItems(
            @Path("what") String what,
            @Path("player_id") int playerId,
            @Path("count") String count,
            @Field("key") String key);

    @GET("/scramble2/api/game/single.json")
    Call<SingleGameCategoriesResponse> getSingleGamesCategories();
}
