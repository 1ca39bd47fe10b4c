/*
 * Retrofit service in which every call is a POST to the same relative path api.php, resolved
 * against the base URL that ApiClient supplies. All but one send a single form-encoded field named
 * "data". In SmsFragment that field holds Base64-encoded JSON whose method_name selects the server
 * action, so the Java method name here only fixes the response type Gson parses into. editProfile
 * instead sends a multipart body with a "data" part and a file part.
 */
package com.weltatec.lovemeter.rest;

import com.weltatec.lovemeter.response.AboutUsRP;
import com.weltatec.lovemeter.response.AppRP;
import com.weltatec.lovemeter.response.CategoryRP;
import com.weltatec.lovemeter.response.ContactRP;
import com.weltatec.lovemeter.response.DataRP;
import com.weltatec.lovemeter.response.FaqRP;
import com.weltatec.lovemeter.response.FavouriteRP;
import com.weltatec.lovemeter.response.HomeRP;
import com.weltatec.lovemeter.response.ImageRP;
import com.weltatec.lovemeter.response.LoginRP;
import com.weltatec.lovemeter.response.PrivacyPolicyRP;
import com.weltatec.lovemeter.response.ProfileRP;
import com.weltatec.lovemeter.response.RegisterRP;
import com.weltatec.lovemeter.response.SingleImageRP;
import com.weltatec.lovemeter.response.SingleSmsRP;
import com.weltatec.lovemeter.response.SmsRP;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("api.php")
    Call<RegisterRP> getRegister(@Field("data") String data);

    @FormUrlEncoded
    @POST("api.php")
    Call<LoginRP> getLogin(@Field("data") String data);

    /**
     * Same request shape and LoginRP reply as getLogin. The two differ only in the data string the
     * caller builds.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<LoginRP> getLoginDetail(@Field("data") String data);

    /**
     * The forgot-password, updatePassword and submitContact calls all reply with the generic
     * DataRP.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<DataRP> getForgotPass(@Field("data") String data);


    @FormUrlEncoded
    @POST("api.php")
    Call<ProfileRP> getProfile(@Field("data") String data);

    /**
     * Multipart rather than form-encoded: data is a RequestBody part, and the second part carries
     * its own name and content, as built by MultipartBody.Part.
     */
    @Multipart
    @POST("api.php")
    Call<DataRP> editProfile(@Part("data") RequestBody data, @Part MultipartBody.Part profile);

    @FormUrlEncoded
    @POST("api.php")
    Call<DataRP> updatePassword(@Field("data") String data);

    @FormUrlEncoded
    @POST("api.php")
    Call<AppRP> getAppData(@Field("data") String data);


    @FormUrlEncoded
    @POST("api.php")
    Call<CategoryRP> getCategory(@Field("data") String data);


    @FormUrlEncoded
    @POST("api.php")
    Call<HomeRP> getHome(@Field("data") String data);


    /**
     * SmsFragment uses this one call for favourite, latest and category lists alike; the
     * method_name inside data tells them apart.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<SmsRP> getSms(@Field("data") String data);

    @FormUrlEncoded
    @POST("api.php")
    Call<SingleSmsRP> getSingleSms(@Field("data") String data);


    @FormUrlEncoded
    @POST("api.php")
    Call<ImageRP> getImage(@Field("data") String data);


    @FormUrlEncoded
    @POST("api.php")
    Call<SingleImageRP> getSingleImage(@Field("data") String data);


    @FormUrlEncoded
    @POST("api.php")
    Call<FaqRP> getFaq(@Field("data") String data);

    @FormUrlEncoded
    @POST("api.php")
    Call<ContactRP> getContactSub(@Field("data") String data);


    @FormUrlEncoded
    @POST("api.php")
    Call<DataRP> submitContact(@Field("data") String data);

    @FormUrlEncoded
    @POST("api.php")
    Call<AboutUsRP> getAboutUs(@Field("data") String data);


    @FormUrlEncoded
    @POST("api.php")
    Call<PrivacyPolicyRP> getPrivacyPolicy(@Field("data") String data);

    /**
     * Named after an action rather than a getter, yet it is the same plain POST of the data field,
     * parsed into FavouriteRP.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<FavouriteRP> isFavourite(@Field("data") String data);

}
