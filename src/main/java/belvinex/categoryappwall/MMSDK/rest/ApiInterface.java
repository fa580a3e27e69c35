/*
 * Retrofit builds an implementation of these declarations through ApiClient.createService. Each
 * list method sends a parameterless GET whose JSON body Gson parses into AllAppResponse. Clicks
 * sends a POST carrying appId and tabName in a form-encoded body, for example
 * appId=a1&tabName=CGeneralAppWall.
 */
package belvinex.categoryappwall.MMSDK.rest;

import belvinex.categoryappwall.MMSDK.model.AllAppResponse;
import belvinex.categoryappwall.MMSDK.model.CheckSuccess;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The ad server's endpoints, relative to MyUrls.BASE_URL: one list per wall, and the click report.
 */
public interface ApiInterface {

    @GET("apps/general/start")
    Call<AllAppResponse> getGeneralStart();

    @GET("apps/adult/start")
    Call<AllAppResponse> getAdultStart();

    @GET("apps/religious/start")
    Call<AllAppResponse> getReligiousStart();

    @GET("apps/general/exit")
    Call<AllAppResponse> getGeneralExit();

    @GET("apps/adult/exit")
    Call<AllAppResponse> getAdultExit();

    @GET("apps/religious/exit")
    Call<AllAppResponse> getReligiousExit();

    @FormUrlEncoded
    @POST("clicks")
    Call<CheckSuccess> Clicks(@Field("appId") String appId, @Field("tabName") String tabName);
}
