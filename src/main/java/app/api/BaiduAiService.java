/*
 * Declares Retrofit endpoints that all take a full address through @Url, so the Retrofit base URL
 * does not decide where these calls go. Face detection sends a raw request body. Classification
 * and body analysis post a form field named image holding base64 text. All three put the access
 * token in the query string, and the token call returns a flat string map.
 */
package app.api;

import com.solrazo.meishupai.model.BaiduBodyResult;
import com.solrazo.meishupai.model.BaiduClassfyResult;
import com.solrazo.meishupai.model.BaiduFaceResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import retrofit2.Call;

import java.util.Map;

public interface BaiduAiService {
    @POST
    Observable<BaiduFaceResult> faceDetect(@Url String url, @Query("access_token") String token, @Body RequestBody body);

    @FormUrlEncoded
    @POST
    Observable<BaiduClassfyResult> advancedGeneral(@Url String url, @Query("access_token") String token, @Field("image") String base64);

    @GET
    Observable<Map<String, String>> getAccessToken(@Url String url, @QueryMap Map<String, String> parms);

    @GET
    @Streaming
    Call<ResponseBody> downloadUrl(@Url String downloadUrl);

    @FormUrlEncoded
    @POST
    Observable<BaiduBodyResult> bodyAnalysis(@Url String url, @Query("access_token") String token, @Field("image") String base64);
}
