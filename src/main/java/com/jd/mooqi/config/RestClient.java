/*
 * Builds the Retrofit clients behind the server calls and hands out one cached proxy per service
 * interface. Five interfaces share the form client, whose interceptor sends multipart uploads
 * through untouched and everything else through the signer. FaceApiService alone uses a second
 * client and posts a JSON body. Calls are cold RxJava Observables: a request goes out only when
 * subscribed, and unsubscribing cancels it. Each getter locks the class, so concurrent first calls
 * still build a single proxy and a single client.
 */
package com.jd.mooqi.config;

import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.config.interceptor.FaceInteceptor;
import com.jd.mooqi.config.interceptor.NetworkInterceptor;
import com.jd.mooqi.explore.ExploreDetailModel;
import com.jd.mooqi.explore.ExploreEventModel;
import com.jd.mooqi.home.album.model.AlbumModel;
import com.jd.mooqi.home.album.model.AllDaysModel;
import com.jd.mooqi.home.album.model.AllMonthsModel;
import com.jd.mooqi.home.coach.CoachModel;
import com.jd.mooqi.home.video.GroupVideoModel;
import com.jd.mooqi.home.video.VideoModel;
import com.jd.mooqi.home.video.group.GroupModel;
import com.jd.mooqi.lesson.AreaMode;
import com.jd.mooqi.lesson.ClassModel;
import com.jd.mooqi.lesson.CourseModel;
import com.jd.mooqi.lesson.LessonModel;
import com.jd.mooqi.user.album.AlbumResultModel;
import com.jd.mooqi.user.album.AlbumTemplateModel;
import com.jd.mooqi.user.album.DynamicAlbumModel;
import com.jd.mooqi.user.attendance.ClassAttendanceModel;
import com.jd.mooqi.user.attendance.ClassRealModel;
import com.jd.mooqi.user.attendance.PersonAttendanceModel;
import com.jd.mooqi.user.attendance.SearchPersonModel;
import com.jd.mooqi.user.authorization.AccountModel;
import com.jd.mooqi.user.authorization.CaptchaModel;
import com.jd.mooqi.user.authorization.FaceModel;
import com.jd.mooqi.user.message.MessageModel;
import com.jd.mooqi.user.profile.about.MechanismModel;
import com.jd.mooqi.user.profile.baby.MyBabyModel;
import com.jd.mooqi.user.profile.club.ClubModel;
import com.jd.mooqi.user.profile.face.FaceRequestBody;
import com.jd.mooqi.user.profile.personal.AvatarModel;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * The app's server calls. Every service posts to the server named by the string resource
 * api_base_url; the form services are signed by NetworkInterceptor, the face service by
 * FaceInteceptor. A refused call fails with an HTTP error whose body holds "code" and "message".
 * Each service is built once, on first use.
 */
public class RestClient {

    /**
     * Shared by five service interfaces and never replaced once built, so the base address is read
     * only once per process.
     */
    private static Retrofit formRetrofit;
    /**
     * Used only by FaceApiService, so face requests get FaceInteceptor instead of the form signer,
     * over a client of their own.
     */
    private static Retrofit faceRetrofit;

    /**
     * Proxy caches: Retrofit.create builds a new proxy on every call, so each proxy is kept here
     * and handed out again.
     */
    private static PlainApiService plainApiService;
    private static ApiService apiService;
    private static FaceApiService faceApiService;
    private static Api api;
    private static Service service;
    private static VideoApi videoApi;

