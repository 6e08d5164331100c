/*
 * Tracks the logged-in user's id in a private SharedPreferences file, with the string "none"
 * meaning no one is signed in. Its single instance and synchronized methods serialize access.
 * logOut clears the in-memory user's id and names, saves that user through the database layer, and
 * then writes the sentinel.
 */
package com.garnenia.rightq.model.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.database.DBLayerUser;

public class UserAuthorization {

	private static final String USER_AUTHORIZATION = "USER_AUTHORIZATION";
	private static final String USER_ID = "USER_ID";
	
	/**
	 * Created on the first getInstance call. It holds no fields, so all state lives in
	 * preferences.
	 */
	private static UserAuthorization instance;
	public final static String NO_CONNECTED = "none";
	
	private UserAuthorization(){}
	
	public static synchronized UserAuthorization getInstance(){
		if(instance == null) instance = new UserAuthorization();
		return instance;
	}
		
	/**
	 * commit writes synchronously. Passing null removes the key, so a later read falls back to
	 * "none".
	 */
	public synchronized void setUserId(String id){
		getPrefs().edit().putString(USER_ID, id).commit();
	}
	
	public synchronized String getUserId(){
		return getPrefs().getString(USER_ID, NO_CONNECTED);
	}
	
	/**
	 * An id that is literally "none" also reads as not authorized.
	 */
	public synchronized boolean isAuthorized(){
            return !getUserId().equals(NO_CONNECTED);
	}
	
	public synchronized void logOut(){
                RightQ.getUSer().setid(null);
                RightQ.getUSer().setfirstname(null);
                RightQ.getUSer().setlastname(null);
                // The cleared user is saved before the preference changes, so the stored record is
                // already empty once isAuthorized turns false.
                new DBLayerUser().updateUser(RightQ.getContext(), RightQ.getUSer());
		getPrefs().edit().putString(USER_ID, NO_CONNECTED).commit(); 
	}
	
	private final SharedPreferences getPrefs(){
		return RightQ.getContext().getSharedPreferences(USER_AUTHORIZATION, Context.MODE_PRIVATE);
	}
	
}
