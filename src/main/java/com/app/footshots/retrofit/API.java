/*
 * Wraps one multipart POST endpoint, footshot/web_service under the configured base URL, with one
 * Java method per server operation. The "method" form part names the operation and the other parts
 * carry its arguments. A lazily created singleton API holds the ApiInterface proxy, which
 * RestClient builds once with a shared OkHttp client, lenient Gson and an RxJava 2 call adapter.
 * Most wrapper methods follow the same path: check connectivity through CommonUtils, turn each
 * argument into a form part, enqueue the call, and give the caller's callback the parsed body on
 * HTTP 200 and null otherwise. Where a HandlingError is passed, it also receives transport
 * failures. When offline, the wrappers show the CommonUtils popup and report null at once; the
 * instance also keeps recent search calls in fields, so every caller of getSingleInstance shares
 * them.
 */
package com.app.footshots.retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.footshots.apiModels.AddCommentModel;
import com.app.footshots.apiModels.AddLikeModels;
import com.app.footshots.apiModels.BlockedUnblockedModel;
import com.app.footshots.apiModels.BroadcastList.BroadCastListModel;
import com.app.footshots.apiModels.ChangePassword;
import com.app.footshots.apiModels.ChatListModel;
import com.app.footshots.apiModels.CommintListModel;
import com.app.footshots.apiModels.CreatPostModel;
import com.app.footshots.apiModels.Donation.DonationModel;
import com.app.footshots.apiModels.FollowRequestactionModel;
import com.app.footshots.apiModels.FollowUnfollowModels;
import com.app.footshots.apiModels.FollowersApiModel;
import com.app.footshots.apiModels.FollowingApiModel;
import com.app.footshots.apiModels.ForgotpaswrdModel;
import com.app.footshots.apiModels.GroupDetail.GroupChatListingModel;
import com.app.footshots.apiModels.GroupInfo.GroupInfoModel;
import com.app.footshots.apiModels.HashTagPostListModel;
import com.app.footshots.apiModels.HashTagSearchListModel;
import com.app.footshots.apiModels.IndivualPost.PostDetailsModel;
import com.app.footshots.apiModels.LikelistModels;
import com.app.footshots.apiModels.MessageModel.MessageListModel;
import com.app.footshots.apiModels.Notification.NotificationModel;
import com.app.footshots.apiModels.PostList.PostListModel;
import com.app.footshots.apiModels.PrivateacountModel;
import com.app.footshots.apiModels.ProductList.ProductListModel;
import com.app.footshots.apiModels.ProductModel.ProductPostModel;
import com.app.footshots.apiModels.RemoveLikeModel;
import com.app.footshots.apiModels.ReplyList;
import com.app.footshots.apiModels.ReportuserModel;
import com.app.footshots.apiModels.RequestListModel;
import com.app.footshots.apiModels.SavedPostListModel;
import com.app.footshots.apiModels.SearchuserlistModel;
import com.app.footshots.apiModels.SendMessageModel;
import com.app.footshots.apiModels.SendPhotoMessage;
import com.app.footshots.apiModels.SentFollowRequestModel;
import com.app.footshots.apiModels.SignInModel;
import com.app.footshots.apiModels.SignUpModel;
import com.app.footshots.apiModels.SuggestionPeople;
import com.app.footshots.apiModels.UpdateLocationResults;
import com.app.footshots.apiModels.UpdateprofileModels;
import com.app.footshots.apiModels.UserprofilrModel;
import com.app.footshots.apiModels.UserspostlistModel;
import com.app.footshots.apiModels.UsertagpostlistModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.fragments.DeleteModel;
import com.app.footshots.model.SearchFollowingList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The constructor is private, so outside code reaches this class only through getSingleInstance.
 * The search-call fields below therefore belong to one object shared by every screen that uses it.
 */
public class API {
    /**
     * Fixed address prefix that other classes can append paths to. Unlike API_URL it does not read
     * the footshots.server system property, so overriding the server leaves this value pointing at
     * the default host.
     */
    public static final String BASE_IMAGE_URL = "https://api.photo-share.example/fadmin/footshot/";
    /**
     * Base URL for every request, read once when the class initializes, so setting the property
     * later has no effect. If footshots.server is set to a value S, requests go to
     * S/fadmin/footshot/web_service; otherwise they go to the default host. The trailing slash is
     * required because Retrofit rejects a base URL without one and resolves the relative path
     * footshot/web_service against it.
     */
    private static final String API_URL = System.getProperty("footshots.server") != null ? System.getProperty("footshots.server") + "/fadmin/" : "https://api.photo-share.example/fadmin/";
    /**
     * The single shared instance. It is created on the first getSingleInstance call and never
     * replaced afterwards.
     */
    private static API sAPI;
    /**
     * Retrofit proxy used by every wrapper. The constructor assigns it from RestClient.getClient,
     * which caches its result, so it is set before any wrapper can run.
     */
    private static ApiInterface sAPIInterface;
    /**
     * Most recent group-search call. SearchGroupListtRequest cancels it before starting another
     * search, so only the newest search reports results. Because the instance is shared, group
     * searches started from different screens also cancel each other.
     */
    Call<GroupChatListingModel> call = null;
    /**
     * Reference to the latest call started by searchuserlist. Each new search overwrites it, and
     * the earlier call keeps running and still reports to its own callback.
     */
    Call<SearchuserlistModel> callSearchUser = null;
    /**
     * Reference to the latest call started by searchFollowinglist. It is replaced on each search,
     * and the replaced call is left to finish and report on its own.
     */
    Call<SearchFollowingList> callSearchFollowingList = null;

    /**
     * Creating the instance triggers RestClient.getClient, so the OkHttp client, Gson and Retrofit
     * are built the first time getSingleInstance is called.
     */
    private API() {
        sAPIInterface = API.RestClient.getClient();
    }

    /**
     * Returns the shared instance, creating it on first use with double-checked locking. The outer
     * null test avoids taking the lock on every call. The inner test inside the lock stops two
     * threads that both saw null from building two instances.
     */
    public static API getSingleInstance(Context context) {

        if (sAPI == null) {
            synchronized (API.class) {
                if (sAPI == null) {
                    sAPI = new API();
                }
            }
        }

        return sAPI;
    }