    /**
     * The class lock makes the null check, the client build in getFormRetrofit and the assignment
     * one step, so two threads racing on first use can't create two proxies or two clients.
     */
    public static synchronized PlainApiService getPlainApiService() {
        if (plainApiService == null) {
            plainApiService = getFormRetrofit().create(PlainApiService.class);
        }
        return plainApiService;
    }

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = getFormRetrofit().create(ApiService.class);
        }
        return apiService;
    }

    /**
     * This is the only getter that goes through getFaceRetrofit, so the face client is built only
     * if face calls are used.
     */
    public static synchronized FaceApiService getFaceApiService() {
        if (faceApiService == null) {
            faceApiService = getFaceRetrofit().create(FaceApiService.class);
        }
        return faceApiService;
    }

    public static synchronized Api getApi() {
        if (api == null) {
            api = getFormRetrofit().create(Api.class);
        }
        return api;
    }

    /**
     * Service and VideoApi share the form client as well, so their calls pass through the same
     * signer.
     */
    public static synchronized Service getService() {
        if (service == null) {
            service = getFormRetrofit().create(Service.class);
        }
        return service;
    }

    public static synchronized VideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = getFormRetrofit().create(VideoApi.class);
        }
        return videoApi;
    }

    /**
     * This method has no lock of its own. Each caller here is a synchronized getter holding the
     * class lock, which keeps the null check and the assignment from racing, so any new caller
     * must hold that lock too.
     */
    private static Retrofit getFormRetrofit() {
        if (formRetrofit == null) {
            // One signer serves the whole life of the client; the anonymous interceptor below only
            // decides whether to hand the chain to it.
            final NetworkInterceptor signer = new NetworkInterceptor();
            formRetrofit = createRetrofit(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // An upload carries its own "l" and "sign" parts, so it goes out as built.
                    if (chain.request().body() instanceof MultipartBody) {
                        // Among these services only uploadAvatar is @Multipart, so in practice
                        // this branch carries the avatar upload.
                        return chain.proceed(chain.request());
                    }
                    // The chain is handed over untouched, so the signer builds the final request
                    // and proceeds with it itself. Bodies from every @FormUrlEncoded method take
                    // this path.
                    return signer.intercept(chain);
                }
            });
        }
        return formRetrofit;
    }

    /**
     * Follows the same lazy pattern as getFormRetrofit and is reached only from getFaceApiService,
     * so it also relies on that getter's class lock.
     */
    private static Retrofit getFaceRetrofit() {
        if (faceRetrofit == null) {
            faceRetrofit = createRetrofit(new FaceInteceptor());
        }
        return faceRetrofit;
    }

    /**
     * Each call makes its own OkHttpClient, so the two Retrofits keep separate connection pools
     * and interceptor chains.
     */
    private static Retrofit createRetrofit(Interceptor interceptor) {
        // addInterceptor registers an application interceptor, which runs once per call, before
        // redirects and retries, and sees the request as Retrofit built it.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
        // baseUrl must end in a slash or Retrofit throws, and the relative paths below resolve
        // under it: a base ending in /api/ sends getClubList to /api/club/getClubList.ajax. Gson
        // turns each reply into the declared type, and the RxJava adapter reports non-2xx replies
        // as HttpException.
        return new Retrofit.Builder()
                .baseUrl(App.getInstance().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Account, club, coach, video, lesson, baby and explore calls.
     */
    public interface PlainApiService {

        @FormUrlEncoded
        @POST("club/getClubList.ajax")
        Observable<BaseData<List<ClubModel>>> getClubList(@Field("token") String token, @Field("mechanismId") String mechanismId);

        @FormUrlEncoded
        @POST("club/getClubDetail.ajax")
        Observable<BaseData<ClubModel>> getClubDetail(@Field("token") String token, @Field("clubId") String clubId, @Field("mechanismId") String mechanismId);

        @FormUrlEncoded
        @POST("coach/getCoachList.ajax")
        Observable<BaseData<List<CoachModel>>> getCoachList(@Field("token") String token, @Field("clubId") String clubId, @Field("mechanismId") String mechanismId);

        @FormUrlEncoded
        @POST("video/getVideoList.ajax")
        Observable<BaseData<List<VideoModel>>> getVideoList(@Field("token") String token, @Field("clubId") String clubId, @Field("mechanismId") String mechanismId);

        /**
         * data comes back as a single string, which Gson reads straight into BaseData<String>.
         */
        @FormUrlEncoded
        @POST("video/getDynamicVideoUrl.ajax")
        Observable<BaseData<String>> getDynamicVideoUrl(@Field("token") String token, @Field("dynamicVideoId") String dynamicVideoId, @Field("mechanismId") String mechanismId);

        @FormUrlEncoded
        @POST("video/queryVideoList.ajax")
        Observable<BaseData<List<VideoModel>>> queryVideoList(@Field("token") String token, @Field("categoryId") String categoryId, @Field("mechanismId") String mechanismId);

        @FormUrlEncoded
        @POST("video/getVideoGroupList.ajax")
        Observable<BaseData<List<GroupModel>>> getVideoGroupList(@Field("token") String token, @Field("userId") String userId, @Field("mechanismId") String mechanismId);

        /**
         * Posts the same path as VideoApi.getVideoUrl, which only adds a deviceId field; both read
         * data as one string.
         */
        @FormUrlEncoded
        @POST("video/getVideoUrl.ajax")
        Observable<BaseData<String>> getVideoUrl(@Field("token") String token, @Field("dynamicVideoId") String dynamicVideoId, @Field("mechanismId") String mechanismId);

        /**
         * Identified by phone rather than token, unlike the club and video calls above.
         */
        @FormUrlEncoded
        @POST("explore/getExploreEvents.ajax")
        Observable<BaseData<ExploreEventModel>> getExploreEvents(@Field("phone") String phone, @Field("mechanismId") String mechanismId);

        @FormUrlEncoded
        @POST("explore/getExploreDetail.ajax")
        Observable<BaseData<ExploreDetailModel>> getExploreDetail(@Field("phone") String phone, @Field("activityId") String activityId, @Field("mechanismId") String mechanismId);

        /**
         * Sends no mechanismId, only token and cityId.
         */
        @FormUrlEncoded
        @POST("lesson/getAreas.ajax")
        Observable<BaseData<List<AreaMode>>> getAreas(@Field("token") String token, @Field("cityId") String cityId);

        @FormUrlEncoded
        @POST("lesson/getClubs.ajax")
        Observable<BaseData<List<ClubModel>>> getClubs(@Field("token") String token, @Field("areaId") String areaId, @Field("mechanismId") String mechanismId);

        @FormUrlEncoded
        @POST("lesson/getClasses.ajax")
        Observable<BaseData<List<ClassModel>>> getClasses(@Field("token") String token, @Field("clubId") String clubId, @Field("mechanismId") String mechanismId);

        /**
         * Keyed by userId, not token, like the booking calls that follow.
         */
        @FormUrlEncoded
        @POST("lesson/getCourses.ajax")
        Observable<BaseData<List<CourseModel>>> getCourses(@Field("userId") String userId, @Field("clubId") String clubId, @Field("classId") String classId, @Field("date") String date, @Field("mechanismId") String mechanismId);

        /**
         * status 1 books the course, 0 cancels the booking.
         */
        @FormUrlEncoded
        @POST("lesson/updateCourseBooking.ajax")
        Observable<BaseData<LessonModel>> updateCourseBooking(@Field("userId") String userId, @Field("status") int status, @Field("courseId") String courseId, @Field("mechanismId") String mechanismId);

        /**
         * password and repassword are both posted as given; nothing in this interface compares
         * them.
         */
        @FormUrlEncoded
        @POST("user/register.ajax")
        Observable<BaseData<AccountModel>> register(@Field("nickname") String nickname, @Field("phone") String phone, @Field("password") String password, @Field("repassword") String repassword, @Field("verifyCode") String verifyCode, @Field("mechanismId") String mechanismId);

        /**
         * codeType 0 = register, 1 = login, 2 = forgot password.
         */
        @FormUrlEncoded
        @POST("user/requestCaptcha.ajax")
        Observable<BaseData<CaptchaModel>> requestCaptcha(@Field("account") String account, @Field("phone") String phone, @Field("mechanismId") String mechanismId, @Field("codeType") int codeType);

        /**
         * Checks a login or reset code sent to phone; a reset code is answered with the token that
         * signs modifyPassword.
         */
        @FormUrlEncoded
        @POST("user/checkCaptcha.ajax")
        Observable<BaseData<CaptchaModel>> checkCaptcha(@Field("phone") String phone, @Field("captcha") String captcha, @Field("mechanismId") String mechanismId);

        /**
         * The method name differs from the modifyPassword path it posts to, and the reply is
         * declared as a bare String rather than a BaseData envelope.
         */
        @FormUrlEncoded
        @POST("user/modifyPassword.ajax")
        Observable<String> resetPassword(@Field("phone") String phone, @Field("password") String password, @Field("mechanismId") String mechanismId);

        /**
         * password may also be a login code sent to the phone.
         */
        @FormUrlEncoded
        @POST("user/login.ajax")
        Observable<BaseData<AccountModel>> loginByCode(@Field("phone") String phone, @Field("password") String password, @Field("mechanismId") String mechanismId);

        /**
         * Needs no token, only userId and mechanismId.
         */
        @FormUrlEncoded
        @POST("club/getMechanism.ajax")
        Observable<BaseData<MechanismModel>> getMechanism(@Field("userId") String userId, @Field("mechanismId") String mechanismId);

        /**
         * bookStatus 0 = courses still to come, 1 = finished courses.
         */
        @FormUrlEncoded
        @POST("lesson/getBookedCourses.ajax")
        Observable<BaseData<List<CourseModel>>> getBookedCourses(@Field("userId") String userId, @Field("bookStatus") int bookStatus, @Field("page") int page, @Field("pageSize") int pageSize, @Field("mechanismId") String mechanismId);

        /**
         * A raw BaseData leaves data untyped, so Gson fills it with generic maps, lists, strings
         * or doubles; only code has a fixed type.
         */
        @FormUrlEncoded
        @POST("lesson/updateCourseStatus.ajax")
        Observable<BaseData> updateCourseStatus(@Field("userId") String userId, @Field("status") int status, @Field("courseId") String courseId, @Field("mechanismId") String mechanismId);

        @FormUrlEncoded
        @POST("baby/getBabyList.ajax")
        Observable<BaseData<List<MyBabyModel>>> getBabyList(@Field("token") String token, @Field("mechanismId") String mechanismId);

        /**
         * sex and birthday are strings, sent as the caller formats them; the reply is a raw
         * BaseData, as for updateCourseStatus.
         */
        @FormUrlEncoded
        @POST("baby/addBaby.ajax")
        Observable<BaseData> addBaby(@Field("token") String token, @Field("babyName") String babyName, @Field("sex") String sex, @Field("birthday") String birthday, @Field("mechanismId") String mechanismId);

        @FormUrlEncoded
        @POST("baby/updateBaby.ajax")
        Observable<BaseData> updateBaby(@Field("token") String token, @Field("babyId") String babyId, @Field("babyName") String babyName, @Field("sex") String sex, @Field("birthday") String birthday, @Field("mechanismId") String mechanismId);

        /**
         * Carries neither token nor mechanismId, and the reply is a bare String.
         */
        @FormUrlEncoded
        @POST("user/updateUserClub.ajax")
        Observable<String> updateUserClub(@Field("account") String account, @Field("clubId") String clubId);

        @FormUrlEncoded
        @POST("user/updatePhone.ajax")
        Observable<BaseData> updatePhone(@Field("oldPhone") String oldPhone, @Field("newPhone") String newPhone, @Field("mechanismId") String mechanismId);

        /**
         * userName is URL-encoded with the rest of the form, so non-ASCII names are encoded before
         * sending.
         */
        @FormUrlEncoded
        @POST("user/updateUserName.ajax")
        Observable<BaseData> updateUserName(@Field("phone") String phone, @Field("userName") String userName, @Field("mechanismId") String mechanismId);
    }

    /**
     * Album, dynamic album, message and avatar calls.
     */
    public interface ApiService {

        /**
         * Paged: page and pageSize are sent as numbers, and data is a BasePageModel of the element
         * type, which Gson parses through the nested generic type.
         */
        @FormUrlEncoded
        @POST("album/getAlbumMonths.ajax")
        Observable<BaseData<BasePageModel<AllMonthsModel>>> getAlbumMonths(@Field("token") String token, @Field("userId") String userId, @Field("mechanismId") String mechanismId, @Field("deviceId") String deviceId, @Field("page") int page, @Field("pageSize") int pageSize);

        /**
         * month is a string in the caller's format, sent with the same paging fields as
         * getAlbumMonths.
         */
        @FormUrlEncoded
        @POST("album/getAlbumDays.ajax")
        Observable<BaseData<BasePageModel<AllDaysModel>>> getAlbumDays(@Field("token") String token, @Field("userId") String userId, @Field("mechanismId") String mechanismId, @Field("deviceId") String deviceId, @Field("month") String month, @Field("page") int page, @Field("pageSize") int pageSize);

        /**
         * An empty day lists the pictures of every day.
         */
        @FormUrlEncoded
        @POST("album/getAlbumPictures.ajax")
        Observable<BaseData<BasePageModel<AlbumModel>>> getAlbumPictures(@Field("token") String token, @Field("userId") String userId, @Field("mechanismId") String mechanismId, @Field("day") String day, @Field("deviceId") String deviceId, @Field("page") int page, @Field("pageSize") int pageSize);

        /**
         * pictureIds is a JSON array of ids, e.g. [3,7].
         */
        @FormUrlEncoded
        @POST("album/deleteAlbumPictures.ajax")
        Observable<BaseData<AlbumResultModel>> deleteAlbumPictures(@Field("token") String token, @Field("userId") String userId, @Field("mechanismId") String mechanismId, @Field("pictureIds") String pictureIds, @Field("deviceId") String deviceId);

        /**
         * Sends the same fields in the same order as getMessageList: account, userId, paging, then
         * token, mechanismId and deviceId.
         */
        @FormUrlEncoded
        @POST("album/getAlbumTemplates.ajax")
        Observable<BaseData<BasePageModel<AlbumTemplateModel>>> getAlbumTemplates(@Field("account") String account, @Field("userId") String userId, @Field("page") int page, @Field("pageSize") int pageSize, @Field("token") String token, @Field("mechanismId") String mechanismId, @Field("deviceId") String deviceId);

        @FormUrlEncoded
        @POST("album/createAlbum.ajax")
        Observable<BaseData<AlbumResultModel>> createAlbum(@Field("account") String account, @Field("userId") String userId, @Field("albumName") String albumName, @Field("token") String token, @Field("mechanismId") String mechanismId, @Field("deviceId") String deviceId);

        @FormUrlEncoded
        @POST("album/getDynamicAlbums.ajax")
        Observable<BaseData<BasePageModel<DynamicAlbumModel>>> getDynamicAlbums(@Field("userId") String userId, @Field("page") int page, @Field("pageSize") int pageSize, @Field("token") String token, @Field("mechanismId") String mechanismId, @Field("deviceId") String deviceId);

        /**
         * albumIds is one string passed through unchanged; no list encoding is done here.
         */
        @FormUrlEncoded
        @POST("album/deleteAlbums.ajax")
        Observable<BaseData<AlbumResultModel>> deleteAlbums(@Field("userId") String userId, @Field("token") String token, @Field("mechanismId") String mechanismId, @Field("albumIds") String albumIds, @Field("deviceId") String deviceId);

        /**
         * pictureIds is one string field, as in deleteAlbumPictures; the reply's data is read as a
         * DynamicAlbumModel.
         */
        @FormUrlEncoded
        @POST("album/updateAlbum.ajax")
        Observable<BaseData<DynamicAlbumModel>> updateAlbum(@Field("account") String account, @Field("userId") String userId, @Field("albumName") String albumName, @Field("templateId") String templateId, @Field("pictureIds") String pictureIds, @Field("token") String token, @Field("mechanismId") String mechanismId, @Field("deviceId") String deviceId);

        /**
         * Paged like the album lists; the reply wraps MessageModel items in a BasePageModel.
         */
        @FormUrlEncoded
        @POST("message/getMessageList.ajax")
        Observable<BaseData<BasePageModel<MessageModel>>> getMessageList(@Field("account") String account, @Field("userId") String userId, @Field("page") int page, @Field("pageSize") int pageSize, @Field("token") String token, @Field("mechanismId") String mechanismId, @Field("deviceId") String deviceId);

        /**
         * l and sign each go as their own part, and the image part carries its own name and file
         * name. The form client's interceptor lets this request through without the signer.
         */
        @Multipart
        @POST("user/uploadAvatar.ajax")
        Observable<BaseData<AvatarModel>> uploadAvatar(@Part("l") RequestBody json, @Part("sign") RequestBody sign, @Part MultipartBody.Part imgFile);
    }

    /**
     * Face check: verifyFace logs in with a face, uploadFace stores one.
     */
    public interface FaceApiService {

        /**
         * Gson serializes the FaceRequestBody to JSON as the whole request body, and the reply is
         * read as a FaceModel directly, with no BaseData envelope.
         */
        @POST("face/verifyFace.ajax")
        Observable<FaceModel> verifyFace(@Body FaceRequestBody body);

        /**
         * Takes the same body type and gives the same reply as verifyFace; only the path differs.
         */
        @POST("face/uploadFace.ajax")
        Observable<FaceModel> uploadFace(@Body FaceRequestBody body);
    }

    /**
     * Attendance and home card calls.
     */
    public interface Api {

        /**
         * An empty babyId asks for the caller's own attendance, an empty date (year-month) for the
         * current month.
         */
        @FormUrlEncoded
        @POST("attendance/getPersonAttendance.ajax")
        Observable<BaseData<PersonAttendanceModel>> getPersonAttendance(@Field("account") String account, @Field("userId") String userId, @Field("babyId") String babyId, @Field("token") String token, @Field("mechanismId") String mechanismId, @Field("date") String date, @Field("deviceId") String deviceId);

        /**
         * dateType is "day" or "month"; an empty date means today.
         */
        @FormUrlEncoded
        @POST("attendance/getClassAttendance.ajax")
        Observable<BaseData<ClassAttendanceModel>> getClassAttendance(@Field("account") String account, @Field("userId") String userId, @Field("token") String token, @Field("mechanismId") String mechanismId, @Field("date") String date, @Field("dateType") String dateType, @Field("deviceId") String deviceId);

        /**
         * Has no token field; the coach list is asked for by club, mechanism and device alone.
         */
        @FormUrlEncoded
        @POST("coach/getCoaches.ajax")
        Observable<BaseData<List<CoachModel>>> getCoaches(@Field("clubId") String clubId, @Field("mechanismId") String mechanismId, @Field("deviceId") String deviceId);

        @FormUrlEncoded
        @POST("club/getClubInfo.ajax")
        Observable<BaseData<ClubModel>> getClubInfo(@Field("token") String token, @Field("clubId") String clubId, @Field("mechanismId") String mechanismId, @Field("deviceId") String deviceId);

        @FormUrlEncoded
        @POST("video/getVideos.ajax")
        Observable<BaseData<List<VideoModel>>> getVideos(@Field("token") String token, @Field("clubId") String clubId, @Field("mechanismId") String mechanismId, @Field("deviceId") String deviceId);

        @FormUrlEncoded
        @POST("attendance/searchPerson.ajax")
        Observable<BaseData<SearchPersonModel>> searchPerson(@Field("account") String account, @Field("userId") String userId, @Field("token") String token, @Field("mechanismId") String mechanismId, @Field("name") String name, @Field("deviceId") String deviceId);

        /**
         * Paged like the album calls, with classId narrowing the request.
         */
        @FormUrlEncoded
        @POST("attendance/getClassRealList.ajax")
        Observable<BaseData<BasePageModel<ClassRealModel>>> getClassRealList(@Field("account") String account, @Field("userId") String userId, @Field("token") String token, @Field("mechanismId") String mechanismId, @Field("classId") String classId, @Field("page") int page, @Field("pageSize") int pageSize, @Field("deviceId") String deviceId);

        /**
         * Posts the same path as PlainApiService.getBabyList but sends userId and token instead of
         * token alone, and no deviceId.
         */
        @FormUrlEncoded
        @POST("baby/getBabyList.ajax")
        Observable<BaseData<List<MyBabyModel>>> getBabyList(@Field("userId") String userId, @Field("mechanismId") String mechanismId, @Field("token") String token);
    }

    /**
     * Grouped video calls.
     */
    public interface Service {

        /**
         * The groups come back as a plain List, not a paged model; every call carries deviceId.
         */
        @FormUrlEncoded
        @POST("video/getVideoGroups.ajax")
        Observable<BaseData<List<GroupVideoModel>>> getVideoGroups(@Field("token") String token, @Field("clubId") String clubId, @Field("mechanismId") String mechanismId, @Field("deviceId") String deviceId);

        /**
         * data is read as one string, like the other video address calls.
         */
        @FormUrlEncoded
        @POST("video/getPlayUrl.ajax")
        Observable<BaseData<String>> getPlayUrl(@Field("token") String token, @Field("dynamicVideoId") String dynamicVideoId, @Field("mechanismId") String mechanismId, @Field("deviceId") String deviceId);
    }

    /**
     * Play address of a recorded (dynamic) video.
     */
    public interface VideoApi {

        /**
         * Same path and reply as PlainApiService.getVideoUrl with deviceId added; it is built on
         * the form client, like every interface except FaceApiService.
         */
        @FormUrlEncoded
        @POST("video/getVideoUrl.ajax")
        Observable<BaseData<String>> getVideoUrl(@Field("token") String token, @Field("dynamicVideoId") String dynamicVideoId, @Field("mechanismId") String mechanismId, @Field("deviceId") String deviceId);
    }
}
