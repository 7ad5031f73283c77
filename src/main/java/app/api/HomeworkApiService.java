/*
 * Declares the Retrofit endpoints for login, profile, content circle, homework, reviews, notes,
 * lectures, collections, payment and version checks, each returning an RxJava Observable. Most
 * replies are read as a ResultBean that wraps a model, and paged lists come inside a DataBean.
 * Some paths serve more than one method: the same path is used for reading with GET and adding
 * with POST, and six collection methods share one path and differ only in the model class they
 * expect. Nothing here orders the calls.
 */
package app.api;

import com.solrazo.meishupai.model.BannerBean;
import com.solrazo.meishupai.model.BigTagBean;
import com.solrazo.meishupai.model.ContentCircleBean;
import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.HomeworkBean;
import com.solrazo.meishupai.model.HomeworkDetailBean;
import com.solrazo.meishupai.model.HotTeacherBean;
import com.solrazo.meishupai.model.MaterialBean;
import com.solrazo.meishupai.model.MaterialDetailBean;
import com.solrazo.meishupai.model.MeBean;
import com.solrazo.meishupai.model.MyCollectBookBean;
import com.solrazo.meishupai.model.MyCollectContentCircleBean;
import com.solrazo.meishupai.model.MyCollectHomeworkBean;
import com.solrazo.meishupai.model.MyCollectMaterialBean;
import com.solrazo.meishupai.model.MyCollectTeacherBean;
import com.solrazo.meishupai.model.MyCollectTeacherLectureHallBean;
import com.solrazo.meishupai.model.MyReviewBean;
import com.solrazo.meishupai.model.PayRecordBean;
import com.solrazo.meishupai.model.PayWeChatBean;
import com.solrazo.meishupai.model.PictureMediaBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.TeacherDetailBean;
import com.solrazo.meishupai.model.TeacherLectureHallBean;
import com.solrazo.meishupai.model.TeacherLectureHallDetailBean;
import com.solrazo.meishupai.model.TeacherReviewsCommentsBean;
import com.solrazo.meishupai.model.TeacherReviewsDetailBean;
import com.solrazo.meishupai.model.TokenBean;
import com.solrazo.meishupai.model.VersionBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.List;

/**
 * The fixed paths start with a slash, so they are joined to the host of the base URL and not to
 * any path it carries.
 */
public interface HomeworkApiService {
    /**
     * 用户登录
     *
     * @param data body
     * @return {@link TokenBean}
     */
    @POST("/api/v1/login")
    Observable<ResultBean<TokenBean>> login(@Body RequestBody data);

    /**
     * type goes in the query string, and the reply declares no payload type.
     */
    @GET("/api/v1/userType")
    Observable<ResultBean> setUserType(@Query("type") int type);

    /**
     * Same request as ApiService.getUserInfo; only the model class that Gson fills differs.
     */
    @POST("/api/v1/me")
    Observable<ResultBean<MeBean>> getMeInfo();

    /**
     * A PUT whose fields are all in the caller-built body.
     */
    @PUT("/api/v1/user-edit")
    Observable<ResultBean> updateProfile(@Body RequestBody data);

    /**
     * A null content or String value is left out of the query, so the list is not filtered by it.
     */
    @GET("/api/v1/content-circle")
    Observable<ResultBean<DataBean<ContentCircleBean>>> getContentList(@Query("type") int type, @Query("big_id") int big_id, @Query("page") int page, @Query("content") String content);

    /**
     * Returns the whole matching list, with no page parameter.
     */
    @GET("/api/v1/type-search")
    Observable<ResultBean<List<BigTagBean>>> getBigTagList(@Query("type_id") int type_id, @Query("name") String name);

    @GET("/api/v1/carousel-map")
    Observable<ResultBean<List<BannerBean>>> getBannerList();

    @GET("/api/v1/hot-teacher")
    Observable<ResultBean<List<HotTeacherBean>>> getHotTeachers();