    /**
     * Creates a group chat. Creatgroupmethod is sent as the method part, followed by user_id,
     * login_token and chat_name; each entry of map is then appended as one more part named by its
     * key, in the LinkedHashMap's insertion order. i_callback receives the parsed body on 200, and
     * null on any other code, on transport failure and when offline. Transport failures
     * additionally reach handlingError.
     */
    public void CreatGroupRequest(final Activity activity, String Creatgroupmethod, String user_id, String login_token, String chatName, LinkedHashMap<String, RequestBody> map, final CallBacks.RedeemPointCallback i_callback, final CallBacks.HandlingError handlingError) {
        // Connectivity gate used by the wrappers: when CommonUtils reports no connection, the else
        // branch at the end shows a popup and reports null without sending anything.
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                // Each text argument becomes its own form part with content type
                // multipart/form-data. The part's name comes from the @Part annotation on
                // CreatGroupPost, not from this local's name.
                RequestBody methodName_request = RequestBody.create(MediaType.parse("multipart/form-data"), Creatgroupmethod);
                RequestBody user_id_request = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_request = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody chatName_request = RequestBody.create(MediaType.parse("multipart/form-data"), chatName);
                // This only builds the call object; nothing goes over the network until enqueue
                // below.
                Call<FollowUnfollowModels> callNearbyList = sAPIInterface.CreatGroupPost(methodName_request,
                        user_id_request, login_token_request,
                        chatName_request, map);
                // enqueue returns immediately. Retrofit later invokes one of onResponse or
                // onFailure, on the Android main thread by default, so the callbacks may update
                // views directly.
                callNearbyList.enqueue(new Callback<FollowUnfollowModels>() {
                    @Override
                    public void onResponse(Call<FollowUnfollowModels> call, Response<FollowUnfollowModels> response) {
                        // Only exactly 200 counts as success. Another 2xx code, such as 201, falls
                        // to the final else and reports null even though Retrofit parsed a body
                        // for it.
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            try {
                                // Reads the raw error body of a 300 response and parses it as a
                                // JSON object. The error body can be read only once, and a body
                                // that is not a JSON object throws a JSONException, which the
                                // catch only prints.
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Retrofit fills body() only for codes 200 to 299, so for 300 this
                            // passes null, the same as the final else branch.
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowUnfollowModels> call, Throwable t) {

                        // Null is reported before the error handler runs, so the caller's null
                        // handling happens first and handlingError sees the Throwable afterwards.
                        i_callback.onSuccess(null);
                        handlingError.onError(t);


                    }
                });
            } catch (Exception ex) {
                // Anything thrown while building the parts or the call lands here and is only
                // printed. In that case neither i_callback nor handlingError is called.
                ex.printStackTrace();
            }


        } else {
            // Offline path: the popup is shown and null is reported synchronously, before this
            // method returns, on the caller's own thread rather than from a Retrofit callback.
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Same flow as CreatGroupRequest but with no chat name. method, user_id and login_token are
     * the fixed parts, and map supplies everything else, each key becoming a part name. For
     * example, a map that received keys a then b adds part a followed by part b, after the three
     * fixed parts.
     */
    public void CreatBroadcastRequest(final Activity activity, String Creatgroupmethod, String user_id, String login_token, LinkedHashMap<String, RequestBody> map, final CallBacks.RedeemPointCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodName_request = RequestBody.create(MediaType.parse("multipart/form-data"), Creatgroupmethod);
                RequestBody user_id_request = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_request = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                // CreatBroadcast declares no chat_name part, so any data the request needs beyond
                // the three fixed fields must be placed in map.
                Call<FollowUnfollowModels> callNearbyList = sAPIInterface.CreatBroadcast(methodName_request, user_id_request,
                        login_token_request, map);
                callNearbyList.enqueue(new Callback<FollowUnfollowModels>() {
                    @Override
                    public void onResponse(Call<FollowUnfollowModels> call, Response<FollowUnfollowModels> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            try {
                                // The 300 error body is consumed and parsed here; a parse failure
                                // is printed and does not stop the callback below.
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // body() is null for 300, because Retrofit parses bodies only for 2xx
                            // codes, so the caller receives null here just as for other non-200
                            // codes.
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowUnfollowModels> call, Throwable t) {

                        // On transport failure the callback gets null first, then handlingError
                        // gets the Throwable; callers must expect both calls.
                        i_callback.onSuccess(null);
                        handlingError.onError(t);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            // With no connection, null is reported synchronously, and handlingError is not called
            // on this path.
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Adds members to an existing chat. cha_id is sent as the chat_id part, and each entry of map
     * follows as an extra part keyed by its name. Results are reported as in CreatGroupRequest:
     * body on 200, null on every other code, null then handlingError on transport failure, and
     * popup then null when offline.
     */
    public void AddMemberRequest(final Activity activity, String Creatgroupmethod, String user_id, String login_token, String cha_id
            , LinkedHashMap<String, RequestBody> map, final CallBacks.RedeemPointCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodName_request = RequestBody.create(MediaType.parse("multipart/form-data"), Creatgroupmethod);
                RequestBody user_id_request = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_request = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                // cha_id travels as the chat_id part. AddMemberPost takes it as its fourth
                // argument, so the order of arguments in the call below must match.
                RequestBody chat_id_Request = RequestBody.create(MediaType.parse("multipart/form-data"), cha_id);
                Call<FollowUnfollowModels> callNearbyList = sAPIInterface.AddMemberPost(methodName_request,
                        user_id_request, login_token_request,
                        chat_id_Request, map);
                callNearbyList.enqueue(new Callback<FollowUnfollowModels>() {
                    @Override
                    public void onResponse(Call<FollowUnfollowModels> call, Response<FollowUnfollowModels> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            try {
                                // A 300 response's error body is read and parsed; this does not
                                // change what the callback gets.
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // For 300 this delivers null, since Retrofit keeps body() empty for
                            // codes outside 200 to 299.
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowUnfollowModels> call, Throwable t) {

                        // Null goes to the callback before the Throwable goes to handlingError.
                        i_callback.onSuccess(null);
                        handlingError.onError(t);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            // Offline: popup first, then a synchronous null result.
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Sends method, user_id, login_token and cha_id, with no extra part map, through LeavGroup.
     * Reporting matches the other group wrappers: body on 200, null otherwise, null then
     * handlingError on failure, popup and null when offline.
     */
    public void LeaveGroupRequest(final Activity activity, String method, String user_id, String login_token, String cha_id
            , final CallBacks.RedeemPointCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodName_request = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_request = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_request = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody chat_id_Request = RequestBody.create(MediaType.parse("multipart/form-data"), cha_id);
                // LeavGroup sends cha_id under the chat_id part name.
                Call<FollowUnfollowModels> callNearbyList = sAPIInterface.LeavGroup(methodName_request,
                        user_id_request, login_token_request,
                        chat_id_Request);
                callNearbyList.enqueue(new Callback<FollowUnfollowModels>() {
                    @Override
                    public void onResponse(Call<FollowUnfollowModels> call, Response<FollowUnfollowModels> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            try {
                                // Reads the 300 error body once and parses it; exceptions from
                                // reading or parsing are printed only.
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowUnfollowModels> call, Throwable t) {

                        // Callback first with null, then the error handler with the Throwable.
                        i_callback.onSuccess(null);
                        handlingError.onError(t);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Removes a group member. RemoveMemberGroup sends the value passed as cha_id under the
     * member_id part, and the request has no chat_id part at all. Results: body on 200, null for
     * other codes, null then handlingError on failure, popup and null when offline.
     */
    public void RemoveMemberRequest(final Activity activity, String method, String user_id, String login_token, String cha_id
            , final CallBacks.RedeemPointCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodName_request = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_request = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_request = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                // Whatever is passed as cha_id becomes the member_id part, as declared on
                // RemoveMemberGroup.
                RequestBody chat_id_Request = RequestBody.create(MediaType.parse("multipart/form-data"), cha_id);
                Call<FollowUnfollowModels> callNearbyList = sAPIInterface.RemoveMemberGroup(methodName_request,
                        user_id_request, login_token_request,
                        chat_id_Request);
                callNearbyList.enqueue(new Callback<FollowUnfollowModels>() {
                    @Override
                    public void onResponse(Call<FollowUnfollowModels> call, Response<FollowUnfollowModels> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Retrofit's body() is null for a 300 response, so the callback
                            // receives null here.
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }

                    }

                    @Override
                    public void onFailure(Call<FollowUnfollowModels> call, Throwable t) {

                        // Reports null, then forwards the Throwable to handlingError.
                        i_callback.onSuccess(null);
                        handlingError.onError(t);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Renames a chat. cha_id goes in the chat_id part and chat_name in the chat_name part, after
     * method, user_id and login_token. Results are reported as in the other group wrappers.
     */
    public void ChangeGroupNameRequest(final Activity activity, String method, String user_id, String login_token, String cha_id, String chat_name
            , final CallBacks.RedeemPointCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodName_request = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_request = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_request = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody chat_id_Request = RequestBody.create(MediaType.parse("multipart/form-data"), cha_id);
                // The new name is sent as given, so an empty string is sent as an empty chat_name
                // part rather than being skipped.
                RequestBody chat_name_request = RequestBody.create(MediaType.parse("multipart/form-data"), chat_name);
                Call<FollowUnfollowModels> callNearbyList = sAPIInterface.ChangeGroupName(methodName_request,
                        user_id_request, login_token_request,
                        chat_id_Request, chat_name_request);
                callNearbyList.enqueue(new Callback<FollowUnfollowModels>() {
                    @Override
                    public void onResponse(Call<FollowUnfollowModels> call, Response<FollowUnfollowModels> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Null for 300, as for any code outside 200 to 299.
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }

                    }

                    @Override
                    public void onFailure(Call<FollowUnfollowModels> call, Throwable t) {

                        // Null reaches the callback first, then handlingError receives the
                        // failure.
                        i_callback.onSuccess(null);
                        handlingError.onError(t);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Fetches group chat listings as a GroupChatListingModel, passing post_value through as the
     * post_value part. It follows the usual flow, except that onFailure calls handlingError before
     * reporting null.
     */
    public void GroupListtRequest(final Activity activity, String groupchatlisting, String user_id, String login_token,
                                  String post_value, final CallBacks.GroupChaListCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodName_request = RequestBody.create(MediaType.parse("multipart/form-data"), groupchatlisting);
                RequestBody user_id_request = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_request = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postvalue_request = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                // The result is a one-off call; unlike SearchGroupListtRequest it is not stored in
                // the call field, so it cannot be cancelled by a later request.
                Call<GroupChatListingModel> callNearbyList = sAPIInterface.GroupChatListingRequest(methodName_request,
                        user_id_request, login_token_request,
                        postvalue_request);
                callNearbyList.enqueue(new Callback<GroupChatListingModel>() {
                    @Override
                    public void onResponse(Call<GroupChatListingModel> call, Response<GroupChatListingModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // For 300 the callback receives null, because Retrofit parses only 2xx
                            // bodies.
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }

                    }

                    @Override
                    public void onFailure(Call<GroupChatListingModel> call, Throwable t) {

                        // Here the error handler runs first and null is reported second, the
                        // reverse of the group mutation wrappers. Callers that hide a progress
                        // view in one handler and show an error in the other will see them in this
                        // order.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Searches group chats by search_text and keeps the running call in the call field, so a newer
     * search replaces an older one. Both 200 and 300 pass body() straight to the callback without
     * reading the error body, and for 300 that value is null. A failure caused by cancelling the
     * previous search is filtered out in onFailure and produces no callback.
     */
    public void SearchGroupListtRequest(final Activity activity, String groupchatlisting, String user_id, String login_token,
                                        String post_value, String search_text, final CallBacks.GroupChaListCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodName_request = RequestBody.create(MediaType.parse("multipart/form-data"), groupchatlisting);
                RequestBody user_id_request = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_request = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postvalue_request = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                RequestBody searchText_request = RequestBody.create(MediaType.parse("multipart/form-data"), search_text);
                // drop the previous search that may still be running
                if (this.call != null) {
                    // On a call that is still running, cancel makes Retrofit deliver onFailure to
                    // the old callback; the message check below absorbs that failure.
                    this.call.cancel();
                }
                // Stored before enqueue so that the next search can find and cancel this call.
                this.call = sAPIInterface.SearchGroupChatListingRequest(methodName_request,
                        user_id_request, login_token_request,
                        postvalue_request, searchText_request);
                Callback<GroupChatListingModel> callback = new Callback<GroupChatListingModel>() {
                    @Override
                    public void onResponse(Call<GroupChatListingModel> call, Response<GroupChatListingModel> response) {
                        // 200 and 300 are handled alike. Since Retrofit leaves body() null for
                        // 300, the callback receives null for 300 and for every other non-200
                        // code.
                        if (response.code() == 200 || response.code() == 300) {
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);
                        }

                    }

                    @Override
                    public void onFailure(Call<GroupChatListingModel> call, Throwable t) {
                        // A failure whose message equals Canceled or Socket closed, ignoring case,
                        // is treated as coming from a superseded search and is only printed, so
                        // neither callback runs. Any other failure goes to handlingError and then
                        // reports null.
                        if (t.getMessage().equalsIgnoreCase("Canceled") ||
                                t.getMessage().equalsIgnoreCase("Socket closed")) {

                            t.printStackTrace();

                        } else {
                            handlingError.onError(t);
                            i_callback.onSuccess(null);
                        }


                    }
                };
                // The callback object was built separately above; it is attached to the stored
                // call here.
                this.call.enqueue(callback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Sends total_point as the total_points part along with method, user_id and login_token. The
     * value goes out as the exact text given, so "1,000" and "1000" reach the server differently.
     * Results: body on 200, null otherwise; on failure null is reported before handlingError.
     */
    public void RedeemPointRequest(final Activity activity, String redeemPointMethod, String user_id, String login_token,
                                   String total_point, final CallBacks.RedeemPointCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodName_request = RequestBody.create(MediaType.parse("multipart/form-data"), redeemPointMethod);
                RequestBody user_id_request = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_request = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                // The points value is sent as a string with no numeric check, so any formatting
                // must be done by the caller.
                RequestBody TotalPoint_request = RequestBody.create(MediaType.parse("multipart/form-data"), total_point);

                Call<FollowUnfollowModels> callNearbyList = sAPIInterface.RedeemPointRequest(methodName_request,
                        user_id_request, login_token_request,
                        TotalPoint_request);
                callNearbyList.enqueue(new Callback<FollowUnfollowModels>() {
                    @Override
                    public void onResponse(Call<FollowUnfollowModels> call, Response<FollowUnfollowModels> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A 300 response still reports null, because body() is null outside
                            // 2xx.
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowUnfollowModels> call, Throwable t) {

                        // Null first, then the Throwable to handlingError.
                        i_callback.onSuccess(null);
                        handlingError.onError(t);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Fetches a DonationModel using only method, user_id and login_token. The parameter named
     * redeemPointMethod simply supplies the method part, so the operation is whatever string the
     * caller passes. Failure calls handlingError first and then reports null.
     */
    public void DonationRequest(final Activity activity, String redeemPointMethod, String user_id, String login_token,
                                final CallBacks.DonationCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodName_request = RequestBody.create(MediaType.parse("multipart/form-data"), redeemPointMethod);
                RequestBody user_id_request = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_request = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);


                // Only three parts are sent; DonationRequest in the interface declares no further
                // fields.
                Call<DonationModel> callNearbyList = sAPIInterface.DonationRequest(methodName_request,
                        user_id_request, login_token_request);
                callNearbyList.enqueue(new Callback<DonationModel>() {
                    @Override
                    public void onResponse(Call<DonationModel> call, Response<DonationModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<DonationModel> call, Throwable t) {

                        // The error handler runs before the null result on this method.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Signs in by sending method, useremail, password, device_type and device_token. There is no
     * HandlingError, so a transport failure reports null exactly like a non-200 response. The 300
     * branch reads and parses the error body but still gives the callback null.
     */
    public void SigninScreen(final Activity activity, String sigin, String email, String password, String deviceType, String device_token, final CallBacks.SigninCallback i_callback) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody signin_point_request = RequestBody.create(MediaType.parse("multipart/form-data"), sigin);
                // The email goes into the useremail part. The interface names that parameter
                // fullname, but the server only sees the part name.
                RequestBody email_request = RequestBody.create(MediaType.parse("multipart/form-data"), email);
                RequestBody password_request = RequestBody.create(MediaType.parse("multipart/form-data"), password);
                RequestBody deviceType_request = RequestBody.create(MediaType.parse("multipart/form-data"), deviceType);
                RequestBody devicetoken_request = RequestBody.create(MediaType.parse("multipart/form-data"), device_token);

                Call<SignInModel> callNearbyList = sAPIInterface.signIn(signin_point_request,
                        email_request, password_request,
                        deviceType_request, devicetoken_request);
                callNearbyList.enqueue(new Callback<SignInModel>() {
                    @Override
                    public void onResponse(Call<SignInModel> call, Response<SignInModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            try {
                                // Error body of a 300 response is parsed for JSON; a parse error
                                // is printed and the callback below still runs.
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<SignInModel> call, Throwable t) {
                        // No error callback exists here, so null is the only signal of a network
                        // failure.
                        i_callback.onSuccess(null);
                    }
                });


            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            // Offline, the popup appears and null is reported before the method returns.
            i_callback.onSuccess(null);
        }
    }

    /**
     * Registers a user, with a required profile picture sent as a file part named user_pic, plus
     * fullname, useremail, password, device_type, username, device_token, lat and lng. Only 200
     * passes a body on. Any other code, a transport failure or being offline reports null, and
     * there is no error callback.
     */
    public void SignUpScreen(final Activity activity, String signup, String name, String email, String password, String deviceType,
                             String device_token, File post_pic, String userName, double latitude, double longitude,
                             final CallBacks.SignUpCallback i_callback) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody postpic_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_pic);
                // post_pic.getName() throws a NullPointerException when post_pic is null; the
                // outer catch only prints it, so no callback runs. The file name becomes the
                // part's filename, and the file content is read when the request body is written,
                // not at this line.
                MultipartBody.Part multipartBody_postpic = MultipartBody.Part.createFormData("user_pic", post_pic.getName(), postpic_requestbody);
                RequestBody signup_request = RequestBody.create(MediaType.parse("multipart/form-data"), signup);
                RequestBody name_request = RequestBody.create(MediaType.parse("multipart/form-data"), name);
                RequestBody email_request = RequestBody.create(MediaType.parse("multipart/form-data"), email);
                RequestBody password_request = RequestBody.create(MediaType.parse("multipart/form-data"), password);
                RequestBody deviceType_request = RequestBody.create(MediaType.parse("multipart/form-data"), deviceType);
                RequestBody userName_request = RequestBody.create(MediaType.parse("multipart/form-data"), userName);
                RequestBody devicetoken_request = RequestBody.create(MediaType.parse("multipart/form-data"), device_token);
                // Doubles become text through string concatenation, which uses Double.toString.
                // For example, 28.6139 is sent as 28.6139, but 0.0005 is sent as 5.0E-4, because
                // Double.toString switches to scientific notation for magnitudes below 0.001.
                RequestBody lat_request = RequestBody.create(MediaType.parse("multipart/form-data"), latitude + "");
                RequestBody lng_request = RequestBody.create(MediaType.parse("multipart/form-data"), longitude + "");

                // Arguments must follow signUp's declared order, where the file part sits between
                // device_token and lat. Because every text part is a RequestBody, swapping two of
                // them still compiles.
                Call<SignUpModel> callNearbyList = sAPIInterface.signUp(signup_request,
                        name_request, email_request,
                        password_request, deviceType_request,
                        userName_request, devicetoken_request, multipartBody_postpic, lat_request, lng_request);
                callNearbyList.enqueue(new Callback<SignUpModel>() {
                    @Override
                    public void onResponse(Call<SignUpModel> call, Response<SignUpModel> response) {
                        // Success only on 200; there is no 300 branch, so the error body is never
                        // read here.
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpModel> call, Throwable t) {

                        // Transport failures and non-200 codes both reach the caller as null.
                        i_callback.onSuccess(null);


                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Checks a username by sending method, user_id and username, and reuses SignUpModel as the
     * result type. The callback gets the body on 200 and null otherwise; failure and offline also
     * report null.
     */
    public void validateUserName(final Activity activity, String verifyusernamemethod, String username, String userId, final CallBacks.SignUpCallback i_callback) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody verifyusername_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), verifyusernamemethod);
                RequestBody username_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), username);
                RequestBody userId_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);

                // userId is passed before username because verifyusername declares user_id second.
                // Both are RequestBody, so swapping them would compile and send each value under
                // the other's name.
                Call<SignUpModel> calluserlist = sAPIInterface.verifyusername(verifyusername_requstbody,
                        userId_requstbody, username_requstbody);
                calluserlist.enqueue(new Callback<SignUpModel>() {
                    @Override
                    public void onResponse(Call<SignUpModel> call, Response<SignUpModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);

                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpModel> call, Throwable t) {
                        // Failure reports null, with no separate error callback.
                        i_callback.onSuccess(null);


                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Deletes one message identified by message_id. The branches for 400, 401, 404 and 406 each
     * read and parse the error body and then pass body(), which Retrofit leaves null outside 200
     * to 299. So every non-200 response reports null, and so does a transport failure, since there
     * is no error callback.
     */
    public void DeleteMessage(final Activity activity, String method, String user_id, String login_token, String messageId, final CallBacks.ForgotpaswrdCallback i_callback) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody method_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody loginTokenId_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody messageId_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), messageId);

                Call<ForgotpaswrdModel> calluserlist = sAPIInterface.DeletMessage(method_requstbody,
                        id_requstbody, loginTokenId_requstbody, messageId_requstbody);
                calluserlist.enqueue(new Callback<ForgotpaswrdModel>() {

                    @Override
                    public void onResponse(Call<ForgotpaswrdModel> call, Response<ForgotpaswrdModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code()== 400){
                            try {
                                // The error body is read once and parsed as a JSON object; a read
                                // or parse failure is printed only.
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // For a 400 this is null, as for every code outside the 2xx range.
                            i_callback.onSuccess(response.body());
                        } else if (response.code()== 401){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A 401 takes the same path: error body parsed, then null delivered.
                            i_callback.onSuccess(response.body());
                        }
                        else if (response.code()== 404){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 404 responses also end with a null callback after the error body is
                            // parsed.
                            i_callback.onSuccess(response.body());
                        }
                        else if (response.code()== 406){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 406 is handled the same way as the other listed codes.
                            i_callback.onSuccess(response.body());
                        }
                        else {
                            // Any code not listed, for example 500 or 403, reports null without
                            // reading the error body.
                            i_callback.onSuccess(null);

                        }
                    }

                    @Override
                    public void onFailure(Call<ForgotpaswrdModel> call, Throwable t) {
                        // A network failure is reported only as null.
                        i_callback.onSuccess(null);


                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Deletes a conversation, sending frmId as from_id and toId as to_id after the session fields.
     * Response handling mirrors DeleteMessage: 400, 401, 404 and 406 parse the error body and
     * still report null, and any other non-200 code reports null. A transport failure also reports
     * null, with no error callback.
     */
    public void DeleteChat(final Activity activity, String method, String user_id, String login_token, String frmId, String toId, final CallBacks.ForgotpaswrdCallback i_callback) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody method_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody loginTokenId_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody frmId_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), frmId);
                RequestBody toId_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), toId);

                // Argument order must match DeletChat's declaration, with from_id before to_id;
                // swapping them would exchange the two ids on the server side.
                Call<ForgotpaswrdModel> calluserlist = sAPIInterface.DeletChat(method_requstbody,
                        id_requstbody, loginTokenId_requstbody, frmId_requstbody, toId_requstbody);
                calluserlist.enqueue(new Callback<ForgotpaswrdModel>() {

                    @Override
                    public void onResponse(Call<ForgotpaswrdModel> call, Response<ForgotpaswrdModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code()== 400){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Null for 400, since Retrofit fills body() only for 2xx responses.
                            i_callback.onSuccess(response.body());
                        } else if (response.code()== 401){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        }
                        else if (response.code()== 404){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        }
                        else if (response.code()== 406){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        }
                        else {
                            // Codes other than 200, 400, 401, 404 and 406 report null straight
                            // away.
                            i_callback.onSuccess(null);

                        }
                    }

                    @Override
                    public void onFailure(Call<ForgotpaswrdModel> call, Throwable t) {
                        // Failure becomes a plain null result.
                        i_callback.onSuccess(null);


                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Sends notificationId as the notification_id part through the NotificationRead interface
     * method. Response handling mirrors DeleteMessage. On transport failure only handlingError
     * runs and i_callback is not called, unlike the offline path, which reports null. A caller
     * that waits for i_callback to clear a loading state must also react in handlingError.
     */
    public void NotificationRead(final Activity activity, String method, String user_id, String login_token, String notificationId, final CallBacks.ForgotpaswrdCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody method_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody loginTokenId_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody notificationId_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), notificationId);

                // The local name calluserlist does not reflect the request; it is the
                // NotificationRead call.
                Call<ForgotpaswrdModel> calluserlist = sAPIInterface.NotificationRead(method_requstbody,
                        id_requstbody, loginTokenId_requstbody, notificationId_requstbody);
                calluserlist.enqueue(new Callback<ForgotpaswrdModel>() {

                    @Override
                    public void onResponse(Call<ForgotpaswrdModel> call, Response<ForgotpaswrdModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code()== 400){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // For 400 the callback receives null after the error body has been
                            // parsed.
                            i_callback.onSuccess(response.body());
                        } else if (response.code()== 401){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        }
                        else if (response.code()== 404){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        }
                        else if (response.code()== 406){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        }
                        else {
                            // Unlisted non-200 codes give the callback null.
                            i_callback.onSuccess(null);

                        }
                    }

                    @Override
                    public void onFailure(Call<ForgotpaswrdModel> call, Throwable t) {
                        // Only the error handler is notified here; i_callback gets no null on
                        // transport failure.
                        handlingError.onError(t);


                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            // Offline path: popup plus a synchronous null, and handlingError is not involved.
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Sends only method and useremail; no user id or login token is part of this request. Response
     * handling mirrors DeleteMessage: every non-200 code ends with null, the four listed codes
     * after their error body is parsed. Transport failure and offline also report null.
     */
    public void Forgotpassword(final Activity activity, String forgotpasswordmethod, String useremail, final CallBacks.ForgotpaswrdCallback i_callback) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody verifyusername_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), forgotpasswordmethod);
                RequestBody useremail_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), useremail);

                // forgotpassword declares exactly two parts, so its argument order is method then
                // useremail.
                Call<ForgotpaswrdModel> calluserlist = sAPIInterface.forgotpassword(verifyusername_requstbody,
                        useremail_requstbody);
                calluserlist.enqueue(new Callback<ForgotpaswrdModel>() {
                    @Override
                    public void onResponse(Call<ForgotpaswrdModel> call, Response<ForgotpaswrdModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code()== 400){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // After the error body is read, the callback gets null, since body()
                            // is empty for 400.
                            i_callback.onSuccess(response.body());
                        } else if (response.code()== 401){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        }
                        else if (response.code()== 404){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        }
                        else if (response.code()== 406){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        }
                        else {
                            i_callback.onSuccess(null);

                        }
                    }

                    @Override
                    public void onFailure(Call<ForgotpaswrdModel> call, Throwable t) {
                        // No error callback: a network failure is a null result.
                        i_callback.onSuccess(null);


                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Sends old_password and new_password before user_id and login_token, matching the part order
     * changepassword declares. Codes 400, 401, 404 and 406 read the error body first, but like
     * every code outside 200 to 299 they report null. Transport failure reports null, and there is
     * no error callback.
     */
    public void changepassword(final Activity activity, String method_name, String oldPassword, String newPassword, String user_id, String token, final CallBacks.changepasswordCallback i_callback) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody method_requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), method_name);
                RequestBody old_password_requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), oldPassword);
                RequestBody new_password_requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), newPassword);
                RequestBody user_requestBody_id = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody user_Token = RequestBody.create(MediaType.parse("multipart/form-data"), token);
                // All five arguments are RequestBody, so swapping oldPassword and newPassword here
                // would compile and send each under the other's part name.
                Call<ChangePassword> callUserProfile = sAPIInterface.changepassword(method_requestBody, old_password_requestBody,
                        new_password_requestBody, user_requestBody_id, user_Token);

                callUserProfile.enqueue(new Callback<ChangePassword>() {
                    @Override
                    public void onResponse(Call<ChangePassword> call, Response<ChangePassword> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        }  else if (response.code()== 400){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Null for 400, after its error body was consumed.
                            i_callback.onSuccess(response.body());
                        } else if (response.code()== 401){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        }
                        else if (response.code()== 404){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        }
                        else if (response.code()== 406){
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());
                        }
                        else {
                            // Any other non-200 code is reported as null directly.
                            i_callback.onSuccess(null);

                        }
                    }

                    @Override
                    public void onFailure(Call<ChangePassword> call, Throwable t) {
                        // A transport failure reports null like a rejected response.
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Uploads a new post. The picture goes as file part post_pic, followed by text parts for
     * caption, size, location and privacy, and then the two caller-built part maps mp and mps, in
     * that order. Size, coordinates and isPrivate arrive as strings already formatted by the
     * caller. Success is 200 only; anything else, failure and offline report null, and on failure
     * handlingError runs before the null result.
     */
    public void createpostApi(final Activity activity, String isPrivate, String methodname, String user_id, String logintoken, String caption,
                              String pic_height, String pic_width, File post_pic, String location_address, String country,
                              String state, String city, String postalcode, String fulladdress,
                              String latitude, String longitude, LinkedHashMap<String, RequestBody> mp, LinkedHashMap<String, RequestBody> mps, final CallBacks.createpostCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {


                RequestBody postpic_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_pic);
                // post_pic is required: a null file throws at getName(), the catch below only
                // prints it, and neither callback runs. The filename sent to the server is the
                // file's own name.
                MultipartBody.Part multipartBody_postpic = MultipartBody.Part.createFormData("post_pic", post_pic.getName(), postpic_requstbody);


                // From here each string argument becomes one text part; the part names come from
                // the creatpost annotations.
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodname);

                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), logintoken);
                RequestBody caption_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), caption);
                RequestBody postalcode_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), postalcode);
                RequestBody country_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), country);
                RequestBody state_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), state);
                RequestBody city_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), city);
                RequestBody fulladdress_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), fulladdress);

                // Height and width are sent as given text; no numeric check happens here.
                RequestBody pic_height_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), pic_height);
                RequestBody pic_width_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), pic_width);


                RequestBody location_address_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), location_address);
                RequestBody latitude_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), latitude);
                RequestBody longitude_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), longitude);
                RequestBody is_private = RequestBody.create(MediaType.parse("multipart/form-data"), isPrivate);
                // Arguments must follow creatpost's order exactly. Every text part is a
                // RequestBody, so a swapped pair such as country and state compiles and sends the
                // wrong values. If mp and mps both contain the same key, that part is sent twice,
                // once from each map.
                Call<CreatPostModel> callNearbyList = sAPIInterface.creatpost(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        caption_requstbody, pic_height_requstbody, pic_width_requstbody,
                        multipartBody_postpic,
                        location_address_requstbody, country_requstbody, state_requstbody, city_requstbody,
                        postalcode_requstbody, fulladdress_requstbody, latitude_requstbody, longitude_requstbody, is_private, mp, mps);
                callNearbyList.enqueue(new Callback<CreatPostModel>() {
                    @Override
                    public void onResponse(Call<CreatPostModel> call, Response<CreatPostModel> response) {
                        // Only 200 delivers the created post model; there is no 300 branch here.
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else {

                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<CreatPostModel> call, Throwable t) {
                        // The error handler runs first, then the callback gets null.
                        handlingError.onError(t);

                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                // Exceptions while building parts, including a missing picture file, are printed
                // here and no callback runs.
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Edits an existing post identified by post_id, resending caption, location and privacy as
     * text parts plus the two part maps map and mps. Unlike createpostApi it sends no picture and
     * no size parts. Results are reported as in createpostApi.
     */
    public void updatepostApi(final Activity activity, String post_id, final String is_Private, String updatepost, String user_id, String logintoken, String caption,
                              String location_address, String country,
                              String state, String city, String postalcode, String fulladdress,
                              String latitude, String longitude, LinkedHashMap<String, RequestBody> map, LinkedHashMap<String, RequestBody> mps, final CallBacks.createpostCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), updatepost);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), logintoken);
                RequestBody caption_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), caption);
                RequestBody postalcode_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), postalcode);
                RequestBody country_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), country);
                RequestBody state_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), state);
                RequestBody city_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), city);
                RequestBody fulladdress_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), fulladdress);

                RequestBody location_address_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), location_address);
                RequestBody latitude_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), latitude);
                RequestBody longitude_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), longitude);
                RequestBody is_private = RequestBody.create(MediaType.parse("multipart/form-data"), is_Private);
                // post_id is built last here, but it is the second part in the request, because
                // updatePost declares it right after method.
                RequestBody post_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_id);


                // Argument order must match updatePost; location fields are all RequestBody, so a
                // misordered pair still compiles.
                Call<CreatPostModel> callNearbyList = sAPIInterface.updatePost(methodname_requstbody, post_id_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        caption_requstbody, location_address_requstbody, country_requstbody, state_requstbody, city_requstbody, postalcode_requstbody, fulladdress_requstbody, latitude_requstbody, longitude_requstbody, is_private, map, mps);
                callNearbyList.enqueue(new Callback<CreatPostModel>() {
                    @Override
                    public void onResponse(Call<CreatPostModel> call, Response<CreatPostModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else {
                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<CreatPostModel> call, Throwable t) {
                        // handlingError receives the Throwable before the callback receives null.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Sends method, user_id and login_token and expects a PrivateacountModel. The callback gets
     * the body on 200; a 300 has its error body parsed and then reports null; anything else
     * reports null. Failure calls handlingError and then reports null.
     */
    public void privateAccount(final Activity activity, String method, String user_id, String login_token, final CallBacks.privateaccountCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody privateAccount_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody id_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                Call<PrivateacountModel> calluserlist = sAPIInterface.privateaccount(privateAccount_requestbody,
                        id_requestbody, logintoken_requestbody);
                calluserlist.enqueue(new Callback<PrivateacountModel>() {
                    @Override
                    public void onResponse(Call<PrivateacountModel> call, Response<PrivateacountModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // For 300 this is null, since Retrofit only parses 2xx bodies.
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<PrivateacountModel> call, Throwable t) {
                        // Error handler first, then a null result.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);

        }
    }

    /**
     * Runs a user search and keeps the call in callSearchUser. The cntry argument is sent under
     * the search_text part, because searchuserlist declares that name for its fifth parameter;
     * post_value is passed through unchanged. Each call replaces callSearchUser without cancelling
     * the previous one, so overlapping searches both report to their own callbacks, in whatever
     * order their responses arrive.
     */
    public void searchuserlist(final Activity activity, String seraachmethodn, String user_id, String login_token, String post_value, String cntry, final CallBacks.SearchuserCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody searchmethod_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), seraachmethodn);
                RequestBody id_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postvalue_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                // This value becomes the search_text part of the request.
                RequestBody cntry_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), cntry);
                // Stored in the shared field before enqueue; a later call to this method
                // overwrites the reference.
                callSearchUser = sAPIInterface.searchuserlist(searchmethod_requestbody,
                        id_requestbody, logintoken_requestbody,
                        postvalue_requestbody, cntry_requestbody);
                Callback<SearchuserlistModel> callback = new Callback<SearchuserlistModel>() {
                    @Override
                    public void onResponse(Call<SearchuserlistModel> call, Response<SearchuserlistModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A 300 response reports null once its error body has been parsed.
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<SearchuserlistModel> call, Throwable t) {
                        // Error handler first, then null to the search callback.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                };
                callSearchUser.enqueue(callback);
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);

        }
    }

    /**
     * Searches the following list by search_text and records the call in callSearchFollowingList,
     * replacing any earlier reference without cancelling it. Results: body on 200, null on 300
     * after parsing its error body, null on other codes, and handlingError then null on failure.
     */
    public void searchFollowinglist(final Activity activity, String seraachmethodn, String user_id, String login_token, String search_text, final CallBacks.SearchFollowingListCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody searchmethod_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), seraachmethodn);
                RequestBody id_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                // Despite its name, this local carries search_text and is sent as the search_text
                // part.
                RequestBody postvalue_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), search_text);

                // The field is overwritten on every call, so it always points at the newest
                // search.
                callSearchFollowingList = sAPIInterface.searchfollowinglist(searchmethod_requestbody,
                        id_requestbody, logintoken_requestbody,
                        postvalue_requestbody);
                Callback<SearchFollowingList> callback = new Callback<SearchFollowingList>() {
                    @Override
                    public void onResponse(Call<SearchFollowingList> call, Response<SearchFollowingList> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<SearchFollowingList> call, Throwable t) {
                        // The failure goes to handlingError before the null result.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                };
                callSearchFollowingList.enqueue(callback);
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);

        }
    }

    /**
     * Fetches a post list, passing post_value and other_user_id as parts of the same names after
     * the session fields. Only 200 delivers the body; there is no 300 branch, so every other code
     * reports null without reading the error body. Failure calls handlingError and then reports
     * null.
     */
    public void userspostlist(final Activity activity, String methodname, String user_id, String login_token, String post_value, String other_user_id,
                              final CallBacks.UserspostlistCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodname);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postvalue_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                RequestBody other_user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), other_user_id);
                // userspostlist declares post_value before other_user_id, and the arguments here
                // follow that order.
                Call<UserspostlistModel> calluserlist = sAPIInterface.userspostlist(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postvalue_requstbody, other_user_id_requstbody);
                calluserlist.enqueue(new Callback<UserspostlistModel>() {
                    @Override
                    public void onResponse(Call<UserspostlistModel> call, Response<UserspostlistModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserspostlistModel> call, Throwable t) {
                        // handlingError runs before the null result.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);

        }
    }

    /**
     * Same parts as userspostlist, sent through usertagpostlist and parsed as
     * UsertagpostlistModel. It adds a 300 branch that reads the error body before reporting null.
     */
    public void userstagpostlist(final Activity activity, String methodname, String user_id, String login_token, String post_value, String other_user_id,
                                 final CallBacks.userstagpostlistCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodname);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postvalue_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                RequestBody other_user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), other_user_id);
                Call<UsertagpostlistModel> calluserlist = sAPIInterface.usertagpostlist(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postvalue_requstbody, other_user_id_requstbody);
                calluserlist.enqueue(new Callback<UsertagpostlistModel>() {
                    @Override
                    public void onResponse(Call<UsertagpostlistModel> call, Response<UsertagpostlistModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Null for 300 after the error body has been parsed.
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);

                        }
                    }

                    @Override
                    public void onFailure(Call<UsertagpostlistModel> call, Throwable t) {
                        // The error handler sees the failure first, then the callback gets null.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);

        }
    }

    /**
     * Fetches comments for post_id, passing post_value and comment_type through. The interface
     * declares post_id before post_value, although this method's parameters list them the other
     * way round, and the call below follows the interface order. Results: body on 200, null
     * otherwise, handlingError then null on failure.
     */
    public void commentlists(final Activity activity, String methodname, String user_id, String login_token, String post_id, String post_value, String comment_type,
                             final CallBacks.commentlistCallback i_callback,
                             final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {

            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodname);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postvalue_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                RequestBody postid_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_id);
                RequestBody comment_type_RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), comment_type);
                // Argument order is method, user_id, login_token, post_id, post_value,
                // comment_type, as commentlist declares.
                Call<CommintListModel> callcommentlist = sAPIInterface.commentlist(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postid_requstbody,
                        postvalue_requstbody, comment_type_RequestBody);
                callcommentlist.enqueue(new Callback<CommintListModel>() {
                    @Override
                    public void onResponse(Call<CommintListModel> call, Response<CommintListModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 300 yields null, because Retrofit keeps body() empty outside 2xx.
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);

                        }
                    }

                    @Override
                    public void onFailure(Call<CommintListModel> call, Throwable t) {
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);

        }
    }

    /**
     * Posts comment_text on post_id with the given comment_type. Reporting: body on 200; on 300
     * the error body is parsed and null is sent; other codes give null; failure calls
     * handlingError then null; offline shows the popup and reports null.
     */
    public void addcomment(final Activity activity, String methodname, String user_id, String login_token, String post_id, String
            comment_text, String comment_type, final CallBacks.addcommentCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodname);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postid_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_id);
                // The comment text is sent unchanged; empty text is still sent as an empty part.
                RequestBody commenttext_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), comment_text);
                RequestBody comment_type_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), comment_type);
                Call<AddCommentModel> calladdcomment = sAPIInterface.addcomment(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postid_requstbody, commenttext_requstbody, comment_type_requstbody);
                calladdcomment.enqueue(new Callback<AddCommentModel>() {
                    @Override
                    public void onResponse(Call<AddCommentModel> call, Response<AddCommentModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Null for a 300 response, whose body Retrofit does not parse.
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);

                        }
                    }

                    @Override
                    public void onFailure(Call<AddCommentModel> call, Throwable t) {
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);

        }
    }

    /**
     * Searches posts by search_text through Searchpostlist, sharing SearchuserlistModel and
     * SearchuserCallback with the user searches. The call is not stored in a field, so a later
     * search cannot cancel it. Results: body on 200, null on other codes, handlingError then null
     * on failure.
     */
    public void searchpostlist(final Activity activity, String methodname, String user_id, String login_token, String post_value, String search_text
            , final CallBacks.SearchuserCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodname);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postvalue_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                RequestBody searchtext_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), search_text);
                Call<SearchuserlistModel> callsearchlist = sAPIInterface.Searchpostlist(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody, postvalue_requstbody, searchtext_requstbody);
                callsearchlist.enqueue(new Callback<SearchuserlistModel>() {
                    @Override
                    public void onResponse(Call<SearchuserlistModel> call, Response<SearchuserlistModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 300 reports null after the error body is parsed.
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);

                        }
                    }

                    @Override
                    public void onFailure(Call<SearchuserlistModel> call, Throwable t) {
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);

        }
    }


    /**
     * Fetches a profile for other_user_id through userprofileapi. There is no error callback, so a
     * transport failure and any non-200 response both report null.
     */
    public void usersprofileself(final Activity activity, String method_name, String user_id, String token, String other_user_id, final CallBacks.UserprofileCallback i_callback) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody method_requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), method_name);
                RequestBody user_requestBody_id = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody user_Token = RequestBody.create(MediaType.parse("multipart/form-data"), token);
                RequestBody user_other_id = RequestBody.create(MediaType.parse("multipart/form-data"), other_user_id);
                // userprofileapi takes other_user_id as its last part, after the session fields.
                Call<UserprofilrModel> callUserProfile = sAPIInterface.userprofileapi(method_requestBody,
                        user_requestBody_id, user_Token, user_other_id);

                callUserProfile.enqueue(new Callback<UserprofilrModel>() {
                    @Override
                    public void onResponse(Call<UserprofilrModel> call, Response<UserprofilrModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserprofilrModel> call, Throwable t) {
                        // Network failures become a null result only.
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Like usersprofileself, but goes through fetchProfileFromUserName, which sends the
     * other_user_id argument under the other_username part. Body on 200 and null otherwise, with
     * no error callback.
     */
    public void fetchProfileFromUserName(final Activity activity, String fetchProfileMethodName, String user_id, String token, String other_user_id, final CallBacks.UserprofileCallback i_callback) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody method_requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), fetchProfileMethodName);
                RequestBody user_requestBody_id = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody user_Token = RequestBody.create(MediaType.parse("multipart/form-data"), token);
                // The other_user_id argument becomes the other_username part.
                RequestBody other_username = RequestBody.create(MediaType.parse("multipart/form-data"), other_user_id);
                Call<UserprofilrModel> callUserProfile = sAPIInterface.fetchProfileFromUserName(method_requestBody,
                        user_requestBody_id, user_Token, other_username);

                callUserProfile.enqueue(new Callback<UserprofilrModel>() {
                    @Override
                    public void onResponse(Call<UserprofilrModel> call, Response<UserprofilrModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserprofilrModel> call, Throwable t) {
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Fetches followers as a FollowersApiModel, with post_value and other_user_id as parts. Only
     * 200 delivers a body, and every other code reports null without reading the error body.
     * Failure calls handlingError and then reports null.
     */
    public void followerslist(final Activity activity, String methodname, String user_id, String login_token, String post_value, String other_user_id,
                              final CallBacks.FollowerslistCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodname);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postvalue_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                RequestBody other_user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), other_user_id);
                Call<FollowersApiModel> calluserlist = sAPIInterface.followerslist(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postvalue_requstbody, other_user_id_requstbody);
                calluserlist.enqueue(new Callback<FollowersApiModel>() {
                    @Override
                    public void onResponse(Call<FollowersApiModel> call, Response<FollowersApiModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowersApiModel> call, Throwable t) {
                        // The Throwable reaches handlingError before the callback receives null.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);

            i_callback.onSuccess(null);


        }
    }

    /**
     * Fetches the following list as a FollowingApiModel with the same parts and reporting as
     * followerslist.
     */
    public void followinglist(final Activity activity, String methodname, String user_id, String login_token, String post_value, String other_user_id,
                              final CallBacks.FollwoinglistCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodname);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postvalue_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                RequestBody other_user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), other_user_id);
                Call<FollowingApiModel> calluserlist = sAPIInterface.followinglist(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postvalue_requstbody, other_user_id_requstbody);
                calluserlist.enqueue(new Callback<FollowingApiModel>() {
                    @Override
                    public void onResponse(Call<FollowingApiModel> call, Response<FollowingApiModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowingApiModel> call, Throwable t) {
                        // Error handler first, then null.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);

            i_callback.onSuccess(null);


        }
    }

    /**
     * Sends post_id through reportpost. Only a 200 response reaches i_callback: any other code
     * returns from onResponse without calling anything, so the caller gets no callback at all in
     * that case. Failure calls handlingError and then reports null; offline shows the popup and
     * reports null.
     */
    public void reportpostlist(final Activity activity, String methodname, String user_id, String login_token, String post_id,
                               final CallBacks.ReportuserCallback i_callback
            , final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodname);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postid_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_id);

                Call<ReportuserModel> callreportlist = sAPIInterface.reportpost(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postid_requstbody);
                callreportlist.enqueue(new Callback<ReportuserModel>() {
                    @Override
                    public void onResponse(Call<ReportuserModel> call, Response<ReportuserModel> response) {
                        // This is the only branch in onResponse, so a 400 or 500 leaves both
                        // callbacks silent.
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        }
                    }

                    @Override
                    public void onFailure(Call<ReportuserModel> call, Throwable t) {
                        // Transport failure does reach both callbacks, error handler first.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Fetches the blocked-user list using post_value. The response type is UserspostlistModel,
     * delivered through blocklistuserCallback. Body on 200 and null otherwise; failure calls
     * handlingError then null.
     */
    public void blockeduserlist(final Activity activity, String methodName,
                                String user_id, String login_token, String post_value, final CallBacks.blocklistuserCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodName);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postvalue_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                // blockedUserlist sends four parts: method, user_id, login_token and post_value.
                Call<UserspostlistModel> callblockuserlist = sAPIInterface.blockedUserlist(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postvalue_requstbody);
                callblockuserlist.enqueue(new Callback<UserspostlistModel>() {
                    @Override
                    public void onResponse(Call<UserspostlistModel> call, Response<UserspostlistModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserspostlistModel> call, Throwable t) {
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Sends other_user_id through the blockuser interface method. Body on 200 and null otherwise;
     * failure calls handlingError then null; offline shows the popup and reports null.
     */
    public void blockusert(final Activity activity, String methodName,
                           String user_id, String login_token, String other_user_id, final CallBacks.blockunblockuserCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodName);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                // Despite its name, this local carries other_user_id and becomes the other_user_id
                // part.
                RequestBody postid_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), other_user_id);
                Call<BlockedUnblockedModel> callblockuser = sAPIInterface.blockuser(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postid_requstbody);
                callblockuser.enqueue(new Callback<BlockedUnblockedModel>() {
                    @Override
                    public void onResponse(Call<BlockedUnblockedModel> call, Response<BlockedUnblockedModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BlockedUnblockedModel> call, Throwable t) {
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Deletes post postid through deletePostCall, the Call-returning counterpart of the Observable
     * deletePost in ApiInterface; both send the same parts. Body on 200 and null otherwise. On
     * failure null is reported first, then handlingError is called.
     */
    public void deletePost(final Activity activity, String deletePost, String user_id, String login_token, String postid, final CallBacks.blockunblockuserCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), deletePost);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postid_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), postid);
                // deletePostCall sends postid under the post_id part.
                Call<BlockedUnblockedModel> callblockuser = sAPIInterface.deletePostCall(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postid_requstbody);
                callblockuser.enqueue(new Callback<BlockedUnblockedModel>() {
                    @Override
                    public void onResponse(Call<BlockedUnblockedModel> call, Response<BlockedUnblockedModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BlockedUnblockedModel> call, Throwable t) {
                        // The null result precedes the error handler here.
                        i_callback.onSuccess(null);
                        handlingError.onError(t);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Unlike the other wrappers, this takes no Activity and does no connectivity check and shows
     * no popup: it builds and enqueues the request directly. Offline, the failure surfaces through
     * onFailure, which reports null. There is no error callback, and non-200 codes also report
     * null.
     */
    public void unblockuser(String methodName,
                            String user_id, String login_token, String other_user_id, final CallBacks.blockunblockuserCallback i_callback) {
        try {
            RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodName);
            RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
            RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
            RequestBody postid_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), other_user_id);
            // Same parts as blockuser, but through the unblockuser interface method; the
            // other_user_id value travels in the local named postid_requstbody.
            Call<BlockedUnblockedModel> calluserlist = sAPIInterface.unblockuser(methodname_requstbody,
                    user_id_requstbody, logintoken_requstbody,
                    postid_requstbody);
            calluserlist.enqueue(new Callback<BlockedUnblockedModel>() {
                @Override
                public void onResponse(Call<BlockedUnblockedModel> call, Response<BlockedUnblockedModel> response) {
                    if (response.code() == 200) {

                        i_callback.onSuccess(response.body());


                    } else {
                        i_callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(Call<BlockedUnblockedModel> call, Throwable t) {
                    // The only failure signal is a null result.
                    i_callback.onSuccess(null);


                }
            });
        } catch (Exception ex) {
            // A build error is printed here and no callback runs, since this method has no offline
            // branch to report null.
            ex.printStackTrace();

        }
    }

    /**
     * Sends other_user_id through reportusers. Unlike reportpostlist, non-200 codes do report
     * null. Failure calls handlingError then null, and offline shows the popup and reports null.
     */
    public void reportuserslist(final Activity activity, String methodname, String user_id, String login_token, String other_user_id,
                                final CallBacks.ReportuserCallback i_callback
            , final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodname);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                // This local carries other_user_id, which reportusers sends as the other_user_id
                // part.
                RequestBody postid_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), other_user_id);

                Call<ReportuserModel> callreportlist = sAPIInterface.reportusers(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postid_requstbody);
                callreportlist.enqueue(new Callback<ReportuserModel>() {
                    @Override
                    public void onResponse(Call<ReportuserModel> call, Response<ReportuserModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportuserModel> call, Throwable t) {
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Fetches pending requests as a RequestListModel using post_value. Body on 200; on 300 the
     * error body is parsed and null is reported; otherwise null. Failure calls handlingError then
     * null.
     */
    public void requestlistapi(final Activity activity, String methodname, String user_id, String login_token, String post_value, final CallBacks.requestListCallback i_callback
            , final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodname);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postvalue_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                Call<RequestListModel> callRequestlist = sAPIInterface.requestlist(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postvalue_requstbody);
                callRequestlist.enqueue(new Callback<RequestListModel>() {
                    @Override
                    public void onResponse(Call<RequestListModel> call, Response<RequestListModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // For 300 the callback receives null.
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<RequestListModel> call, Throwable t) {
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Toggles a follow relation with other_user_id. The parts are method, user_id, other_user_id
     * and login_token, in that order. On 200 it also sends an app-wide broadcast before reporting
     * the body. 300 parses the error body and reports null; other codes report null; failure calls
     * handlingError then null.
     */
    public void followUnfollowapi(final Activity activity, String methodname, String user_id, String other_user_id, String login_token, final CallBacks.followunfollowCallback i_callback
            , final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodname);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody other_user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), other_user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);

                // followunfollow puts other_user_id before login_token, unlike most interface
                // methods, and this call matches that order.
                Call<FollowUnfollowModels> callfollow = sAPIInterface.followunfollow(methodname_requstbody,
                        user_id_requstbody, other_user_id_requstbody,
                        logintoken_requstbody);
                callfollow.enqueue(new Callback<FollowUnfollowModels>() {
                    @Override
                    public void onResponse(Call<FollowUnfollowModels> call, Response<FollowUnfollowModels> response) {
                        if (response.code() == 200) {
                            // On success, a broadcast with action
                            // com.app.footshots.fragments.HomeFragment.setData is sent before the
                            // callback runs. It carries Id (other_user_id) and isFollowing (the
                            // response's is_following converted to text by concatenation).
                            // sendBroadcast returns without waiting for receivers.
                            Intent intent = new Intent();
                            intent.setAction("com.app.footshots.fragments.HomeFragment.setData");
                            // other_user_id is read inside the anonymous callback, so it must stay
                            // effectively final; assigning to it anywhere in this method would
                            // stop this line from compiling.
                            intent.putExtra("Id", other_user_id);
                            // response.body() is dereferenced directly here, so a 200 reply must
                            // contain a parseable body.
                            intent.putExtra("isFollowing", response.body().is_following + "");
                            activity.sendBroadcast(intent);
                            i_callback.onSuccess(response.body());

                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<FollowUnfollowModels> call, Throwable t) {
                        // The error handler runs before the null result.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Answers a follow request, passing follow_id and follow_status through. The call below passes
     * login_token before follow_id because followRequestAction declares that order, which differs
     * from this method's parameters. There is no error callback: failure reports null, as do
     * non-200 codes.
     */
    public void followRequestActionapi(final Activity activity, String methodname, String user_id, String follow_id,
                                       String login_token, String follow_status, final CallBacks.followRequestActionCallback i_callback) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodname);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody follow_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), follow_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody follow_status_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), follow_status);

                // Order is method, user_id, login_token, follow_id, follow_status; all are
                // RequestBody, so a mismatch compiles silently.
                Call<FollowRequestactionModel> calladdlike = sAPIInterface.followRequestAction(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        follow_id_requstbody, follow_status_requstbody);
                calladdlike.enqueue(new Callback<FollowRequestactionModel>() {
                    @Override
                    public void onResponse(Call<FollowRequestactionModel> call, Response<FollowRequestactionModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());

                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 300 reports null after its error body is read.
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<FollowRequestactionModel> call, Throwable t) {
                        // Transport failure gives only a null result.
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Sends like_type for post_id through addlike. Body on 200; 300 parses the error body and
     * reports null; other codes null. Failure calls handlingError then null, and offline shows the
     * popup and reports null.
     */
    public void addlikeapi(final Activity activity, String methodName, String user_id, String login_token, String post_id,
                           String like_type, final CallBacks.addlikepostCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodName);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postid_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_id);
                RequestBody liketype_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), like_type);
                Call<AddLikeModels> calladdlike = sAPIInterface.addlike(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postid_requstbody, liketype_requstbody);
                calladdlike.enqueue(new Callback<AddLikeModels>() {
                    @Override
                    public void onResponse(Call<AddLikeModels> call, Response<AddLikeModels> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // For 300 this delivers null.
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<AddLikeModels> call, Throwable t) {
                        // Error handler first, then null.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Sends new comment_text for comment_id through EditComment, and reuses AddLikeModels and
     * addlikepostCallback for the result. Reporting matches addlikeapi.
     */
    public void EditComment(final Activity activity, String methodName, String user_id, String login_token, String comment_id,
                            String comment_text, final CallBacks.addlikepostCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodName);
                RequestBody userId_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody commentId_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), comment_id);
                RequestBody comment_text_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), comment_text);
                // EditComment expects comment_id before comment_text.
                Call<AddLikeModels> calladdlike = sAPIInterface.EditComment(methodname_requstbody,
                        userId_requstbody, logintoken_requstbody,
                        commentId_requstbody, comment_text_requstbody);
                calladdlike.enqueue(new Callback<AddLikeModels>() {
                    @Override
                    public void onResponse(Call<AddLikeModels> call, Response<AddLikeModels> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 300 reports null, since body() is only filled for 2xx.
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<AddLikeModels> call, Throwable t) {
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Sends comment_id through DeleteComment and receives AddLikeModels via addlikepostCallback.
     * Reporting matches addlikeapi.
     */
    public void DeleteComment(final Activity activity, String methodName, String user_id, String login_token, String comment_id,
                              final CallBacks.addlikepostCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodName);
                RequestBody userId_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody commentId_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), comment_id);
                Call<AddLikeModels> calladdlike = sAPIInterface.DeleteComment(methodname_requstbody,
                        userId_requstbody, logintoken_requstbody,
                        commentId_requstbody);
                calladdlike.enqueue(new Callback<AddLikeModels>() {
                    @Override
                    public void onResponse(Call<AddLikeModels> call, Response<AddLikeModels> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Null for 300 after parsing the error body.
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<AddLikeModels> call, Throwable t) {
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Sends like_type for post_id through removelike and parses a RemoveLikeModel. Reporting
     * matches addlikeapi: body on 200, null otherwise, handlingError then null on failure.
     */
    public void removelikeapi(final Activity activity, String methodName, String user_id, String login_token, String post_id,
                              String like_type, final CallBacks.removelikepostCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodName);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postid_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_id);
                RequestBody liketype_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), like_type);
                Call<RemoveLikeModel> removelike = sAPIInterface.removelike(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postid_requstbody, liketype_requstbody);
                removelike.enqueue(new Callback<RemoveLikeModel>() {
                    @Override
                    public void onResponse(Call<RemoveLikeModel> call, Response<RemoveLikeModel> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else if (response.code() == 300) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A 300 response gives null.
                            i_callback.onSuccess(response.body());

                        } else {
                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<RemoveLikeModel> call, Throwable t) {
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Fetches likers of post_id as LikelistModels, passing post_value and like_type. The interface
     * order is post_id, post_value, like_type, and the call follows it. Body only on 200; failure
     * calls handlingError then null.
     */
    public void likeListapi(final Activity activity, String methodname, String user_id, String login_token, String post_id, String post_value,
                            String like_type, final CallBacks.LikelistModelsCallback i_callback,
                            final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {

            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), methodname);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postvalue_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                RequestBody postid_requst_body = RequestBody.create(MediaType.parse("multipart/form-data"), post_id);
                RequestBody likeType_request_body = RequestBody.create(MediaType.parse("multipart/form-data"), like_type);
                // The local postid_requst_body is passed before postvalue_requstbody to match
                // likelistApi.
                Call<LikelistModels> calllikelist = sAPIInterface.likelistApi(methodname_requstbody,
                        user_id_requstbody, logintoken_requstbody,
                        postid_requst_body,
                        postvalue_requstbody, likeType_request_body);
                calllikelist.enqueue(new Callback<LikelistModels>() {
                    @Override
                    public void onResponse(Call<LikelistModels> call, Response<LikelistModels> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else {
                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<LikelistModels> call, Throwable t) {
                        // Error handler runs first, then the callback gets null.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Updates the full name and username, optionally with a new picture. Parts are method,
     * user_id, fullname, username, login_token, and user_pic only when post_pic is non-null. Body
     * on 200 and null otherwise; failure calls handlingError then null.
     */
    public void Updateprofileapi(final Activity activity, String updateprofilemethod, String user_id, String fullname, String login_token, String username, File post_pic, final CallBacks.updateprofileModelsCallback i_callback
            , final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                // the picture part is optional; without a new picture it stays null
                MultipartBody.Part multipartBody_postpic = null;
                if (post_pic != null) {
                    RequestBody postpic_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_pic);
                    multipartBody_postpic = MultipartBody.Part.createFormData("user_pic", post_pic.getName(), postpic_requstbody);
                }
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), updateprofilemethod);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody fullname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), fullname);
                RequestBody username_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), username);
                RequestBody logintoken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);


                // Retrofit leaves out a @Part whose value is null, so without a picture the
                // request simply has no user_pic part.
                Call<UpdateprofileModels> callupdateprofile = sAPIInterface.updateprofile(methodname_requstbody,
                        user_id_requstbody, fullname_requstbody, username_requstbody, logintoken_requstbody, multipartBody_postpic);
                callupdateprofile.enqueue(new Callback<UpdateprofileModels>() {
                    @Override
                    public void onResponse(Call<UpdateprofileModels> call, Response<UpdateprofileModels> response) {
                        if (response.code() == 200) {

                            i_callback.onSuccess(response.body());


                        } else {
                            i_callback.onSuccess(null);


                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateprofileModels> call, Throwable t) {
                        // The failure is reported to handlingError, then null to the callback.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);


        }
    }

    /**
     * Fetches post details for post_id. comment_id is sent as its own part; it comes second in
     * this method's parameters but last in the request. Body on 200 and null otherwise. Failure
     * reports null first, then calls handlingError.
     */
    public void postdetailAPI(final Activity activity, String postdetailmethod, String comment_id, String user_id, String login_token, String post_id, final CallBacks.postdetailCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {

                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), postdetailmethod);
                RequestBody userId_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody loginToken_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody postID_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_id);
                RequestBody commentId_requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), comment_id);



                // postdetailsAPI declares post_id before comment_id, and the arguments follow that
                // order.
                Call<PostDetailsModel> callpostDetailsModelList = sAPIInterface.postdetailsAPI(methodname_requstbody,
                        userId_requstbody, loginToken_requstbody,
                        postID_requestbody, commentId_requestbody);
                callpostDetailsModelList.enqueue(new Callback<PostDetailsModel>() {
                    @Override
                    public void onResponse(Call<PostDetailsModel> call, Response<PostDetailsModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<PostDetailsModel> call, Throwable t) {

                        // The null result comes before the error handler here.
                        i_callback.onSuccess(null);
                        handlingError.onError(t);

                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Fetches the chat list as a ChatListModel using post_value. Body on 200 and null otherwise;
     * failure calls handlingError then null; offline shows the popup and reports null.
     */
    public void chatlistsAPI(final Activity activity, String chatlist, String user_id, String login_token, String post_value, final CallBacks.chatListModelCallback i_callback
            , final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), chatlist);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody post_value_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);


                Call<ChatListModel> callLikeList = sAPIInterface.chatlistAPI(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody,
                        post_value_requstbody);
                callLikeList.enqueue(new Callback<ChatListModel>() {
                    @Override
                    public void onResponse(Call<ChatListModel> call, Response<ChatListModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChatListModel> call, Throwable t) {
                        // handlingError sees the failure before the callback gets null.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Same as chatlistsAPI with an extra search_text part, sent through searchchatlistAPI. The
     * call is not stored, so an earlier search is not cancelled and its result can arrive after a
     * newer one.
     */
    public void SearchChatlistsAPI(final Activity activity, String chatlist, String user_id,
                                   String login_token, String post_value, String search_text,
                                   final CallBacks.chatListModelCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), chatlist);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody post_value_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                RequestBody search_text_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), search_text);
                Call<ChatListModel> callLikeList = sAPIInterface.searchchatlistAPI(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody,
                        post_value_requstbody, search_text_requstbody);
                callLikeList.enqueue(new Callback<ChatListModel>() {
                    @Override
                    public void onResponse(Call<ChatListModel> call, Response<ChatListModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChatListModel> call, Throwable t) {
                        // Error handler first, then null.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Fetches messages for a conversation. other_user_id and cha_id are sent as other_user_id and
     * chat_id, after post_value. Body on 200 and null otherwise; failure calls handlingError then
     * null.
     */
    public void messagelistsAPI(final Activity activity, String messagelist, String user_id, String login_token, String post_value,
                                String other_user_id, String cha_id, final CallBacks.messagelistCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), messagelist);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody post_value_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                RequestBody other_user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), other_user_id);
                RequestBody cha_id_Request = RequestBody.create(MediaType.parse("multipart/form-data"), cha_id);

                // Argument order follows messagelistAPI: post_value, then other_user_id, then
                // chat_id.
                Call<MessageListModel> callmessageListModelc = sAPIInterface.messagelistAPI(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody,
                        post_value_requstbody, other_user_id_requstbody, cha_id_Request);
                callmessageListModelc.enqueue(new Callback<MessageListModel>() {
                    @Override
                    public void onResponse(Call<MessageListModel> call, Response<MessageListModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageListModel> call, Throwable t) {
                        // The Throwable goes to handlingError before the null result.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Fetches group details for cha_id, sent as chat_id. There is no error callback, so a
     * transport failure and any non-200 response both report null.
     */
    public void groupInfoAPI(final Activity activity, String method, String user_id, String login_token, String cha_id, final CallBacks.GroupInfoCallback i_callback) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody cha_id_Request = RequestBody.create(MediaType.parse("multipart/form-data"), cha_id);
                Call<GroupInfoModel> callgroupInfoModel = sAPIInterface.groupInfoAPI(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody,
                        cha_id_Request);
                callgroupInfoModel.enqueue(new Callback<GroupInfoModel>() {
                    @Override
                    public void onResponse(Call<GroupInfoModel> call, Response<GroupInfoModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupInfoModel> call, Throwable t) {
                        // Failure becomes a null result only.
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Fetches a broadcast list. broadcastListAPI sends the cha_id argument under the post_value
     * part, so the server reads it as post_value, not chat_id. Body on 200 and null otherwise;
     * failure calls handlingError then null.
     */
    public void BroadcastListAPI(final Activity activity, String method, String user_id, String login_token,
                                 String cha_id, final CallBacks.BroadcastListCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody cha_id_Request = RequestBody.create(MediaType.parse("multipart/form-data"), cha_id);
                // The cha_id value becomes the post_value part through broadcastListAPI's
                // declaration.
                Call<BroadCastListModel> callgroupInfoModel = sAPIInterface.broadcastListAPI(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody,
                        cha_id_Request);
                callgroupInfoModel.enqueue(new Callback<BroadCastListModel>() {
                    @Override
                    public void onResponse(Call<BroadCastListModel> call, Response<BroadCastListModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BroadCastListModel> call, Throwable t) {
                        handlingError.onError(t);
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Search variant of BroadcastListAPI. cha_id again goes out as post_value, and search_text is
     * added, through SearchBroadcastListingRequest. Body on 200 and null otherwise; failure calls
     * handlingError then null.
     */
    public void SearchBroadcastListAPI(final Activity activity, String method, String user_id, String login_token,
                                       String cha_id, String search_text, final CallBacks.BroadcastListCallback i_callback,
                                       final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody cha_id_Request = RequestBody.create(MediaType.parse("multipart/form-data"), cha_id);
                RequestBody search_text_Request = RequestBody.create(MediaType.parse("multipart/form-data"), search_text);
                // The fourth argument fills the post_value part, so cha_id is sent under that
                // name.
                Call<BroadCastListModel> callgroupInfoModel = sAPIInterface.SearchBroadcastListingRequest(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody,
                        cha_id_Request, search_text_Request);
                callgroupInfoModel.enqueue(new Callback<BroadCastListModel>() {
                    @Override
                    public void onResponse(Call<BroadCastListModel> call, Response<BroadCastListModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BroadCastListModel> call, Throwable t) {
                        handlingError.onError(t);
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Sends a message with text parts method, user_id, login_token, from_id, to_id, chat_id,
     * timeline_id, message_type and message_text. Body on 200 and null otherwise; failure calls
     * handlingError then null; offline shows the popup and reports null.
     */
    public void messageSendAPI(final Activity activity, String method, String user_id, String login_token, String from_id,
                               String to_id, String cha_id, String timeline_id, String message_type, String message_text,
                               File post_pic, final CallBacks.sendmessageCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {

                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody from_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), from_id);
                RequestBody to_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), to_id);
                // This local carries cha_id and becomes the chat_id part; its name does not match
                // what it holds.
                RequestBody post_value_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), cha_id);
                RequestBody timeline_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), timeline_id);
                RequestBody message_type_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), message_type);
                RequestBody message_text_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), message_text);
                // Nine parts in sendmessageAPI's order: method, user_id, login_token, from_id,
                // to_id, chat_id, timeline_id, message_type, message_text.
                Call<SendMessageModel> callmessageListModelc = sAPIInterface.sendmessageAPI(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody,
                        from_id_requstbody, to_id_requstbody, post_value_requstbody, timeline_id_requstbody,
                        message_type_requstbody, message_text_requstbody);
                callmessageListModelc.enqueue(new Callback<SendMessageModel>() {
                    @Override
                    public void onResponse(Call<SendMessageModel> call, Response<SendMessageModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<SendMessageModel> call, Throwable t) {
                        // Error handler first, then null to the callback.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Sends method, user_id and login_token through logOut. 200 gives the body; 300 passes body()
     * without reading the error body, which is null there as for any non-2xx code; other codes
     * give null. There is no error callback.
     */
    public void logOut(final Activity activity, String method, String user_id, String login_token, final CallBacks.blockunblockuserCallback i_callback) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                Call<BlockedUnblockedModel> callLogout = sAPIInterface.logOut(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody);
                callLogout.enqueue(new Callback<BlockedUnblockedModel>() {
                    @Override
                    public void onResponse(Call<BlockedUnblockedModel> call, Response<BlockedUnblockedModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            // Null in practice, because Retrofit only parses 2xx response bodies.
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BlockedUnblockedModel> call, Throwable t) {
                        // Transport failure reports null.
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Uses the same logOut interface method, so the request has exactly the parts method, user_id
     * and login_token. It differs from logOut only in the method string the caller passes.
     * Reporting also matches logOut.
     */
    public void ReadAll(final Activity activity, String method, String user_id, String login_token, final CallBacks.blockunblockuserCallback i_callback) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                // The operation the server performs is chosen only by the method string inside
                // methodname_requstbody.
                Call<BlockedUnblockedModel> callLogout = sAPIInterface.logOut(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody);
                callLogout.enqueue(new Callback<BlockedUnblockedModel>() {
                    @Override
                    public void onResponse(Call<BlockedUnblockedModel> call, Response<BlockedUnblockedModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BlockedUnblockedModel> call, Throwable t) {
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Sends notification_id through deleteNotifications. Body on 200; 300 and other codes report
     * null; failure reports null, with no error callback.
     */
    public void DeleteAll(final Activity activity, String method, String user_id, String login_token, String notification_id,
                          final CallBacks.blockunblockuserCallback i_callback) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                // Despite its name, this local carries notification_id.
                RequestBody login_notification_id = RequestBody.create(MediaType.parse("multipart/form-data"), notification_id);
                Call<BlockedUnblockedModel> callLogout = sAPIInterface.deleteNotifications(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody, login_notification_id);
                callLogout.enqueue(new Callback<BlockedUnblockedModel>() {
                    @Override
                    public void onResponse(Call<BlockedUnblockedModel> call, Response<BlockedUnblockedModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BlockedUnblockedModel> call, Throwable t) {
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Sends post_id through FavUnFav. Body on 200 and null otherwise. On failure null is reported
     * before handlingError is called.
     */
    public void FavUnFavPost(final Activity activity, String method, String user_id, String login_token, String post_id,
                             final CallBacks.blockunblockuserCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody login_post_id = RequestBody.create(MediaType.parse("multipart/form-data"), post_id);
                Call<BlockedUnblockedModel> callLogout = sAPIInterface.FavUnFav(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody, login_post_id);
                callLogout.enqueue(new Callback<BlockedUnblockedModel>() {
                    @Override
                    public void onResponse(Call<BlockedUnblockedModel> call, Response<BlockedUnblockedModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BlockedUnblockedModel> call, Throwable t) {
                        // Null first, then the Throwable to handlingError.
                        i_callback.onSuccess(null);
                        handlingError.onError(t);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Fetches saved posts as a SavedPostListModel using post_value. Body on 200; 300 passes
     * body(), which is null; other codes report null. Failure reports null and then calls
     * handlingError.
     */
    public void SavedPostList(final Activity activity, String method, String user_id, String login_token, String post_value
            , final CallBacks.savepostListCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);

                RequestBody post_value_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);

                Call<SavedPostListModel> callLogout = sAPIInterface.SavePostList(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody, post_value_requstbody);
                callLogout.enqueue(new Callback<SavedPostListModel>() {
                    @Override
                    public void onResponse(Call<SavedPostListModel> call, Response<SavedPostListModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<SavedPostListModel> call, Throwable t) {
                        // The callback gets null before the error handler runs.
                        i_callback.onSuccess(null);
                        handlingError.onError(t);


                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Fetches a ProductPostModel using post_value and searchText, the latter sent as search_text.
     * Body on 200, null for 300 and other codes; failure reports null, then calls handlingError.
     */
    public void ProductList(final Activity activity, String method, String user_id, String login_token, String post_value,
                            String searchText, final CallBacks.ProductListCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody post_value_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                RequestBody searchText_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), searchText);
                Call<ProductPostModel> callLogout = sAPIInterface.ProductList(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody, post_value_requstbody, searchText_requstbody);
                callLogout.enqueue(new Callback<ProductPostModel>() {
                    @Override
                    public void onResponse(Call<ProductPostModel> call, Response<ProductPostModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductPostModel> call, Throwable t) {
                        // Null result precedes the error handler.
                        i_callback.onSuccess(null);
                        handlingError.onError(t);

                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Fetches a HashTagPostListModel with post_value and search_text parts. Body on 200 and null
     * otherwise; failure reports null, then calls handlingError.
     */
    public void HashTagPorfileList(final Activity activity, String method, String user_id, String login_token, String post_value,
                                   String searchText, final CallBacks.HashTagPostCallback i_callback, final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody post_value_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                RequestBody searchText_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), searchText);
                Call<HashTagPostListModel> callLogout = sAPIInterface.HashTagPostList(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody, post_value_requstbody, searchText_requstbody);
                callLogout.enqueue(new Callback<HashTagPostListModel>() {
                    @Override
                    public void onResponse(Call<HashTagPostListModel> call, Response<HashTagPostListModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<HashTagPostListModel> call, Throwable t) {
                        // Callback first with null, then handlingError.
                        i_callback.onSuccess(null);
                        handlingError.onError(t);

                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Fetches a HashTagSearchListModel with post_value and search_text parts. Body on 200 and null
     * otherwise. On failure handlingError runs before the null result.
     */
    public void HashTagSearchList(final Activity activity, String method, String user_id, String login_token, String post_value,
                                  String searchText, final CallBacks.HashTagSearchPostCallback i_callback,
                                  final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody post_value_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                RequestBody searchText_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), searchText);
                Call<HashTagSearchListModel> callLogout = sAPIInterface.HashTagSearchList(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody, post_value_requstbody, searchText_requstbody);
                callLogout.enqueue(new Callback<HashTagSearchListModel>() {
                    @Override
                    public void onResponse(Call<HashTagSearchListModel> call, Response<HashTagSearchListModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<HashTagSearchListModel> call, Throwable t) {
                        // Here the error handler comes first.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Searches users through userSearchList with post_value and search_text. Results come as
     * SearchuserlistModel through SearchuserCallback. Unlike searchuserlist, the call is not kept
     * in a field. Body on 200 and null otherwise; failure calls handlingError then null.
     */
    public void userSearchList(final Activity activity, String method, String user_id, String login_token, String post_value,
                               String searchText, final CallBacks.SearchuserCallback i_callback,
                               final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody post_value_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                RequestBody searchText_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), searchText);
                Call<SearchuserlistModel> callLogout = sAPIInterface.userSearchList(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody, post_value_requstbody, searchText_requstbody);
                callLogout.enqueue(new Callback<SearchuserlistModel>() {
                    @Override
                    public void onResponse(Call<SearchuserlistModel> call, Response<SearchuserlistModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchuserlistModel> call, Throwable t) {
                        // Error handler first, then null.
                        handlingError.onError(t);
                        i_callback.onSuccess(null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }

    /**
     * Fetches sent follow requests as a SentFollowRequestModel using post_value. Body on 200 and
     * null otherwise. Failure reports null, then calls handlingError.
     */
    public void SentRequestList(final Activity activity, String method, String user_id, String login_token, String post_value,
                                final CallBacks.SentRequestCallback i_callback,
                                final CallBacks.HandlingError handlingError) {
        if (CommonUtils.isNetworkConnected(activity)) {
            try {
                RequestBody methodname_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), method);
                RequestBody user_id_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id);
                RequestBody login_token_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), login_token);
                RequestBody post_value_requstbody = RequestBody.create(MediaType.parse("multipart/form-data"), post_value);
                Call<SentFollowRequestModel> calllogout = sAPIInterface.SentRequestList(methodname_requstbody,
                        user_id_requstbody, login_token_requstbody, post_value_requstbody);
                calllogout.enqueue(new Callback<SentFollowRequestModel>() {
                    @Override
                    public void onResponse(Call<SentFollowRequestModel> call, Response<SentFollowRequestModel> response) {
                        if (response.code() == 200) {
                            i_callback.onSuccess(response.body());
                        } else if (response.code() == 300) {
                            i_callback.onSuccess(response.body());
                        } else {
                            i_callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<SentFollowRequestModel> call, Throwable t) {
                        // Null result comes before the error handler.
                        i_callback.onSuccess(null);
                        handlingError.onError(t);

                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CommonUtils.ShowNoInternetConnectionPopUp(activity);
            i_callback.onSuccess(null);
        }
    }


    /**
     * Retrofit service description. Every method is a multipart POST to the same relative path
     * footshot/web_service, and the value of the method part selects the server operation. Methods
     * returning Call are run with enqueue by the wrappers above; those returning Observable rely
     * on the RxJava 2 adapter registered in RestClient.
     */
    public interface ApiInterface {
        /**
         * Group creation: fixed parts method, user_id, login_token, chat_name, followed by every
         * entry of mp as a part named by its key.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<FollowUnfollowModels> CreatGroupPost(
                @Part("method") RequestBody Creatgroup_methodname,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("chat_name") RequestBody chatname,
                @PartMap Map<String, RequestBody> mp
        );

        /**
         * Like CreatGroupPost but without chat_name; all extra data comes from mp.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<FollowUnfollowModels> CreatBroadcast(
                @Part("method") RequestBody Creatgroup_methodname,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @PartMap Map<String, RequestBody> mp
        );

        /**
         * Member addition: chat_id plus the entries of mp as extra parts.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<FollowUnfollowModels> AddMemberPost(
                @Part("method") RequestBody Creatgroup_methodname,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("chat_id") RequestBody chatname,
                @PartMap Map<String, RequestBody> mp
        );

        /**
         * Four fixed parts ending with chat_id, and no part map.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<FollowUnfollowModels> LeavGroup(
                @Part("method") RequestBody Creatgroup_methodname,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("chat_id") RequestBody chatname
        );

        /**
         * The fourth parameter, named chatname, is sent under the member_id part.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<FollowUnfollowModels> RemoveMemberGroup(
                @Part("method") RequestBody Creatgroup_methodname,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("member_id") RequestBody chatname
        );

        /**
         * Sends chat_id then chat_name; both are RequestBody, so callers must keep this order.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<FollowUnfollowModels> ChangeGroupName(
                @Part("method") RequestBody Creatgroup_methodname,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("chat_id") RequestBody chatname,
                @Part("chat_name") RequestBody chatName
        );

        /**
         * Listing request with post_value as the only field beyond the session parts.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<GroupChatListingModel> GroupChatListingRequest(
                @Part("method") RequestBody likes,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("post_value") RequestBody post_value
        );

        /**
         * Same as GroupChatListingRequest plus search_text; SearchGroupListtRequest stores the
         * resulting call so it can be cancelled.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<GroupChatListingModel> SearchGroupChatListingRequest(
                @Part("method") RequestBody likes,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("post_value") RequestBody post_value,
                @Part("search_text") RequestBody search_text
        );

        /**
         * Broadcast search: post_value and search_text after the session parts;
         * BroadcastListAPI-style callers put cha_id in post_value.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<BroadCastListModel> SearchBroadcastListingRequest(
                @Part("method") RequestBody likes,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("post_value") RequestBody post_value,
                @Part("search_text") RequestBody search_text
        );

        /**
         * Three parts only; both logOut and ReadAll in the wrapper use this method, differing only
         * in the method value.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<BlockedUnblockedModel> logOut(
                @Part("method") RequestBody method,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token
        );

        /**
         * Conversation deletion with from_id then to_id.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<ForgotpaswrdModel> DeletChat(
                @Part("method") RequestBody method,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("from_id") RequestBody frmid,
                @Part("to_id") RequestBody toid
        );

        /**
         * Deletes by message_id; parsed as ForgotpaswrdModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<ForgotpaswrdModel> DeletMessage(
                @Part("method") RequestBody method,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("message_id") RequestBody message_id
        );

        /**
         * Takes notification_id and returns ForgotpaswrdModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<ForgotpaswrdModel> NotificationRead(
                @Part("method") RequestBody method,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("notification_id") RequestBody notification_id
        );

        /**
         * Sends post_id; the same BlockedUnblockedModel type serves several wrappers.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<BlockedUnblockedModel> FavUnFav(
                @Part("method") RequestBody method,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("post_id") RequestBody post_id
        );

        /**
         * Saved-post listing with post_value.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<SavedPostListModel> SavePostList(
                @Part("method") RequestBody method,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("post_value") RequestBody post_value
        );

        /**
         * Request listing with post_value; parsed as RequestListModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<RequestListModel> requestlist(
                @Part("method") RequestBody methodname,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("post_value") RequestBody post_value
        );

        /**
         * Only the session parts; parsed as DonationModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<DonationModel> DonationRequest(
                @Part("method") RequestBody redeempoint,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody token
        );

        /**
         * Deletes by comment_id; the result type is AddLikeModels, shared with addlike and
         * EditComment.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<AddLikeModels> DeleteComment(
                @Part("method") RequestBody redeempoint,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody token,
                @Part("comment_id") RequestBody comment_id
        );

        /**
         * Group details by chat_id.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<GroupInfoModel> groupInfoAPI(
                @Part("method") RequestBody method,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("chat_id") RequestBody chat_id
        );

        /**
         * The parameter named chat_id is sent under the post_value part name.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<BroadCastListModel> broadcastListAPI(
                @Part("method") RequestBody method,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("post_value") RequestBody chat_id
        );

        /**
         * Sends total_points as text after the session parts.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<FollowUnfollowModels> RedeemPointRequest(
                @Part("method") RequestBody redeempoint,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody token,
                @Part("total_points") RequestBody total_points
        );

        /**
         * Sends other_user_id after the session parts and parses a FollowRequestactionModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<FollowRequestactionModel> createchatAPI(
                @Part("method") RequestBody methodname,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("other_user_id") RequestBody other_user_id
        );

        /**
         * Two parts only, method and useremail; no session fields.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<ForgotpaswrdModel> forgotpassword(
                @Part("method") RequestBody methodname,
                @Part("useremail") RequestBody useremail
        );

        /**
         * Sends other_user_id; shares its part layout with unblockuser.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<BlockedUnblockedModel> blockuser(
                @Part("method") RequestBody methodname,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("other_user_id") RequestBody other_user_id
        );

        /**
         * Same parts as blockuser; only the method value and the interface method differ.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<BlockedUnblockedModel> unblockuser(
                @Part("method") RequestBody methodname,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("other_user_id") RequestBody other_user_id
        );

        /**
         * Blocked-user listing with post_value, parsed as UserspostlistModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<UserspostlistModel> blockedUserlist(
                @Part("method") RequestBody methodname,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("post_value") RequestBody post_value
        );

        /**
         * Session parts only; parsed as PrivateacountModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<PrivateacountModel> privateaccount(
                @Part("method") RequestBody methodname,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token
        );

        /**
         * Part order is method, old_password, new_password, user_id, login_token, unlike most
         * methods, where user_id comes second.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<ChangePassword> changepassword(
                @Part("method") RequestBody methodname,
                @Part("old_password") RequestBody oldpassword,
                @Part("new_password") RequestBody newpassword,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token

        );

        /**
         * Post creation: text parts, one file part whose name comes from the MultipartBody.Part
         * itself, then two part maps whose entries are appended in order after is_private.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<CreatPostModel> creatpost(
                @Part("method") RequestBody methodname,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("post_caption") RequestBody caption,
                @Part("pic_height") RequestBody pic_height,
                @Part("pic_width") RequestBody pic_width,
                @Part MultipartBody.Part post_pic,
                @Part("location_address") RequestBody address,
                @Part("country") RequestBody country,
                @Part("state") RequestBody state,
                @Part("city") RequestBody city,
                @Part("postal_code") RequestBody postal_code,
                @Part("fulladdress") RequestBody fulladdress,
                @Part("location_latitude") RequestBody latitide,
                @Part("location_longitude") RequestBody longitude,
                @Part("is_private") RequestBody longis_private,
                @PartMap Map<String, RequestBody> map,
                @PartMap Map<String, RequestBody> mps
        );

        /**
         * Post update: post_id second, location and privacy parts, then two part maps; there is no
         * file part.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<CreatPostModel> updatePost(
                @Part("method") RequestBody methodname,
                @Part("post_id") RequestBody post_id,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("post_caption") RequestBody caption,
                @Part("location_address") RequestBody address,
                @Part("country") RequestBody country,
                @Part("state") RequestBody state,
                @Part("city") RequestBody city,
                @Part("postal_code") RequestBody postal_code,
                @Part("fulladdress") RequestBody fulladdress,
                @Part("location_latitude") RequestBody latitide,
                @Part("location_longitude") RequestBody longitude,
                @Part("is_private") RequestBody isPrivate,
                @PartMap Map<String, RequestBody> mp,
                @PartMap Map<String, RequestBody> mps

        );

        /**
         * Sign-up: the file part carries its own name user_pic and sits between device_token and
         * lat.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<SignUpModel> signUp(@Part("method") RequestBody methodname,
                                 @Part("fullname") RequestBody fullname,
                                 @Part("useremail") RequestBody email,
                                 @Part("password") RequestBody password,
                                 @Part("device_type") RequestBody deviceType,
                                 @Part("username") RequestBody userName,
                                 @Part("device_token") RequestBody device_token,
                                 @Part MultipartBody.Part post_pic, @Part("lat") RequestBody lat, @Part("lng") RequestBody lng
        );

        /**
         * Order is method, user_id, username.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<SignUpModel> verifyusername(@Part("method") RequestBody methodname,
                                         @Part("user_id") RequestBody user_id,
                                         @Part("username") RequestBody username
        );

        /**
         * The parameter named fullname is sent as useremail.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<SignInModel> signIn(@Part("method") RequestBody methodname,
                                 @Part("useremail") RequestBody fullname,
                                 @Part("password") RequestBody password,
                                 @Part("device_type") RequestBody deviceType,
                                 @Part("device_token") RequestBody device_token

        );

        /**
         * The fifth parameter, search_name, is sent as search_text; searchuserlist in the wrapper
         * fills it with its cntry argument.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<SearchuserlistModel> searchuserlist(@Part("method") RequestBody methodname,
                                                 @Part("user_id") RequestBody user_id,
                                                 @Part("login_token") RequestBody login_token,
                                                 @Part("post_value") RequestBody post_value,
                                                 @Part("search_text") RequestBody search_name);

        /**
         * Four parts, with search_text last and no post_value.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<SearchFollowingList> searchfollowinglist(@Part("method") RequestBody methodname,
                                                      @Part("user_id") RequestBody user_id,
                                                      @Part("login_token") RequestBody login_token,
                                                      @Part("search_text") RequestBody search_name);

        /**
         * Post listing with post_value then other_user_id.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<UserspostlistModel> userspostlist(@Part("method") RequestBody methodname,
                                               @Part("user_id") RequestBody user_id,
                                               @Part("login_token") RequestBody login_token,
                                               @Part("post_value") RequestBody post_value,
                                               @Part("other_user_id") RequestBody other_user_id);

        /**
         * Same part layout as userspostlist, parsed as UsertagpostlistModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<UsertagpostlistModel> usertagpostlist(@Part("method") RequestBody methodname,
                                                   @Part("user_id") RequestBody user_id,
                                                   @Part("login_token") RequestBody login_token,
                                                   @Part("post_value") RequestBody post_value,
                                                   @Part("other_user_id") RequestBody other_user_id);

        /**
         * post_id precedes post_value, and comment_type is last.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<CommintListModel> commentlist(@Part("method") RequestBody methodname,
                                           @Part("user_id") RequestBody user_id,
                                           @Part("login_token") RequestBody login_token,
                                           @Part("post_id") RequestBody post_id,
                                           @Part("post_value") RequestBody post_value,
                                           @Part("comment_type") RequestBody comment_type);

        /**
         * Sends comment_text and comment_type for post_id.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<AddCommentModel> addcomment(@Part("method") RequestBody methodname,
                                         @Part("user_id") RequestBody user_id,
                                         @Part("login_token") RequestBody login_token,
                                         @Part("post_id") RequestBody post_id,
                                         @Part("comment_text") RequestBody comment_text,
                                         @Part("comment_type") RequestBody comment_type);

        /**
         * Follower listing with post_value then other_user_id.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<FollowersApiModel> followerslist(@Part("method") RequestBody methodname,
                                              @Part("user_id") RequestBody user_id,
                                              @Part("login_token") RequestBody login_token,
                                              @Part("post_value") RequestBody post_value,
                                              @Part("other_user_id") RequestBody other_user_id);

        /**
         * Same layout as followerslist, parsed as FollowingApiModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<FollowingApiModel> followinglist(@Part("method") RequestBody methodname,
                                              @Part("user_id") RequestBody user_id,
                                              @Part("login_token") RequestBody login_token,
                                              @Part("post_value") RequestBody post_value,
                                              @Part("other_user_id") RequestBody other_user_id);

        /**
         * other_user_id comes before login_token here, unlike the usual session-first order.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<FollowUnfollowModels> followunfollow(@Part("method") RequestBody methodname,
                                                  @Part("user_id") RequestBody user_id,
                                                  @Part("other_user_id") RequestBody other_user_id,
                                                  @Part("login_token") RequestBody login_token);

        /**
         * Post search with post_value and search_text, parsed as SearchuserlistModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<SearchuserlistModel> Searchpostlist(@Part("method") RequestBody methodname,
                                                 @Part("user_id") RequestBody user_id,
                                                 @Part("login_token") RequestBody login_token,
                                                 @Part("post_value") RequestBody post_value,
                                                 @Part("search_text") RequestBody search_text);

        /**
         * Same parts and result type as Searchpostlist; only the interface method differs.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<SearchuserlistModel> userSearchList(@Part("method") RequestBody methodname,
                                                 @Part("user_id") RequestBody user_id,
                                                 @Part("login_token") RequestBody login_token,
                                                 @Part("post_value") RequestBody post_value,
                                                 @Part("search_text") RequestBody search_text);

        /**
         * Sends post_id and parses a ReportuserModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<ReportuserModel> reportpost(@Part("method") RequestBody methodname,
                                         @Part("user_id") RequestBody user_id,
                                         @Part("login_token") RequestBody login_token,
                                         @Part("post_id") RequestBody post_id);

        /**
         * The parameter named post_id is sent as other_user_id.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<ReportuserModel> reportusers(@Part("method") RequestBody methodname,
                                          @Part("user_id") RequestBody user_id,
                                          @Part("login_token") RequestBody login_token,
                                          @Part("other_user_id") RequestBody post_id);

        /**
         * login_token precedes follow_id and follow_status.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<FollowRequestactionModel> followRequestAction(@Part("method") RequestBody methodname,
                                                           @Part("user_id") RequestBody user_id,
                                                           @Part("login_token") RequestBody login_token,
                                                           @Part("follow_id") RequestBody follow_id,
                                                           @Part("follow_status") RequestBody follow_status);

        /**
         * Sends like_type for post_id.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<AddLikeModels> addlike(@Part("method") RequestBody methodname,
                                    @Part("user_id") RequestBody user_id,
                                    @Part("login_token") RequestBody login_token,
                                    @Part("post_id") RequestBody post_id,
                                    @Part("like_type") RequestBody like_type);

        /**
         * Sends comment_id then comment_text; parsed as AddLikeModels.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<AddLikeModels> EditComment(@Part("method") RequestBody methodname,
                                        @Part("user_id") RequestBody userId,
                                        @Part("login_token") RequestBody login_token,
                                        @Part("comment_id") RequestBody comment_id,
                                        @Part("comment_text") RequestBody comment_text);

        /**
         * Same parts as addlike, parsed as RemoveLikeModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<RemoveLikeModel> removelike(@Part("method") RequestBody methodname,
                                         @Part("user_id") RequestBody user_id,
                                         @Part("login_token") RequestBody login_token,
                                         @Part("post_id") RequestBody post_id,
                                         @Part("like_type") RequestBody like_type);

        /**
         * post_id, then post_value, then like_type.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<LikelistModels> likelistApi(@Part("method") RequestBody method,
                                         @Part("user_id") RequestBody userId,
                                         @Part("login_token") RequestBody login_token,
                                         @Part("post_id") RequestBody post_id,
                                         @Part("post_value") RequestBody post_value,
                                         @Part("like_type") RequestBody like_type);

        /**
         * The trailing file part may be null, and Retrofit then omits it from the request.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<UpdateprofileModels> updateprofile(@Part("method") RequestBody methodname,
                                                @Part("user_id") RequestBody user_id,
                                                @Part("fullname") RequestBody fullname,
                                                @Part("username") RequestBody username,
                                                @Part("login_token") RequestBody login_token,
                                                @Part MultipartBody.Part post_pic

        );

        /**
         * Profile lookup by other_user_id.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<UserprofilrModel> userprofileapi(@Part("method") RequestBody methodname,
                                              @Part("user_id") RequestBody user_id,
                                              @Part("login_token") RequestBody login_token,
                                              @Part("other_user_id") RequestBody otheruserid
        );

        /**
         * Sends its fourth parameter under the other_username part.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<UserprofilrModel> fetchProfileFromUserName(@Part("method") RequestBody methodname,
                                                        @Part("user_id") RequestBody user_id,
                                                        @Part("login_token") RequestBody login_token,
                                                        @Part("other_username") RequestBody otherusername
        );

        /**
         * post_id precedes comment_id.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<PostDetailsModel> postdetailsAPI(@Part("method") RequestBody methodname,
                                              @Part("user_id") RequestBody userId,
                                              @Part("login_token") RequestBody loginToken,
                                              @Part("post_id") RequestBody post_id,
                                              @Part("comment_id") RequestBody comment_id

        );

        /**
         * Chat listing with post_value.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<ChatListModel> chatlistAPI(@Part("method") RequestBody methodname,
                                        @Part("user_id") RequestBody user_id,
                                        @Part("login_token") RequestBody loginToken,
                                        @Part("post_value") RequestBody postValue
        );

        /**
         * Chat search: post_value then search_text.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<ChatListModel> searchchatlistAPI(@Part("method") RequestBody methodname,
                                              @Part("user_id") RequestBody user_id,
                                              @Part("login_token") RequestBody loginToken,
                                              @Part("post_value") RequestBody postValue,
                                              @Part("search_text") RequestBody search_text
        );

        /**
         * Message listing: post_value, other_user_id, chat_id.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<MessageListModel> messagelistAPI(@Part("method") RequestBody methodname,
                                              @Part("user_id") RequestBody user_id,
                                              @Part("login_token") RequestBody loginToken,
                                              @Part("post_value") RequestBody postValue,
                                              @Part("other_user_id") RequestBody other_user_id,
                                              @Part("chat_id") RequestBody chat_id
        );


        /**
         * The parameter named post_value is sent as to_id; the part names, not the parameter
         * names, define what the server receives.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<SendMessageModel> sendmessageAPI(@Part("method") RequestBody methodname,
                                              @Part("user_id") RequestBody user_id,
                                              @Part("login_token") RequestBody loginToken,
                                              @Part("from_id") RequestBody from_id,
                                              @Part("to_id") RequestBody post_value,
                                              @Part("chat_id") RequestBody chat_id,
                                              @Part("timeline_id") RequestBody timeline_id,
                                              @Part("message_type") RequestBody message_type,
                                              @Part("message_text") RequestBody message_text
        );

        //Rx JAVA 2.0 Implementation
        @Multipart
        @POST("footshot/web_service")
        Observable<ProductListModel> SearchProductList(@Part("method") RequestBody method_name,
                                                       @Part("user_id") RequestBody user_id,
                                                       @Part("login_token") RequestBody login_token,
                                                       @Part("post_value") RequestBody post_value,
                                                       @Part("search_text") RequestBody searchText
        );

        /**
         * Returns an Observable, so nothing is sent until something subscribes, and each
         * subscription performs its own request. Because RestClient registers the adapter with
         * create(), the request runs synchronously on whichever thread subscribes; subscribers
         * need subscribeOn to keep it off the main thread.
         */
        @Multipart
        @POST("footshot/web_service")
        Observable<ReplyList> sendReplyMessage(@Part("method") RequestBody methodname,
                                               @Part("user_id") RequestBody user_id,
                                               @Part("login_token") RequestBody loginToken,
                                               @Part("post_id") RequestBody post_id,
                                               @Part("post_value") RequestBody post_value,
                                               @Part("comment_type") RequestBody comment_type,
                                               @Part("reply_id") RequestBody replyId
        );

        // hide Ad API
        @Multipart
        @POST("footshot/web_service")
        Observable<ReplyList> hideAd(@Part("method") RequestBody methodname,
                                     @Part("user_id") RequestBody user_id,
                                     @Part("login_token") RequestBody loginToken,
                                     @Part("post_id") RequestBody post_id
        );

        // Report Ad API
        @Multipart
        @POST("footshot/web_service")
        Observable<ReplyList> ReportAd(@Part("method") RequestBody methodname,
                                       @Part("user_id") RequestBody user_id,
                                       @Part("login_token") RequestBody loginToken,
                                       @Part("post_id") RequestBody post_id
        );

        /**
         * Sends a file part with its own name and headers after chat_id; as an Observable it runs
         * on subscription.
         */
        @Multipart
        @POST("footshot/web_service")
        Observable<SendPhotoMessage> sendPhotoMsgAPI(@Part("method") RequestBody method_name,
                                                     @Part("user_id") RequestBody user_id,
                                                     @Part("login_token") RequestBody token,
                                                     @Part("chat_id") RequestBody chat_id,
                                                     @Part MultipartBody.Part post_pic

        );

        /**
         * Post listing with views_ads before post_value; subscribing performs the request.
         */
        @Multipart
        @POST("footshot/web_service")
        Observable<PostListModel> postList(@Part("method") RequestBody MethodName,
                                           @Part("user_id") RequestBody user_id,
                                           @Part("login_token") RequestBody loginToken,
                                           @Part("views_ads") RequestBody views_ads,
                                           @Part("post_value") RequestBody postValue

        );

        /**
         * Session parts only; the request runs on subscription and emits one SuggestionPeople.
         */
        @Multipart
        @POST("footshot/web_service")
        Observable<SuggestionPeople> suggestion(@Part("method") RequestBody methodname,
                                                @Part("user_id") RequestBody user_id,
                                                @Part("login_token") RequestBody loginToken
        );

        /**
         * Sends post_id and parses a ProductListModel; it needs a subscriber to run.
         */
        @Multipart
        @POST("footshot/web_service")
        Observable<ProductListModel> updatePostCount(@Part("method") RequestBody methodname,
                                                     @Part("user_id") RequestBody user_id,
                                                     @Part("login_token") RequestBody loginToken,
                                                     @Part("post_id") RequestBody post_id
        );

        /**
         * lng is declared before lat, and both come before the session parts.
         */
        @Multipart
        @POST("footshot/web_service")
        Observable<UpdateLocationResults> updateLocation(@Part("method") RequestBody methodname,
                                                         @Part("lng") RequestBody lng,
                                                         @Part("lat") RequestBody lat,
                                                         @Part("user_id") RequestBody user_id,
                                                         @Part("login_token") RequestBody loginToken

        );

        /**
         * Sends a file part after the session fields and parses the response as SignInModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Observable<SignInModel> callChangeCoverPic(@Part("method") RequestBody methodname,
                                                   @Part("user_id") RequestBody user_id,
                                                   @Part("login_token") RequestBody loginToken,
                                                   @Part MultipartBody.Part post_pic
        );

        /**
         * Product listing with post_value and search_text, run as a Call by ProductList.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<ProductPostModel> ProductList(@Part("method") RequestBody method_name,
                                           @Part("user_id") RequestBody user_id,
                                           @Part("login_token") RequestBody login_token,
                                           @Part("post_value") RequestBody post_value,
                                           @Part("search_text") RequestBody searchText
        );

        /**
         * Same part layout as ProductList, parsed as HashTagPostListModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<HashTagPostListModel> HashTagPostList(@Part("method") RequestBody method_name,
                                                   @Part("user_id") RequestBody user_id,
                                                   @Part("login_token") RequestBody login_token,
                                                   @Part("post_value") RequestBody post_value,
                                                   @Part("search_text") RequestBody searchText
        );

        /**
         * Same part layout, parsed as HashTagSearchListModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<HashTagSearchListModel> HashTagSearchList(@Part("method") RequestBody method_name,
                                                       @Part("user_id") RequestBody user_id,
                                                       @Part("login_token") RequestBody login_token,
                                                       @Part("post_value") RequestBody post_value,
                                                       @Part("search_text") RequestBody searchText
        );


        /**
         * Sent-request listing with post_value.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<SentFollowRequestModel> SentRequestList(@Part("method") RequestBody method_name,
                                                     @Part("user_id") RequestBody user_id,
                                                     @Part("login_token") RequestBody login_token,
                                                     @Part("post_value") RequestBody post_value
        );

        /**
         * Notification listing with post_value, returned as a Call of NotificationModel.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<NotificationModel> NotificatioList(@Part("method") RequestBody MethodName,
                                                @Part("user_id") RequestBody user_id,
                                                @Part("login_token") RequestBody loginToken,
                                                @Part("post_value") RequestBody postValue

        );

        /**
         * The parameter named comment_id is sent as notification_id.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<BlockedUnblockedModel> deleteNotifications(
                @Part("method") RequestBody method,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("notification_id") RequestBody comment_id
        );

        /**
         * Call-returning post deletion; its parameter named comment_id is sent as post_id.
         */
        @Multipart
        @POST("footshot/web_service")
        Call<BlockedUnblockedModel> deletePostCall(
                @Part("method") RequestBody method,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("post_id") RequestBody comment_id
        );

        /**
         * Observable counterpart of deletePostCall with identical parts; it sends only when
         * subscribed.
         */
        @Multipart
        @POST("footshot/web_service")
        Observable<DeleteModel> deletePost(
                @Part("method") RequestBody method,
                @Part("user_id") RequestBody user_id,
                @Part("login_token") RequestBody login_token,
                @Part("post_id") RequestBody comment_id
        );


    }

    /**
     * Builds the Retrofit proxy once and caches it in a static field; API's constructor is its
     * caller in this code.
     */
    public static class RestClient {
        /**
         * Cached proxy, null until the first getClient call.
         */
        private static ApiInterface apiInterface;

        /**
         * Returns the cached proxy, building the HTTP client, JSON converter and Retrofit instance
         * on the first call.
         */
        public static ApiInterface getClient() {
            // Later calls skip the whole construction and return the same proxy.
            if (apiInterface == null) {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                // request bodies carry passwords and login tokens, so only request/response lines are logged
                interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                // Connect and write time out after 20 seconds and reads after 30 seconds. A
                // request that exceeds one of these fails into the wrapper's onFailure.
                OkHttpClient client = new OkHttpClient().newBuilder()
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(interceptor)
                        .build();

                // Lenient Gson accepts JSON that strict parsing rejects, such as unquoted names or
                // single-quoted strings.
                Gson gson = new GsonBuilder()
                        .setLenient()
                        .create();
                // baseUrl must end with a slash, which API_URL guarantees. The RxJava 2 adapter
                // factory lets the Observable-returning methods be created; without it Retrofit
                // cannot build call adapters for them, and invoking one throws.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(API_URL)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(client)
                        .build();
                // Retrofit builds the proxy from ApiInterface's annotations; a malformed service
                // method is reported when that method is first invoked.
                apiInterface = retrofit.create(ApiInterface.class);

            }
            // Returns the same proxy to every caller.
            return apiInterface;
        }
    }
}
