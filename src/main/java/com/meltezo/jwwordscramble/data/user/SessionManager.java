/*
 * Holds the signed-in user's profile and point total in memory, in one shared instance reached
 * through getInstance that is created when the class loads. ItemsInventory reads the user id here
 * to build its preference keys and to choose guest handling, and it writes the point total here
 * alongside its stored points.
 */
package com.meltezo.jwwordscramble.data.user;

import android.util.Log;

import com.meltezo.jwwordscramble.data.web.responses.SignInResponse;

public class SessionManager {

    private static SessionManager INSTANCE = new SessionManager();
    private int userId;
    private String name;
    private String email;
    private String photoLink;
    private boolean isGuest;
    private boolean adsRemoved;
    private int points;
    private String onesignalId;


    public SessionManager() {
        Log.d("TAG", "SessionManager()");
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * A user counts as a guest exactly when the user id is 0, which is also its value until an id
     * is set.
     */
    public boolean isGuest() {
        return userId == 0;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public int getUserId() {
        return userId;
    }


    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return name;
    }

    public void setUserName(String name) {
        this.name = name;
    }

    public String getUserPhotoLink() {
        return photoLink;
    }

    public void setUserPhotoLink(String userPhoto) {
        this.photoLink = userPhoto;
    }

    public boolean isAdsRemoved() {
        return adsRemoved;
    }

    public void setAdsRemoved(boolean adsRemoved) {
        this.adsRemoved = adsRemoved;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getUserEmail() {
        return email;
    }

    public void setUserEmail(String email) {
        this.email = email;
    }

    /**
     * Copies the player's id, name, email, image link, ad-removal flag and points from a sign-in
     * response. body, its data and its player must all be non-null, or a NullPointerException
     * stops the copy.
     */
    public void setUser(SignInResponse body) {
        setUserId(body.data.player.id);
        setUserName(body.data.player.name);
        setUserEmail(body.data.player.email);
        setUserPhotoLink(body.data.player.img);
        setAdsRemoved(body.data.player.removeads);
        setPoints(body.data.player.points);
    }

    public String getOnesignalId() {
        return onesignalId;
    }

    public void setOnesignalId(String onesignalId) {
        this.onesignalId = onesignalId;
    }
}