    /**
     * The id in the path picks the item; like and unlike differ only in the path segment.
     */
    @GET("/api/v1/content-circle/like/{id}")
    Observable<ResultBean> likeContent(@Path("id") int id);

    @GET("/api/v1/content-circle/unlike/{id}")
    Observable<ResultBean> cancelLike(@Path("id") int id);

    @GET("/api/v1/user-homework")
    Observable<ResultBean<DataBean<HomeworkBean>>> getMyHomeworks(@Query("page") int page);

    /**
     * Removes by the id in the path; the reply has no typed payload.
     */
    @DELETE("/api/v1/user-homework/{id}")
    Observable<ResultBean> deleteMyHomework(@Path("id") int id);

    /**
     * Unlike getMyHomeworks, the path has no user- prefix; both take only page.
     */
    @GET("/api/v1/homework")
    Observable<ResultBean<DataBean<HomeworkBean>>> getHomeworks(@Query("page") int page);

    @GET("/api/v1/myComment")
    Observable<ResultBean<DataBean<MyReviewBean>>> getMyRecords(@Query("page") int page);

    /**
     * The reply is one detail bean and not a DataBean, though page is still sent.
     */
    @GET("/api/v1/homework-comment/{id}")
    Observable<ResultBean<TeacherReviewsDetailBean>> getTeacherReviews(@Path("id") int id, @Query("page") int page);

    /**
     * Same path as searchPayRecords, which also sends a datetime value.
     */
    @GET("/api/v1/orderList")
    Observable<ResultBean<DataBean<PayRecordBean>>> getPayRecords(@Query("page") int page);

    @GET("/api/v1/note")
    Observable<ResultBean<DataBean<PictureMediaBean>>> getNotes(@Query("page") int page);

    /**
     * Same path as getNotes; the POST method and the body make it an add, and the reply holds the
     * one new note.
     */
    @POST("/api/v1/note")
    Observable<ResultBean<PictureMediaBean>> addNote(@Body RequestBody data);

    /**
     * A DELETE on the note path with the id filled in.
     */
    @DELETE("/api/v1/note/{id}")
    Observable<ResultBean> deleteNote(@Path("id") int id);

    @GET("/api/v1/teacher-forum")
    Observable<ResultBean<DataBean<TeacherLectureHallBean>>> getLectureList(@Query("type") int type, @Query("big_id") int big_id, @Query("page") int page, @Query("name") String name);

    @GET("/api/v1/material-info/{id}")
    Observable<ResultBean<MaterialDetailBean>> getMaterialDetail(@Path("id") int id);

    @GET("/api/v1/teacher-forum-info/{id}")
    Observable<ResultBean<TeacherLectureHallDetailBean>> getLectureDetail(@Path("id") int id);

    /**
     * getCollectedMaterials through getCollectedHomeworks all request collection/{id}; the id in
     * the path picks the category. Nothing here ties that id to the bean type, so the caller must
     * pass the id whose reply matches the chosen bean.
     */
    @GET("/api/v1/collection/{id}")
    Observable<ResultBean<DataBean<MyCollectMaterialBean>>> getCollectedMaterials(@Path("id") int id, @Query("page") int page);

    @GET("/api/v1/collection/{id}")
    Observable<ResultBean<DataBean<MyCollectBookBean>>> getCollectedBooks(@Path("id") int id, @Query("page") int page);

    @GET("/api/v1/collection/{id}")
    Observable<ResultBean<DataBean<MyCollectTeacherLectureHallBean>>> getCollectedLectureHalls(@Path("id") int id, @Query("page") int page);

    @GET("/api/v1/collection/{id}")
    Observable<ResultBean<DataBean<MyCollectContentCircleBean>>> getCollectedContentCircles(@Path("id") int id, @Query("page") int page);

    @GET("/api/v1/collection/{id}")
    Observable<ResultBean<DataBean<MyCollectTeacherBean>>> getCollectedTeachers(@Path("id") int id, @Query("page") int page);

