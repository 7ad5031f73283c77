/*
 * Declares HTTP endpoints for Retrofit, which builds an implementation from the annotations at
 * runtime. Each call returns an RxJava Observable, so the request is sent only when the Observable
 * is subscribed. @Query values are appended to the address, @Path values fill the braces in the
 * path, and @Body sends a caller-built RequestBody. The three final methods take the whole address
 * per call through @Url. The others use paths that start with a slash, so they keep only the host
 * of the base URL.
 */
package app.api;

import com.solrazo.meishupai.model.BigTagBean;
import com.solrazo.meishupai.model.BookChapter;
import com.solrazo.meishupai.model.BookInfo;
import com.solrazo.meishupai.model.BookModel;
import com.solrazo.meishupai.model.BookReadChapter;
import com.solrazo.meishupai.model.HeadMode;
import com.solrazo.meishupai.model.LimbMode;
import com.solrazo.meishupai.model.ObjectMode;
import com.solrazo.meishupai.model.ObjectModeDetail;
import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.SchoolNews;
import com.solrazo.meishupai.model.SmallTagBean;
import com.solrazo.meishupai.model.UserBean;
import com.solrazo.meishupai.model.UserImage;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.List;

/**
 * Endpoint set whose methods each return Observable of a ResultBean, except where noted; the fixed paths
 * all start with /api/v1.
 */
public interface ApiService {
    /**
     * Same path as HomeworkApiService.getMeInfo, but the reply is read here as UserBean.
     */
    @POST("/api/v1/me")
    Observable<ResultBean<UserBean>> getUserInfo();
    /**
     * Same path as getSmallTags; this one adds page and expects a DataBean, while the other
     * expects a plain List.
     */
    @GET("/api/v1/type")
    Observable<ResultBean<DataBean<SmallTagBean>>> getTagList(@Query("type_id") int type_id,@Query("big_id") int big_id,@Query("page") int page);
    /**
     * Returns the whole list for type_id in one reply, with no page parameter.
     */
    @GET("/api/v1/getBigClass")
    Observable<ResultBean<List<BigTagBean>>> getBigTags(@Query("type_id") int type_id);
    @GET("/api/v1/exam")
    Observable<ResultBean<DataBean<SchoolNews>>> getExamList(@Query("type")int type, @Query("page")int page);
    @GET("/api/v1/type")
    Observable<ResultBean<List<SmallTagBean>>> getSmallTags(@Query("type_id") int type_id,@Query("big_id") int big_id);
    /**
     * The id argument fills the {id} part of the path.
     */
    @GET("/api/v1/book-info/{id}")
    Observable<ResultBean<BookInfo>> getBookInfo(@Path("id") int id);
    @GET("/api/v1/book-chapter/{id}")
    Observable<ResultBean<DataBean<BookChapter>>> getChapterPage(@Path("id") int id,@Query("page") int page);
    @GET("/api/v1/getChapter")
    Observable<ResultBean<BookReadChapter>> getReadChapter(@Query("chapter_id")int chapter_id,@Query("ebook_id")int ebook_id);
    /**
     * The raw ResultBean declares no payload type, so any data field is not mapped to a model
     * class.
     */
    @GET("/api/v1/buy")
    Observable<ResultBean> getStatus(@Query("type") int type,@Query("type_id") int type_id);
    @GET("/api/v1/collect")
    Observable<ResultBean> collect(@Query("type") int type,@Query("type_id") int type_id);
    /**
     * A DELETE with both values in the query string and no body.
     */
    @DELETE("/api/v1/unCollect")
    Observable<ResultBean> cancelCollect(@Query("type") int type,@Query("type_id") int type_id);
    @GET("/api/v1/limb")
    Observable<ResultBean<List<LimbMode>>> getRecommend();
    /**
     * A paged result, chosen by type and id, at the still_life path.
     */
    @GET("/api/v1/still_life")
    Observable<ResultBean<DataBean<ObjectModeDetail>>> getResultPage(@Query("type") int type, @Query("id") int id, @Query("page") int page);

    /**
     * The limb_id argument fills the {id} part of the path.
     */
    @GET("/api/v1/limb-select/{id}")
    Observable<ResultBean> getItem(@Path("id") int limb_id);

    @GET("/api/v1/book")
    Observable<ResultBean<DataBean<BookModel>>> getBookPage(@Query("type") int type, @Query("big_id") int big_id, @Query("name") String name, @Query("page") int page);

    /**
     * The body's content type comes from the RequestBody that the caller builds.
     */
    @POST("/api/v1/user_image_add")
    Observable<ResultBean> submitPictures(@Body RequestBody body);

    @GET("/api/v1/user_imag")
    Observable<ResultBean<DataBean<UserImage>>> getUserImages(@Query("page") int page);

    /**
     * The deletion is a GET, with the image id sent in the query string.
     */
    @GET("/api/v1/user_imag_del")
    Observable<ResultBean> deleteImage(@Query("id") int user_image_id);

    /**
     * url is resolved against the base URL, so it may be a full address or a relative one.
     */
    @GET
    Observable<ResultBean> getByUrl(@Url String url);
    @POST()
    Observable<ResultBean<List<ObjectMode>>> postByUrl(@Url String url, @Body RequestBody body);
    @GET
    Observable<ResultBean<List<HeadMode>>> getHeads(@Url String url);
}
