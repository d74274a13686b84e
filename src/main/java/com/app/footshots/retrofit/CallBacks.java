/*
 * Holds the listener types that hand parsed response models back to callers, mostly one interface
 * per model type. Most base interfaces declare a single abstract onSuccess taking one model, so a
 * lambda can stand in for them, while failures travel separately through HandlingError. Several
 * sub-interfaces adapt a base type: they declare a method under another name and give onSuccess a
 * default that forwards to it. A caller can then implement only that method and still be passed
 * anywhere the base type is expected. A few sub-interfaces extend a base type and add nothing,
 * acting as other names for the same contract.
 */
package com.app.footshots.retrofit;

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
import com.app.footshots.apiModels.ProductModel.ProductPostModel;
import com.app.footshots.apiModels.RemoveLikeModel;
import com.app.footshots.apiModels.ReportuserModel;
import com.app.footshots.apiModels.RequestListModel;
import com.app.footshots.apiModels.SavedPostListModel;
import com.app.footshots.apiModels.SearchuserlistModel;
import com.app.footshots.apiModels.SendMessageModel;
import com.app.footshots.apiModels.SentFollowRequestModel;
import com.app.footshots.apiModels.SignInModel;
import com.app.footshots.apiModels.SignUpModel;
import com.app.footshots.apiModels.UpdateprofileModels;
import com.app.footshots.apiModels.UserprofilrModel;
import com.app.footshots.apiModels.UserspostlistModel;
import com.app.footshots.apiModels.UsertagpostlistModel;
import com.app.footshots.model.SearchFollowingList;

/**
 * Only a namespace; it has no state or methods of its own.
 */
public class CallBacks {


    public interface SigninCallback {
        void onSuccess(SignInModel responseStatus);
    }

    public interface SignUpCallback {
        void onSuccess(SignUpModel responseStatus);
    }

    public interface ForgotpaswrdCallback {
        void onSuccess(ForgotpaswrdModel responseStatus);
    }


    /**
     * The error path shared by all the success callbacks here, taking whatever Throwable the
     * request produced.
     */
    public interface HandlingError {
        void onError(Throwable error);
    }


    public interface changepasswordCallback {
        void onSuccess(ChangePassword responseStatus);
    }

    public interface createpostCallback {
        void onSuccess(CreatPostModel responseStatus);
    }


    public interface privateaccountCallback {
        void onSuccess(PrivateacountModel responseStatus);
    }

    public interface postlistCallback {
        void onSuccess(PostListModel responseStatus);
    }

    public interface userstagpostlistCallback {
        void onSuccess(UsertagpostlistModel responseStatus);
    }

    public interface commentlistCallback {
        void onSuccess(CommintListModel responseStatus);
    }

    /**
     * Implementers supply only processFinish; the default onSuccess forwards to it, so a lambda
     * for this type is a lambda for processFinish.
     */
    public interface SendCommentListAsyncResponse extends commentlistCallback {
        void processFinish(CommintListModel responseStatus);
        /**
         * The forward is one-way: overriding onSuccess as well bypasses processFinish entirely.
         */
        default void onSuccess(CommintListModel responseStatus) { processFinish(responseStatus); }
    }

    public interface addcommentCallback {
        void onSuccess(AddCommentModel responseStatus);
    }

    /**
     * Same forwarding pattern as SendCommentListAsyncResponse, for the add-comment result.
     */
    public interface AddCommentAsyncResponce extends addcommentCallback {
        void processFinish(AddCommentModel responseStatus);
        default void onSuccess(AddCommentModel responseStatus) { processFinish(responseStatus); }
    }

    public interface SearchuserCallback {
        void onSuccess(SearchuserlistModel responseStatus);
    }

    /**
     * Adds no members, so a lambda for it implements the inherited onSuccess directly.
     */
    public interface SearchUserlistCallback extends SearchuserCallback {
    }

    /**
     * Lets search-user results reach a processFinish implementation through any parameter typed as
     * SearchuserCallback.
     */
    public interface UserListResponse extends SearchuserCallback {
        void processFinish(SearchuserlistModel responseStatus);
        default void onSuccess(SearchuserlistModel responseStatus) { processFinish(responseStatus); }
    }

    /**
     * Delivers a SearchFollowingList from the model package, not one of the apiModels types.
     */
    public interface SearchFollowingListCallback {
        void onSuccess(SearchFollowingList responseStatus);
    }

    public interface UserspostlistCallback {
        void onSuccess(UserspostlistModel responseStatus);
    }

    public interface UserprofileCallback {
        void onSuccess(UserprofilrModel responseStatus);
    }

    public interface FollowerslistCallback {
        void onSuccess(FollowersApiModel responseStatus);
    }


    public interface FollwoinglistCallback {
        void onSuccess(FollowingApiModel responseStatus);
    }

    public interface ReportuserCallback {
        void onSuccess(ReportuserModel responseStatus);
    }

    public interface blockunblockuserCallback {
        void onSuccess(BlockedUnblockedModel responseStatus);
    }

    /**
     * Delivers the same UserspostlistModel type as UserspostlistCallback, though the two
     * interfaces are not interchangeable as parameter types.
     */
    public interface blocklistuserCallback {
        void onSuccess(UserspostlistModel responseStatus);
    }