    @GET("/api/v1/collection/{id}")
    Observable<ResultBean<DataBean<MyCollectHomeworkBean>>> getCollectedHomeworks(@Path("id") int id, @Query("page") int page);

    /**
     * Same path and parameters as ApiService.cancelCollect; the parameter id is sent as type_id.
     */
    @DELETE("/api/v1/unCollect")
    Observable<ResultBean> cancelCollect(@Query("type") int type, @Query("type_id") int id);

    /**
     * Same path as getTeacherReviews; the POST sends the review in the body and returns the new
     * comment.
     */
    @POST("/api/v1/homework-comment/{id}")
    Observable<ResultBean<TeacherReviewsCommentsBean>> publishReview(@Path("id") int id, @Body RequestBody data);

    /**
     * Duplicates ApiService.collect; id is sent as type_id.
     */
    @GET("/api/v1/collect")
    Observable<ResultBean> collect(@Query("type") int type, @Query("type_id") int id);

    /**
     * Duplicates ApiService.getStatus under another name; id is sent as type_id.
     */
    @GET("/api/v1/buy")
    Observable<ResultBean> purchase(@Query("type") int type, @Query("type_id") int id);

    /**
     * Filters by type, big_id and name; a null name is not sent.
     */
    @GET("/api/v1/material")
    Observable<ResultBean<DataBean<MaterialBean>>> getMaterialList(@Query("type") int type, @Query("big_id") int big_id, @Query("page") int page, @Query("name") String name);

    /**
     * The lecture id goes in the query string; the reply declares no payload type.
     */
    @GET("/api/v1/isBuyTeacherForum")
    Observable<ResultBean> getLectureBuyState(@Query("id") int id);

    /**
     * No path is given in the annotation, so the address comes from url. The result type is ResponseBody
     * rather than a ResultBean.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);
    /**
     * Same path as getHomeworks; the POST with a body submits one homework and returns it.
     */
    @POST("/api/v1/homework")
    Observable<ResultBean<HomeworkBean>> submitHomework(@Body RequestBody data);

    /**
     * The order fields travel in the body; the reply declares no payload type.
     */
    @POST("/api/v1/aliPay")
    Observable<ResultBean> createOrder(@Body RequestBody data);

    /**
     * Unlike createOrder, the reply is read directly as PayWeChatBean rather than inside a
     * ResultBean.
     */
    @POST("/api/v1/wechatPay")
    Observable<PayWeChatBean> createWeChatOrder(@Body RequestBody data);

    /**
     * The teacher id is in the path and page is in the query, yet the reply is one detail bean.
     */
    @GET("/api/v1/teacher-info/{id}")
    Observable<ResultBean<TeacherDetailBean>> getTeacherDetail(@Path("id") int id, @Query("page") int page);

    /**
     * A paged list that uses the same model class as getHotTeachers.
     */
    @GET("/api/v1/teacher")
    Observable<ResultBean<DataBean<HotTeacherBean>>> getTeachers(@Query("page") int page);

    @GET("/api/v1/homework-info/{id}")
    Observable<ResultBean<HomeworkDetailBean>> getHomeworkDetail(@Path("id") int id);

    /**
     * A PUT whose selected comment is named only in the body.
     */
    @PUT("/api/v1/homework-select-best")
    Observable<ResultBean> selectBestComment(@Body RequestBody data);

    /**
     * os_type goes in the query string, and the reply is mapped to VersionBean.
     */
    @GET("/api/v1/getVersion")
    Observable<ResultBean<VersionBean>> getVersion(@Query("os_type") int os_type);

    /**
     * With a null date, Retrofit leaves datetime out, so the request becomes the same as
     * getPayRecords(page).
     */
    @GET("/api/v1/orderList")
    Observable<ResultBean<DataBean<PayRecordBean>>> searchPayRecords(@Query("page") int page,@Query("datetime") String date);
}
