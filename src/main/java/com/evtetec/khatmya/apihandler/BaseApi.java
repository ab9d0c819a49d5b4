/*
 * Declares the Retrofit endpoints the app calls as relative paths resolved against the Retrofit
 * base URL, each returning a Call to execute or enqueue. Most calls map JSON to models for the
 * home slider, library, awrad, studio sounds, prayer calendar, user location and contact settings.
 * downloadFile takes a full URL and returns the raw body.
 */
package com.evtetec.khatmya.apihandler;

import com.evtetec.khatmya.model.Contact;
import com.evtetec.khatmya.model.FirebaseRequest;
import com.evtetec.khatmya.model.FirebaseResponse;
import com.evtetec.khatmya.model.HomeData;
import com.evtetec.khatmya.model.Library;
import com.evtetec.khatmya.model.UserLocation;
import com.evtetec.khatmya.model.Wrd;
import com.evtetec.khatmya.model.prayer.GetTimes;
import com.evtetec.khatmya.model.studio.Studio;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BaseApi {

    @POST("set_firebaseToken")
    Call<FirebaseResponse> newToken(@Body FirebaseRequest request);

    // Home data
    @GET ("HomeSlider")
    Call<List<HomeData>> getSlider() ;

    @GET ("Librarie")
    Call<List<Library>> getBooks() ;

    @GET ("Awrad")
    Call<List<Wrd>> getAwrad() ;

    @GET ("Studio")
    Call<List<Studio>> getSounds() ;

    // Prayer times
    @GET("calendarByCity")
    Call<GetTimes> getTimes(@Query("city") String city, @Query("country") String country, @Query("method") int method, @Query("month") int month, @Query("year") int year);

    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    //get user location
    @GET("json")
    Call<UserLocation> getUserLocation() ;

    //get contact data
    @GET("Setting")
    Call<Contact> getContactData() ;
}