    public interface savepostListCallback {
        void onSuccess(SavedPostListModel responseStatus);
    }

    public interface requestListCallback {
        void onSuccess(RequestListModel responseStatus);
    }

    public interface followunfollowCallback {
        void onSuccess(FollowUnfollowModels responseStatus);
    }

    /**
     * Forwards onSuccess to onResponse, so it can be passed wherever a followunfollowCallback is
     * taken.
     */
    public interface GetFollowUnfollowCallBacks extends followunfollowCallback {
        void onResponse(FollowUnfollowModels responseStatus);
        default void onSuccess(FollowUnfollowModels responseStatus) { onResponse(responseStatus); }
    }

    /**
     * Callers cast a lambda to RequestListener<FollowUnfollowModels> where a followunfollowCallback
     * is taken; the lambda implements followunfollowCallback.onSuccess.
     */
    public interface RequestListener<T> extends followunfollowCallback {
    }

    /**
     * Delivers the result of acting on a follow request, separate from the plain follow and
     * unfollow callback.
     */
    public interface followRequestActionCallback {
        void onSuccess(FollowRequestactionModel responseStatus);
    }

    public interface addlikepostCallback {
        void onSuccess(AddLikeModels responseStatus);
    }

    /**
     * Forwards the add-like result to processFinish through the default onSuccess.
     */
    public interface AddLikeAsyncResponce extends addlikepostCallback {
        void processFinish(AddLikeModels responseStatus);
        default void onSuccess(AddLikeModels responseStatus) { processFinish(responseStatus); }
    }

    public interface removelikepostCallback {
        void onSuccess(RemoveLikeModel responseStatus);
    }

    /**
     * Forwards the remove-like result to processFinish through the default onSuccess.
     */
    public interface RemoveLikeAsyncResponce extends removelikepostCallback {
        void processFinish(RemoveLikeModel responseStatus);
        default void onSuccess(RemoveLikeModel responseStatus) { processFinish(responseStatus); }
    }

    public interface LikelistModelsCallback {
        void onSuccess(LikelistModels responseStatus);
    }

    public interface updateprofileModelsCallback {
        void onSuccess(UpdateprofileModels responseStatus);
    }

    public interface postdetailCallback {
        void onSuccess(PostDetailsModel responseStatus);
    }

    public interface chatListModelCallback {
        void onSuccess(ChatListModel responseStatus);
    }

    public interface messagelistCallback {
        void onSuccess(MessageListModel responseStatus);
    }

    /**
     * Forwards the message list to getSendMessageListResponce, so its implementers never write
     * onSuccess.
     */
    public interface MessageList extends messagelistCallback {
        void getSendMessageListResponce(MessageListModel responseStatus);
        default void onSuccess(MessageListModel responseStatus) { getSendMessageListResponce(responseStatus); }
    }

    public interface NotificationlistCallback {
        void onSuccess(NotificationModel responseStatus);
    }


    public interface sendmessageCallback {
        void onSuccess(SendMessageModel responseStatus);
    }

    /**
     * An empty alias of sendmessageCallback; a lambda for it implements onSuccess.
     */
    public interface MessageSendCallback extends sendmessageCallback {
    }

    /**
     * Forwards the send-message result to getSendMessageResponce through the default onSuccess.
     */
    public interface SendMessageCallBack extends sendmessageCallback {
        void getSendMessageResponce(SendMessageModel responseStatus);
        default void onSuccess(SendMessageModel responseStatus) { getSendMessageResponce(responseStatus); }
    }

    public interface SentRequestCallback {
        void onSuccess(SentFollowRequestModel responseStatus);
    }

    public interface DonationCallback {
        void onSuccess(DonationModel responseStatus);
    }

    /**
     * Receives FollowUnfollowModels, the same model type followunfollowCallback uses, but is a
     * separate interface with no link to it.
     */
    public interface RedeemPointCallback {
        void onSuccess(FollowUnfollowModels responseStatus);
    }


    public interface HashTagPostCallback {
        void onSuccess(HashTagPostListModel responseStatus);
    }

    public interface HashTagSearchPostCallback {
        void onSuccess(HashTagSearchListModel responseStatus);
    }

    /**
     * Forwards hashtag search results to processFinish through the default onSuccess.
     */
    public interface HashTagListResponse extends HashTagSearchPostCallback {
        void processFinish(HashTagSearchListModel responseStatus);
        default void onSuccess(HashTagSearchListModel responseStatus) { processFinish(responseStatus); }
    }

    public interface ProductListCallback {
        void onSuccess(ProductPostModel responseStatus);
    }

    public interface BroadcastListCallback {
        void onSuccess(BroadCastListModel responseStatus);
    }

    /**
     * Differs from BroadcastListCallback only in capitalisation and adds no members.
     */
    public interface BroadCastListCallback extends BroadcastListCallback {
    }

    public interface GroupChaListCallback {
        void onSuccess(GroupChatListingModel responseStatus);
    }

    public interface GroupInfoCallback {
        void onSuccess(GroupInfoModel responseStatus);
    }

}
