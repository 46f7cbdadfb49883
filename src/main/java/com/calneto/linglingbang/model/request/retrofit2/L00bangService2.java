/*
 * Declares the app's REST endpoints as one Retrofit interface, so calls to it produce HTTP
 * requests instead of running local code. Retrofit builds the implementation at runtime: @Path
 * values fill URL template segments, @Query values are appended to the URL, @Field values form a
 * form-encoded body (only allowed with @FormUrlEncoded), @Body objects go through the configured
 * converter, and @Header values become request headers. Each method returns an RxJava 1
 * Observable, and the request runs when that Observable is subscribed. All results except one come
 * wrapped in the shared BaseResponse envelope. The only shared state is three cache constants.
 */
package com.calneto.linglingbang.model.request.retrofit2;

import com.calneto.linglingbang.activity.pelvador.request.BaseResponseForPelvador;
import com.calneto.linglingbang.activity.pelvador.pelvadorModel.CreateLiveVo;
import com.calneto.linglingbang.activity.pelvador.pelvadorModel.Live;
import com.calneto.linglingbang.activity.pelvador.pelvadorModel.PelvadorUser;
import com.calneto.linglingbang.model.ActivityShow;
import com.calneto.linglingbang.model.CarStyle;
import com.calneto.linglingbang.model.CarType;
import com.calneto.linglingbang.model.ClearCacheConfigBean;
import com.calneto.linglingbang.model.Comment;
import com.calneto.linglingbang.model.ComplaintsType;
import com.calneto.linglingbang.model.FeedbackBean;
import com.calneto.linglingbang.model.FunctionPointVersion;
import com.calneto.linglingbang.model.NewVehicleImageInfo;
import com.calneto.linglingbang.model.ProvinceModel;
import com.calneto.linglingbang.model.QACountEntity;
import com.calneto.linglingbang.model.RecommendUser;
import com.calneto.linglingbang.model.RedirectUrl;
import com.calneto.linglingbang.model.SignAward;
import com.calneto.linglingbang.model.SignAwardResult;
import com.calneto.linglingbang.model.Version;
import com.calneto.linglingbang.model.channel.ApplyChannel;
import com.calneto.linglingbang.model.channel.ApplyChiefChannel;
import com.calneto.linglingbang.model.channel.Channel;
import com.calneto.linglingbang.model.channel.EditChannel;
import com.calneto.linglingbang.model.club.ApplyJoinClubUser;
import com.calneto.linglingbang.model.club.ChannelActivityModel;
import com.calneto.linglingbang.model.club.ChannelMember;
import com.calneto.linglingbang.model.club.CreateCarClubBean;
import com.calneto.linglingbang.model.club.EditClubChannel;
import com.calneto.linglingbang.model.club.PublishCarClubActivityBean;
import com.calneto.linglingbang.model.community.CommunityClassify;
import com.calneto.linglingbang.model.community.CommunityWithMyCommunity;
import com.calneto.linglingbang.model.community.HotType;
import com.calneto.linglingbang.model.community.HotTypeItem;
import com.calneto.linglingbang.model.entrance.HomeFunctionResult;
import com.calneto.linglingbang.model.log.LogConfigAttribute;
import com.calneto.linglingbang.model.log.LogUploadModel;
import com.calneto.linglingbang.model.postcard.EditPostCard;
import com.calneto.linglingbang.model.postcard.ExperiencePostCarBrand;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.postcard.QuestionType;
import com.calneto.linglingbang.model.server.Ad.Ad2;
import com.calneto.linglingbang.model.server.MyCar;
import com.calneto.linglingbang.model.store.CarOwnersSaid;
import com.calneto.linglingbang.model.store.ParameterConfiguration;
import com.calneto.linglingbang.model.store.Shop4S;
import com.calneto.linglingbang.model.store.ShopCarStyleInfo;
import com.calneto.linglingbang.model.store.ShopCarTypeInfo;
import com.calneto.linglingbang.model.technician.TechnicianBirthdayAward;
import com.calneto.linglingbang.model.technician.TechnicianInfo;
import com.calneto.linglingbang.model.technician.TechnicianRankEntity;
import com.calneto.linglingbang.model.technician.UpdateTechnicianEntity;
import com.calneto.linglingbang.model.user.AppealEntity;
import com.calneto.linglingbang.model.user.LastAllTypeMessage;
import com.calneto.linglingbang.model.user.Message;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.model.user.UserAlertBack;
import com.calneto.linglingbang.model.user.VehicleApproveUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface L00bangService2 {
    /**
     * The qualified name makes the forward reference to CACHE_STALE_SEC legal. Because that field
     * is a compile-time constant, this concatenation is also constant, with the value
     * "only-if-cached, max-stale=1209600". As an HTTP Cache-Control directive it asks for a cached
     * response up to fourteen days stale, with no network request.
     */
    String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + L00bangService2.CACHE_STALE_SEC;
    /**
     * As a Cache-Control directive, max-age=0 treats any cached copy as already expired, so the
     * response must come from or be revalidated with the server.
     */
    String CACHE_CONTROL_NETWORK = "max-age=0";
    /**
     * 60 * 60 * 24 * 14 = 1,209,600 seconds, which is fourteen days. The product fits in an int
     * before it is widened to long, so nothing overflows.
     */
    long CACHE_STALE_SEC = 60 * 60 * 24 * 14;

    /*********************/
    /*** 广场**************/
    /*********************/
    /**
     * 关注当前登录用户与社区ID的频道关系
     *
     */
    @POST("community/channel/attendedChannels/{channelId}")
    Observable<BaseResponse<String>> attendChannel(@Path("channelId") String channelId);

    /**
     * 获取全部频道数据
     *
     */
    @GET("community/channel/channelTypes")
    Observable<BaseResponse<List<CommunityClassify>>> getChannelTypes(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取全部频道中的社区数据(指定频道类型ID，获取频道类型下的频道列表)
     *
     */
    @GET("community/channel/channelTypes/{channelTypeId}")
    Observable<BaseResponse<List<Channel>>> getChannelsByType(@Path("channelTypeId") String channelTypeId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取热帖
     */
    @GET("community/post/getHotIssue")
    Observable<BaseResponse<List<PostCard>>> getHotIssue(@Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取社区下的博帖列表
     */
    @GET("community/post/channelPosts/{channelId}")
    Observable<BaseResponse<List<PostCard>>> getCommunityPostCard(@Path("channelId") long communityId, @Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取社区首页数据
     */
    @GET("community/channel/channelHome")
    Observable<BaseResponse<CommunityWithMyCommunity>> getCommunityHome();

    /**
     * Sends the integer columnType and position as query keys and parses the reply as a list of
     * HotType. getColumnsWithTypeAndPosition further down has the same parameter shape but a
     * different path.
     */
    @GET("community/post/getColumnsOfCar")
    Observable<BaseResponse<List<HotType>>> getCommunityTopColumns(@Query("columnType") int columnType, @Query("position") int position);

    /**
     * Same endpoint as the next overload, plus hisUserIdStr to select another user's records.
     * Passing null for userId makes Retrofit drop that key, which turns the request into the one
     * the overload below sends.
     */
    @GET("community/post/getBeingAccepted")
    Observable<BaseResponse<List<PostCard>>> getTechnicianAcceptRecord(@Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("hisUserIdStr") String userId);

    /**
     * Without hisUserIdStr the request carries only type and the paging keys.
     */
    @GET("community/post/getBeingAccepted")
    Observable<BaseResponse<List<PostCard>>> getTechnicianAcceptRecord(@Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * getMiRespuesta is used as named. Like the accept-record pair above, this overload adds
     * hisUserIdStr to the same request the next overload sends.
     */
    @GET("community/post/getMiRespuesta")
    Observable<BaseResponse<List<PostCard>>> getTechnicianAnswerRecord(@Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("hisUserIdStr") String userId);

    /**
     * Sends only type, pageNo and pageSize, with no user key.
     */
    @GET("community/post/getMiRespuesta")
    Observable<BaseResponse<List<PostCard>>> getTechnicianAnswerRecord(@Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取关注的社区
     *
     */
    @GET("community/channel/attendedChannels")
    Observable<BaseResponse<List<Channel>>> getAttendedChannels(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取关注该社区的用户列表
     *
     */
    @GET("community/channel/attendedUsers/{channelId}")
    Observable<BaseResponse<List<User>>> getAttendedUsers(@Path("channelId") String channelId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取某用户关注的社区
     *
     */
    @GET("community/channel/attendedChannels")
    Observable<BaseResponse<List<Channel>>> getUserAttendedChannels(@Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 指定频道下的推荐用户列表
     *
     */
    @GET("community/channel/recommendUsesrs/{channelId}")
    Observable<BaseResponse<List<RecommendUser>>> getRecommendUsers(@Path("channelId") String channelId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 向好友推荐社区
     */
    @POST("community/channel/recommendChannelToFriends")
    Observable<BaseResponse<String>> inviteFriendsToCommunity(@Body List<String> friendIds, @Query("channelId") String channelId);

    /**
     * Same query keys and result type as getCommunityTopColumns, but aimed at
     * getColumnsWithTypeAndPosition. Which path is hit depends only on which method the caller
     * picks.
     */
    @GET("community/post/getColumnsWithTypeAndPosition")
    Observable<BaseResponse<List<HotType>>> getColumnsWithTypeAndPosition(@Query("columnType") int columnType, @Query("position") int position);

    /**
     * The converter serializes the CreateLiveVo into the request body, and the reply is parsed as
     * a Live record.
     */
    @POST("community/video/createWebinarRecord")
    Observable<BaseResponse<Live>> createWebinarRecord(@Body CreateLiveVo createLiveVo);

    /**
     * A GET that carries the webinar id as a query key. The result is typed Object, so callers can
     * rely only on the envelope's own fields.
     */
    @GET("community/video/updateWebinar")
    Observable<BaseResponse<Object>> updateWebinar(@Query("webinarId") String webinarId);

    @POST("community/video/incrPelvaDorWebinarHitCount")
    Observable<BaseResponse<Object>> incrPelvaDorWebinarHitCount(@Query("webinarId")String webinarId);

    /**
     * Takes no parameters and parses the answer as a boxed Boolean inside the envelope.
     */
    @GET("community/video/getWebinarPermit")
    Observable<BaseResponse<Boolean>> getWebinarPermit();

    /*********************/
    /*** 用户相关接口******/
    /*********************/

    /**
     * 用户登录
     *
     */
    @FormUrlEncoded
    @POST("account/userLogin")
    Observable<BaseResponse<User>> login(@Field("mobile") String username, @Field("password") String password);

    /**
     * 注册普通用户
     *
     */
    @FormUrlEncoded
    @POST("account/userRegister")
    Observable<BaseResponse<User>> register(@Field("mobile") String mobile,
                                            @Field("password") String password,
                                            @Field("smsCode") String smsCode, @Field("photo") String photo,
                                            @Field("nickname") String nickname, @Field("carTypeId") long cartypeid,
                                            @Field("cityId") long cityId, @Field("sex") int sex,
                                            @Field("birthdayStr") String birthdayStr);

    /**
     * 快捷完成信息
     * <p/>
     * 请求方法 POST
     * 请求头 token
     *
     */
    @FormUrlEncoded
    @POST("account/improveUserInfo")
    Observable<BaseResponse<User>> registerForQuick(@Header("token") String token, @Field("photo") String photo,
                                                    @Field("nickname") String nickname, @Field("carTypeId") long carTypeid,
                                                    @Field("cityId") long cityId, @Field("sex") int sex,
                                                    @Field("birthdayStr") String birthdayStr);

    /**
     * 快捷登录
     *
     */
    @FormUrlEncoded
    @POST("account/userQuickLogin")
    Observable<BaseResponse<User>> userQuickLogin(
            @Field("mobile") String mobile,
            @Field("smsCode") String smsCode,
            @Header("longitude") String longitude,
            @Header("latitude") String latitude
    );

    /**
     * 获取注册验证码
     *
     */
    @GET("account/getRegisterSmsCode")
    Observable<BaseResponse<String>> getRegisterSmsCode(@Query("mobile") String mobile);

    /**
     * 获取登录验证码
     *
     */
    @GET("account/getQuickLoginSmsCode")
    Observable<BaseResponse<String>> getQuickLoginSmsCode(@Query("mobile") String mobile);

    /**
     * 获取修改密码验证码
     *
     */
    @GET("account/getChangePasswordSmsCode")
    Observable<BaseResponse<String>> getChangePasswordSmsCode(@Query("mobile") String mobile);

    /**
     * 修改密码
     *
     */
    @FormUrlEncoded
    @POST("account/changeUserPassword")
    Observable<BaseResponse<String>> resetPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("smsCode") String smsCode);

    /**
     * 收藏用户（身份为技术员时） 取消收藏 （token）(当前登录用户收藏此用户)（身份为技术员时）
     *
     */
    @FormUrlEncoded
    @POST("account/collectUser")
    Observable<BaseResponse<Object>> collectUser(@Field("hisUserIdStr") String hisUserIdStr);

    /**
     * 取消收藏用户（身份为技术员时） 取消收藏 （token）(当前登录用户取消收藏此用户)（身份为技术员时）
     *
     */
    @FormUrlEncoded
    @POST("account/unCollectUser")
    Observable<BaseResponse<Object>> unCollectUser(@Field("hisUserIdStr") String hisUserIdStr);

    /**
     * 用户退出了登录
     *
     */
    @POST("account/userLogout")
    Observable<BaseResponse<String>> logout();

    /**
     * 用户完善资料
     *
     */
    @FormUrlEncoded
    @POST("account/modifyedUserInfo")
    Observable<BaseResponse<User>> modifyUserInfo(@Field("nickname") String nickname, @Field("sex") int sex,
                                                  @Field("photo") String photo, @Field("cityId") long cityId,
                                                  @Field("carTypeId") long carTypeId, @Field("birthdayStr") String birthdayStr);

    /**
     * 返回加载日志的配置
     *
     */
    @GET("message/logs/getLogConfig")
    Observable<BaseResponse<List<LogConfigAttribute>>> getLogConfig();

    /**
     * 记录日志
     *
     */
    @POST("message/logs/logRecord")
    Observable<BaseResponse<String>> uploadLog(@Body LogUploadModel logUploadModel);

    /**
     * 通过搜索匹配用户列表
     */
    @POST("search/doSearch")
    public Observable<BaseResponse<List<User>>> searchUser(@Query("searchType") int searchType, @Query("text") String text, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取我关注的所有用户
     */
    @GET("account/getUserFriends")
    public Observable<BaseResponse<List<User>>> getMyFriends(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /*********************/
    /*** 文章相关接口******/
    /*********************/

    /**
     * 查询栏目下的博帖列表
     */
    @GET("community/post/getPostsByColumnId")
    Observable<BaseResponse<List<PostCard>>> getColumnPostList(@Query("columnId") long columnId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 查询栏目下之前的博帖列表
     */
    @GET("community/post/columns/beforePosts/{columnId}")
    Observable<BaseResponse<List<HotTypeItem>>> getBeforeColumns(@Path("columnId") long columnId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 查询问答标签
     */
    @GET("community/post/getPostLabels")
    Observable<BaseResponse<List<QuestionType>>> getQuestionType(@Query("labelType") int labelType);

    /**
     * 查询我的问答帖
     */
    @GET("community/post/myQaPosts")
    Observable<BaseResponse<List<PostCard>>> getMyQuestionPostList(@Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取问答帖列表
     *
     */
    @GET("community/post/qaPosts")
    Observable<BaseResponse<List<PostCard>>> getQAPost(@Query("type") String type, @Query("carTypeId") Long carTypeId, @Query("postLabelId") Long postLabelId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Unlike getQAPost, this sends no type, car type or label filter, only the two paging keys.
     */
    @GET("community/post/prizeGivingQuizPosts")
    Observable<BaseResponse<List<PostCard>>> getTechnicianQuickAnswerPostList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /*search number of qa and share out*/
    @GET("community/post/postStatisticsCount")
    Observable<BaseResponse<QACountEntity>> getQACount();

    /**
     * 获取经验贴
     */
    @GET("community/post/getPostCars")
    Observable<BaseResponse<List<PostCard>>> getExperiencePostList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取最新帖子
     */
    @GET("community/post/newPosts")
    Observable<BaseResponse<List<PostCard>>> getLatestPost(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取买车贴
     */
    @GET("community/post/myPostCars")
    Observable<BaseResponse<List<PostCard>>> getMyPostBuyCar(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 用户收藏帖
     *
     */
    @POST("community/post/collectPost/{postId}")
    Observable<BaseResponse<Object>> collectPost(@Path("postId") long postId);

    /**
     * 用户取消收藏帖
     *
     */
    @POST("community/post/unCollectPost/{postId}")
    Observable<BaseResponse<Object>> unCollectPost(@Path("postId") long postId);

    /**
     * 获取用户收藏的帖子
     */
    @GET("community/post/myCollectPosts")
    Observable<BaseResponse<List<PostCard>>> getMyCollection(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取买车贴收藏列表
     */
    @GET("community/post/myCollectPostCars")
    Observable<BaseResponse<List<PostCard>>> getMyCollectionBuyCar(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 根据帖子ID 获取帖子信息
     *
     */
    @POST("community/post/detailPost/{postId}")
    Observable<BaseResponse<PostCard>> getPostDetails(@Path("postId") long postId);

    /**
     * 获取自己发的帖子
     */
    @GET("community/post/selfPosts")
    Observable<BaseResponse<List<PostCard>>> getMyPost(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("type") int type);

    /**
     * 获取其他人发的帖子
     */
    @GET("community/post/selfPosts")
    Observable<BaseResponse<List<PostCard>>> getUserPost(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("hisUserIdStr") String userId, @Query("type") int type);

    /**
     * 获取用户自己的未回答的问答
     *
     */
    @GET("community/post/getMyUnansweredProblemPost")
    Observable<BaseResponse<List<PostCard>>> getMyUnansweredProblemPost(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 清除当前用户尚在回答期但未回答的问答
     *
     */
    @POST("community/post/clearMyUnansweredProblemPost")
    Observable<BaseResponse<Object>> clearMyUnansweredProblemPost();

    /**
     * 初始化买车贴
     *
     */
    @GET("community/post/initBuyCarPost")
    Observable<BaseResponse<PostCard>> initBuyCarPost();

    /**
     * 发布经验贴-买车贴
     *
     */
    @POST("community/post/pubPostCar")
    Observable<BaseResponse<PostCard>> pubCarPosting(@Body PostCard postCard);

    /**
     * 修改经验贴－买车贴
     *
     */
    @POST("community/post/editPostCarByUser")
    Observable<BaseResponse<PostCard>> editPostCarByUser(@Body PostCard postCard);


    /**
     * 发布经验贴/发布问答贴
     */
    @POST("community/post/pubPost")
    Observable<BaseResponse<PostCard>> pubPost(@Body PostCard postCard);

    /**
     * 修改经验贴/修改问答贴
     */
    @POST("community/post/editPostByUser")
    Observable<BaseResponse<PostCard>> editPost(@Body EditPostCard postCard);

    /**
     * 删除经验贴/删除问答贴
     *
     */
    @POST("community/post/deletePost/{postId}")
    Observable<BaseResponse<PostCard>> deletePostCard(@Path("postId") Long postId);

    /**
     * 删除经验贴/删除问答贴
     *
     */
    @POST("community/post/deletePost/{postId}")
    Observable<BaseResponse<PostCard>> deletePostCard(@Path("postId") Long postId, @Query("delDesc") int delDesc);

    /**
     * 将一个经验贴或者问答贴置顶
     */
    @POST("community/post/topPost/{postId}")
    Observable<BaseResponse<PostCard>> topPost(@Path("postId") Long postId, @Query("title") String title);

    /**
     * 将一个经验贴或者问答贴加精
     */
    @POST("community/post/elitePost/{postId}")
    Observable<BaseResponse<PostCard>> elitePost(@Path("postId") Long postId);

    /**
     * 将一个经验贴或者问答贴公开
     */
    @POST("community/post/publicPost/{postId}")
    Observable<BaseResponse<PostCard>> publicPost(@Path("postId") Long postId, @Query("title") String title);

    /**
     * 取消置顶经验贴或者问答贴
     */
    @POST("community/post/unTopPost/{postId}")
    Observable<BaseResponse<PostCard>> unTopPost(@Path("postId") Long postId);

    /**
     * 取消加精经验贴或者问答贴
     */
    @POST("community/post/unElitePost/{postId}")
    Observable<BaseResponse<PostCard>> unElitePost(@Path("postId") Long postId);

    /**
     * 将一个经验贴或者问答贴取消公开
     */
    @POST("community/post/unPublicPost/{postId}")
    Observable<BaseResponse<PostCard>> unPublicPost(@Path("postId") Long postId);

    /**
     * 帖子点赞
     *
     */
    @POST("community/post/praisedPosts/{postId}")
    Observable<BaseResponse<String>> praisedPostCard(@Path("postId") long postId);

    /**
     * 查找所有消息
     */
    @GET("message/message/messages")
    Observable<BaseResponse<List<Message>>> getAllMessage(@Query("type") String type, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /*
     * 获取所有类型消息最后一条
     */
    @GET("message/message/lastestMessages")
    Observable<BaseResponse<LastAllTypeMessage>> getLastMessage();

    /*
     * 重新注册环信
     */
    @GET("message/message/retryRegisterHuanxin")
    Observable<BaseResponse<String>> retryRegisterHuanxin();

    /*
     * 删除消息
     */
    @DELETE("message/message/delete")
    Observable<BaseResponse<String>> deleteMessage(@Query("type") String type);

    /*
     * 发送好友请求
     */
    @FormUrlEncoded
    @POST("account/addFriend")
    Observable<BaseResponse<String>> addFriend(@Field("friendId") String friendId);

    /*
     * 删除好友
     */
    @FormUrlEncoded
    @POST("account/delFriend")
    Observable<BaseResponse<String>> deleteFriend(@Field("friendId") String friendId);

    /*
     * 同意好友请求
     */
    @FormUrlEncoded
    @POST("account/accedeFriend")
    Observable<BaseResponse<String>> accedeFriend(@Field("friendId") String friendId);

    /*
     * 拒绝朋友请求
     */
    @FormUrlEncoded
    @POST("account/rejectFriend")
    Observable<BaseResponse<String>> rejectFriend(@Field("friendId") String friendId);

    /*
     * 获取用户信息
     */
    @GET("account/getUserInfo")
    Observable<BaseResponse<User>> getUserInfo(@Query("userId") String friendId);

    /*
     * 获取邀请列表中的用户信息
     */
    @POST("account/getInvitedList")
    Observable<BaseResponse<ArrayList<User>>> getInvitedList(@Body String[] userIds);

    /*
     * 判断用户是否为好友
     */
    @GET("account/isFriendsForSingle")
    Observable<BaseResponse<Integer>> isFriend(@Query("friendId") String friendId);

    /*
     * 邀请注册
     */
    @POST("account/inviteRegister")
    Observable<BaseResponse<String>> inviteRegister();

    /*
     * 获取好友列表
     */
    @GET("account/getUserFriends")
    Observable<BaseResponse<List<User>>> getUserFriends(@Query("userId") String userId, @Query("pageNo") int currentPage, @Query("pageSize") int pageSize);

    /*
     * 获取当前登录用户自己的信息
     */
    @POST("account/getSelfInfo")
    Observable<BaseResponse<User>> getSelfInfo();

    /**
     * Takes no parameters and returns a single ActivityShow in the envelope.
     */
    @GET("activity/getActivityNoticeInfo")
    Observable<BaseResponse<ActivityShow>> getActivityNoticeInfo();

    /**
     * Takes no parameters and parses the reply as a RedirectUrl. It shares the connectionStation
     * prefix with getActivityHomePageUrl below.
     */
    @GET("baseinfo/connectionStation/get58BreakRulesInfo")
    Observable<BaseResponse<RedirectUrl>> get58BreakRulesInfo();

    /**
     * Takes no parameters and returns a RedirectUrl, just like the endpoint above.
     */
    @GET("baseinfo/connectionStation/getActivityHomePageUrl")
    Observable<BaseResponse<RedirectUrl>> getActivityHomePageUrl();

    /**
     * Takes no arguments, while the overload-like method below adds a versionCode query key.
     */
    @GET("baseinfo/setting/getAndroidVersion")
    Observable<BaseResponse<Version>> getAndroidVersion();

    /**
     * versionCode is declared as a String, so a caller holding a numeric code must convert it
     * before calling.
     */
    @GET("baseinfo/setting/getAndroidVersionByVersionCode")
    Observable<BaseResponse<Version>> getAndroidVersionByVersionCode(@Query("versionCode")String versionCode);

    /**
     * Every filter is a boxed Long or a String, so any of them may be null and is then left out of
     * the query. For example, cityId = null with the other three set sends only cityName,
     * carTypeId and shopId.
     */
    @GET("shop/getFlagshipRefShopByCarType")
    Observable<BaseResponse<List<Shop4S>>> getFlagshipRefShopByCarType(@Query("cityName") String cityName, @Query("cityId") Long cityId, @Query("carTypeId") Long carTypeId, @Query("shopId")Long shopId);

    /** 按车系获取4S店及经销商报价 **/
    @GET("baseinfo/shop/get4SshopsAndDealerQuotation")
    Observable<BaseResponse<List<Shop4S>>> get4SShopByCarStyle(@Query("lat") String lat, @Query("lng") String lng,
                                                               @Query("cityName") String cityName, @Query("cityId") Long cityId, @Query("carTypeId") Long carTypeId,
                                                               @Query("carStyleId") Long carStyleId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /** 按车型获取4S店列表 **/
    @GET("shop/getShopList")
    Observable<BaseResponse<List<Shop4S>>> get4SShopByCarType(@Query("lat") String lat, @Query("lng") String lng,
                                                              @Query("cityName") String cityName, @Query("cityId") Long cityId, @Query("carTypeId") Long carTypeId,
                                                              @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Both ids are boxed Longs, so a null id is omitted rather than sent. The reply is a single
     * ShopCarStyleInfo, not a list.
     */
    @GET("shop/getShopCarStyleList")
    Observable<BaseResponse<ShopCarStyleInfo>> getShopCarStyleList(@Query("shopId") Long shopId, @Query("carTypeId") Long carTypeId);

    /**
     * Same two query keys as getShopCarStyleList but a different path, returning one
     * ShopCarTypeInfo.
     */
    @GET("shop/getShopCarTypeInfo")
    Observable<BaseResponse<ShopCarTypeInfo>> getShopCarTypeInfo(@Query("shopId") Long shopId, @Query("carTypeId") Long carTypeId);

    /**
     * Takes only shopId and returns a list of the ShopCarTypeInfo objects that getShopCarTypeInfo
     * returns one at a time.
     */
    @GET("shop/getShopCarTypeList")
    Observable<BaseResponse<List<ShopCarTypeInfo>>> getShopCarTypeList(@Query("shopId") Long shopId);

    /**
     * The parameterless overload sends no user key.
     */
    @GET("technician/getTechnicianInfo")
    Observable<BaseResponse<TechnicianInfo>> getTechnicianInfo();

    /**
     * Adds hisUserIdStr to the same GET. A null userId drops the key, making the request identical
     * to the overload above.
     */
    @GET("technician/getTechnicianInfo")
    Observable<BaseResponse<TechnicianInfo>> getTechnicianInfo(@Query("hisUserIdStr") String userId);

    /** 更新技师信息 **/
    @POST("technician/upadteTechnicianInfo")
    Observable<BaseResponse<Object>> updateTechnicianInfo(@Body UpdateTechnicianEntity updateTechnicianEntity);

    /**
     * A PUT whose path carries the channel id and whose body is the serialized EditChannel. The
     * result is typed Object.
     */
    @PUT("community/channel/channels/{channelId}")
    Observable<BaseResponse<Object>> editChannel(@Path("channelId") String channelId, @Body EditChannel editChannel);

    /**
     * Uses the same path template as editChannel but with GET, so the HTTP method alone separates
     * reading a channel from editing it.
     */
    @GET("community/channel/channels/{channelId}")
    Observable<BaseResponse<Channel>> getChannelDetails(@Path("channelId") String channelId);

    /**
     * Unlike getChannelDetails, the id goes in a query key here. The reply is the same
     * ApplyChannel type that applyCreateChannel posts, so a create-form object can be reused when
     * editing.
     */
    @GET("community/channel/channels/getChannelBaseInfoById")
    Observable<BaseResponse<ApplyChannel>> getEditChannelDetails(@Query("channelId") String channelId);

    /**
     * The ApplyChannel is serialized as the body, and the reply is a String in the envelope.
     */
    @POST("community/channel/applyCreateChannel")
    Observable<BaseResponse<String>> applyCreateChannel(@Body ApplyChannel applyChannel);

    /**
     * A GET that sends the target user id and an integer reason code as query keys, and returns a
     * User.
     */
    @GET("ugc/complaint/complaintUser")
    Observable<BaseResponse<User>> complaintUser(@Query("userIdStr")String userIdStr,@Query("complaintsReason")int complaintsReason);

    /**
     * Posts the serialized ApplyChiefChannel as the body.
     */
    @POST("community/channel/applyChief")
    Observable<BaseResponse<String>> applyChief(@Body ApplyChiefChannel applyChiefChannel);

    /**
     * Uses the same path as attendChannel, but with DELETE instead of POST, so the two methods
     * form a pair for joining and leaving a channel.
     */
    @DELETE("community/channel/attendedChannels/{channelId}")
    Observable<BaseResponse<String>> exitChannel(@Path("channelId") String channelId);

    /**
     * A POST with no body whose only input is the carStyleId query key. A null id is left out of
     * the URL.
     */
    @POST("baseinfo/carInfo/getAllCarParamValue")
    Observable<BaseResponse<List<ParameterConfiguration>>> getCarParamValue(@Query("carStyleId")Long carStyleId);


    /**
     * 获取车型
     */
    @GET("baseinfo/carInfo/getCarTypes")
    Observable<BaseResponse<ArrayList<CarType>>> getCarType();

    /**
     * 获取车型 for 车主认证
     */
    @GET("baseinfo/carInfo/getCarTypesForCarStyle")
    Observable<BaseResponse<ArrayList<CarType>>> getCarTypeForAuthentication();


    /**获取车系**/
    @GET("baseinfo/carInfo/getCarStylesByFactoryShelves")
    Observable<BaseResponse<List<CarStyle>>> getCarStyleByCarType( @Query("carTypeId") Long carTypeId, @Query("pageNo") Integer pageNo , @Query("pageSize") Integer pageSize);
    //不带分页的获取车系的接口getCarStyleByCarTypeId
    @GET("baseinfo/carInfo/getCarStyleByCarTypeId")
    Observable<BaseResponse<List<CarStyle>>> getCarStyleByCarTypeId(@Query("carTypeId") Long carTypeId);

    /**获取车型**/
    @GET("baseinfo/carInfo/getChooseCarList")
    Observable<BaseResponse<List<CarType>>> getCarTypeList(@Query("carBrandCode") String carBrandCode);

    /**获取运营车型**/
    @GET("baseinfo/carInfo/getCarTypesByCarBrandCodeShopping")
    Observable<BaseResponse<List<CarType>>> getCarTypeListByBrand(@Query("carBrandCode") String carBrandCode);


    /*** 车主认证申诉 **/
    @POST("baseinfo/vehicle/userVehicleAppeal")
    Observable<BaseResponse<String>> vehicleAppeal(@Body AppealEntity appealEntity);

    /*** 车主认证 **/
    @POST("baseinfo/vehicle/userVehicleApprove")
    Observable<BaseResponse<String>> vehicleApprove(@Body VehicleApproveUser vehicleApproveUser);

    /** 更新user 车信息 **/
    @POST("baseinfo/vehicle/updateUserVehicleApproveInfo")
    Observable<BaseResponse<String>> updateUserVehicleApproveInfo(@Body VehicleApproveUser vehicleApproveUser);

    /*** 用户车辆信息 **/
    @GET("baseinfo/vehicle/getUserVehicleApproveInfo")
    Observable<BaseResponse<VehicleApproveUser>> getUserVehicleApproveInfo();

    /**全部车主说****/
    @GET("community/carownerssaid/getCarOwnersSaidList")
    Observable<BaseResponse<List<CarOwnersSaid>>> getCarOwnersSaidList(@Query("carTypeId") Long carTypeId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**创建车友群**/
    @POST("community/channel/applyCreateCarClub")
    Observable<BaseResponse<Object>> applyCreateCarClub(@Body CreateCarClubBean createCarClubBean);

    /**车友群列表 搜车友群** 车型 城市 是否我加入的 页码 每页长度**/
    @GET("community/channel/searchCarClubs")
    Observable<BaseResponse<List<Channel>>> getCarClubList(@Query("carTypeId") Long carTypeId, @Query("cityId") Long cityId, @Query("isMyJoin") Integer isMyJoin,
                                                           @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**加入车友群**/
    @POST("community/carclub/applyJoinChannel")
    Observable<BaseResponse<Object>> applyJoinChannel(@Body ApplyJoinClubUser applyJoinClubUser);

    /**取消加入车友群申请**/
    @GET("community/carclub/cancelJoinApply")
    Observable<BaseResponse<Object>> cancelJoinApply();

    /**获取车友群申请加入列表**/
    @GET("community/carclub/getApplyJoinList")
    Observable<BaseResponse<List<ApplyJoinClubUser>>> getApplyJoinList(@Query("channelId") Long channelId,
                                                                       @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**处理加入车友群申请**/
    @GET("community/carclub/processJoinApply")
    Observable<BaseResponse<Object>> processJoinApply(@Query("channelId") Long channelId, @Query("channelApplyId") Long channelApplyId,
                                                      @Query("applyUserId") Long applyUserId, @Query("isPass") boolean isPass);

    /**车友群活动列表**/
    @GET("community/carclub/getChannelActivityByChannelId")
    Observable<BaseResponse<List<ChannelActivityModel>>> getChannelActivityByChannelId(@Query("channelId") Long channelId, @Query("pageNo") int pageNo,
                                                                                       @Query("pageSize") int pageSize);

    /**车友群删除活动**/
    @GET("community/carclub/deleteCarClubActivity")
    Observable<BaseResponse<Object>> deleteCarClubActivity(@Query("channelActivityId") Long channelActivityId);

    /**车友群发布活动**/
    @POST("community/carclub/publishActivity")
    Observable<BaseResponse<Object>> publishCarClubActivity(@Body PublishCarClubActivityBean publishCarClubActivityBean);

    /**车友群信息修改**/
    @POST("community/carclub/modifyCarClub")
    Observable<BaseResponse<Object>> modifyCarClub(@Body EditClubChannel editClubChannel);

    /**指定副群主**/
    @POST("community/carclub/assignVice")
    Observable<BaseResponse<Object>> assignVice(@Body ChannelMember channelMember);

    /**获取车友群成员列表**/
    @POST("community/carclub/channelMembers")
    Observable<BaseResponse<List<User>>> getClubMembers(@Body ChannelMember channelMember);

    /**检验用户是否已经加入车友群**/
    @GET("community/carclub/checkHasJoinCarClub")
    Observable<BaseResponse<Object>> checkHasJoinCarClub();

    /**检查车友群名称是否重复**/
    @POST("community/carclub/checkChannelClubParam")
    Observable<BaseResponse<Object>> validateCreateCarClubParam(@Query("channelClubName") String name);


    /** 发送短信 **/
    @GET("message/sms/sendSmsCode")
    Observable<BaseResponse<String>> sendSmsCode(@Query("mobile") String mobile, @Query("position") String position);

    /** 校验短信 **/
    @GET("message/sms/checkSmsCode")
    Observable<BaseResponse<String>> checkSmsCode(@Query("mobile") String mobile, @Query("smsCode") String smsCode, @Query("position") String position);

    /** 获取清除缓存配置 **/
    @GET("baseinfo/setting/getFlushConfig")
    Observable<BaseResponse<ClearCacheConfigBean>> getClearCacheConfig();


    /** 获取问题类型列表投诉 and 建议 **/
    @GET("ugc/complaint/listComplaintsType")
    Observable<BaseResponse<List<ComplaintsType>>> getFeedbackTypes();

    /** 提交意见反馈 **/
    @POST("ugc/feedback/saveFeedback")
    Observable<BaseResponse<Object>> postAppFeedback(@Body FeedbackBean feedbackBean);

    /** 投诉 and 建议 **/
    @POST("ugc/complaint/complaintByUser")
    Observable<BaseResponse<Object>> postFeedback(@Query("complaintsType") long complaintsType, @Query("contact") String contact,
                                                  @Query("mobile") String mobile, @Query("complaintsReason") String complaintsReason);

    /** 获取用户设置 **/
    @GET("baseinfo/setting/getUserSetting")
    Observable<BaseResponse<UserAlertBack>> getSetting();

    /** 保存用户设置 **/
    @FormUrlEncoded
    @POST("baseinfo/setting/saveUserSetting")
    Observable<BaseResponse<String>> saveSetting(@Field("setting") String setting);

    /*获取我的小车*/
    @GET("baseinfo/vehicle/memberServiceFavoriteCars")
    Observable<BaseResponse<List<MyCar>>> getMyCarsInfo();

    /**
     * A POST with no body or parameters. Its SignAwardResult differs from the SignAward returned
     * by dailySign just below.
     */
    @POST("account/getUserAwards")
    Observable<BaseResponse<SignAwardResult>> getUserAwards();

    //立即签到
    @POST("account/dailySign")
    Observable<BaseResponse<SignAward>> dailySign();

    //技师排行榜
    @GET("statistics/getTechnicianRankingList/{type}/{date}/{list}")
    Observable<BaseResponse<TechnicianRankEntity>> getTechnicianRankingList(@Path("type")String type, @Path("date") long date,@Path("list") long list,@Query("pageNo") int pageNo, @Query("pageSize")int pageSize);

    //获取技师生日礼包
    @GET("technician/technicianBirthday")
    Observable<BaseResponse<TechnicianBirthdayAward>> getTechnicianBirthdayInfo();


    //用户统计  用户分享
    @GET("account/userShare")
    Observable<BaseResponse<String>> share(@Query("shareType")int shareType,@Query("shareId")Long shareId);

    //根据页面编码获取广告信息列表
    @GET("baseinfo/advertise/getAdvertiseByPageCode")
    Observable<BaseResponse<List<Ad2>>> getAdvertiseByPageCode(@Query("pageCode")int pageCode);

    /**
     * The position code is sent as a String, while getAdvertiseByPageCode above sends an int page
     * code. Both parse the reply as a list of Ad2.
     */
    @GET("baseinfo/advertise/getAdvertiseByPositionCode")
    Observable<BaseResponse<List<Ad2>>> getAdvertiseByPositionCode(@Query("positionCode")String positionCode);

    /**
     * Takes no parameters and returns a single NewVehicleImageInfo.
     */
    @GET("baseinfo/advertise/getAreaImage")
    Observable<BaseResponse<NewVehicleImageInfo>> getAreaImage();

    /**
     * The search text goes under the query key named "query", unlike the doSearch methods, which
     * use "text".
     */
    @GET("community/channel/searchChannel")
    Observable<BaseResponse<List<Channel>>> searchChannel(@Query("query") String query, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * searchUser, searchCommunity and searchPost all POST to search/doSearch with the same four
     * query keys and differ only in the declared element type. The caller's searchType must
     * therefore select results of that type, because the converter parses whatever comes back as
     * Channel here.
     */
    @POST("search/doSearch")
    Observable<BaseResponse<List<Channel>>> searchCommunity(@Query("searchType") int searchType, @Query("text") String text, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Same request shape as searchCommunity. The reply is parsed as a list of PostCard, so the
     * searchType passed must match that.
     */
    @POST("search/doSearch")
    Observable<BaseResponse<List<PostCard>>> searchPost(@Query("searchType") int searchType, @Query("text") String text, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Declared as an ArrayList rather than a List, so callers receive the concrete type.
     */
    @GET("baseinfo/area/provinceCitys")
    Observable<BaseResponse<ArrayList<ProvinceModel>>> getProvinceAndCity();

    /**
     * Same path and method as getCarType. The only difference is that the result is declared as
     * List instead of ArrayList.
     */
    @GET("baseinfo/carInfo/getCarTypes")
    Observable<BaseResponse<List<CarType>>> getSelectCarTypeList();



    /**
     * Takes no parameters and parses the reply as a list of ExperiencePostCarBrand.
     */
    @GET("baseinfo/carInfo/getAllAttentionCarBrands")
    Observable<BaseResponse<List<ExperiencePostCarBrand>>> getAllAttentionCarBrands();


    /**
     * All four inputs are boxed, so each one may be null and is then omitted. The reply is a plain
     * list of strings.
     */
    @GET("baseinfo/carPicture/getPictureByCarTypeIdAndCategory")
    Observable<BaseResponse<List<String>>> getPictureByCarTypeId(@Query("carTypeId") Long carTypeId, @Query("category") Integer category, @Query("pageNo") Integer pageNo, @Query("pageSize") Integer pageSize);

    /**
     * A POST whose only input is the comment id in the path. It returns a list of Comment rather
     * than a single one.
     */
    @POST("ugc/comment/getAssignComment/{commentId}")
    Observable<BaseResponse<List<Comment>>> getCommentById(@Path("commentId") long commentId);

    /**
     * The post id fills the path segment and the two paging values go in the query, all on a POST
     * without a body.
     */
    @POST("ugc/comment/getComments/{postId}")
    Observable<BaseResponse<List<Comment>>> getComments(@Path("postId") long postId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * The String argument fills the {postId} segment, and the Comment is serialized as the request
     * body. The reply is the resulting Comment.
     */
    @POST("ugc/comment/commentPost/{postId}")
    Observable<BaseResponse<Comment>> commentCard(@Path("postId") String commentId, @Body Comment comment);

    /**
     * Takes the comment id from the path, sends no body, and parses the reply as a Comment.
     */
    @POST("ugc/comment/acceptComment/{commentId}")
    Observable<BaseResponse<Comment>> acceptComment(@Path("commentId") long commentId);

    /**
     * The integer iconCategoryId is the only query key, and the reply is one HomeFunctionResult.
     */
    @GET("baseinfo/functionicon/llbAppFunctionIconList")
    Observable<BaseResponse<HomeFunctionResult>> getHomeFunctionList(@Query("iconCategoryId") int iconCategoryId);

    /**
     * Mirrors praisedPostCard but takes a comment id, returning a String in the envelope.
     */
    @POST("ugc/comment/praisedComment/{commentId}")
    Observable<BaseResponse<String>> praiseComment(@Path("commentId") long commentId);

    /**
     * This path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * segments in the base URL, unlike the relative paths used elsewhere. The result maps String
     * keys to FunctionPointVersion.
     */
    @GET("/baseinfo/setting/getFunctionPointVersionConfig")
    Observable<BaseResponse<Map<String,FunctionPointVersion>>> homeFunctionPoint(@Query("functionPointCode")String functionPointCode);

    /**
     * Sends only paging keys and parses the reply as a list of Live.
     */
    @GET("community/video/getWebinarList")
    Observable<BaseResponse<List<Live>>> getLiveList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("account/getUserByNear")
    Observable<BaseResponse<List<User>>> getNearByUsers(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize,
                                                                    @Header("longitude") String longitude, @Header("latitude") String latitude);

    /**
     * The response is parsed into BaseResponseForPelvador rather than the BaseResponse envelope every
     * other method here uses. Its result must be unwrapped through that type's own fields. The
     * path is relative, so it resolves against whatever base URL the Retrofit instance was built
     * with.
     */
    @GET("vhallapi/v2/user/register")
    Observable<BaseResponseForPelvador<PelvadorUser>> registerPelvador(@Query("third_user_id") String thirdUserId, @Query("pass") String pass,
                                          @Query("auth_type") int authType, @Query("account") String account, @Query("password") String password, @Query("name") String name, @Query("head") String head);

    /**
     * Sends the webinar id as a query key and returns a Live record.
     */
    @GET("community/video/getPelvaDorWebinarReport")
    Observable<BaseResponse<Live>> getPelvaDorWebinarReport(@Query("webinarId") String webinarId);

    /**
     * A POST with no parameters or body, returning Object, so only the envelope's fields mean
     * anything to callers.
     */
    @POST("community/video/pelvaDorUserRegister")
    Observable<BaseResponse<Object>> pelvadorUserRegister();

    /**
     * Sends eleven form fields, of which only anchorCode is an int. The token goes in the form
     * body here, whereas registerForQuick sends it as a header. Any null String field is left out
     * of the body.
     */
    @FormUrlEncoded
    @POST("activity/putAnchorInfo")
    Observable<BaseResponse<String>> putAnchorInfo(@Field("anchorCode") int anchorCode, @Field("token") String token,
            @Field("mobileNumber") String mobileNumber, @Field("appVersionCode") String appVersionCode,
            @Field("imei") String imei, @Field("imsi") String imsi, @Field("model") String model,
            @Field("osVersion") String osVersion, @Field("platform") String platform,
            @Field("channel") String channel, @Field("appChannel") String appChannel);

    /**
     * Uses the same mobile and password form fields and User result as login, but posts them to a
     * different path.
     */
    @FormUrlEncoded
    @POST("account/userLoginWLXingQiu")
    Observable<BaseResponse<User>> loginPlayStar(@Field("mobile") String username, @Field("password") String password);

}
