/*
 * Holds a profile screen's user, tips and expertise, filled by requests submitted through the
 * shared ApiClient. One combined request can set user, tips and expertise from a three-part
 * response, while single-user requests replace only the user. Each setter fires a property key so
 * bound views refresh. The callbacks are kept as fields so their request ids can be checked to
 * keep requests from overlapping. Methods that read user.getId() need a user to be set first, and
 * the state is parcelled in a fixed order.
 */
package com.teltania.foursquared.viewmodel;

import android.content.Context;

import com.ixtaren.api.UsersApi;
import android.os.Parcel;

import com.ixtaren.network.ApiClient;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.api.UserRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.Expertise;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.multi.ThreeResponses;
import com.ixtaren.location.LocationHistory;
import com.teltania.foursquared.util.TipActions;

public class ProfileViewModel extends BaseViewModel {

    private User user;
    private Group<Tip> tips;
    private Group<Tip> likedTips;
    private Group<Expertise> expertise;

    /**
     * Each part is applied only when present, so a missing part leaves the earlier value in place;
     * a null response changes nothing.
     */
    private ApiCallback<ThreeResponses<UserResponse,TipsResponse,Expertise.ExpertiseSection>> combinedCallback = new ApiCallback<ThreeResponses<UserResponse,TipsResponse,Expertise.ExpertiseSection>>() {
        @Override
        public void onSuccess(ThreeResponses<UserResponse,TipsResponse,Expertise.ExpertiseSection> responses) {
            if(responses == null){
                return;
            }

            // user
            User user = responses.getResponse1().getResult() == null ? null : responses.getResponse1().getResult().getUser();
            if(user != null){
                setUser(user);
            }

            // tips
            Group<Tip> tips = responses.getResponse2().getResult() == null ? null : responses.getResponse2().getResult().getTips();
            if(tips != null){
                setTips(tips);
            }

            // expertise
            Group<Expertise> expertise = responses.getResponse3().getResult() == null ? null : responses.getResponse3().getResult().getExpertise();
            if(expertise != null){
                setExpertise(expertise);
            }

        }

        // Resolves the context from the view model at call time rather than capturing it.
        @Override
        public Context getContext() {
            return ProfileViewModel.this.getContext();
        }
    };

    /**
     * Failure and finish handlers are empty, so errors are ignored; a null result or null user
     * keeps the current user. refreshUser and removeRelationship both send their requests through
     * this callback.
     */
    private ApiCallback<UserResponse> userCallback = new ApiCallback<UserResponse>() {
        @Override
        public void onRequestFailed(String errorMessage) {

        }

        @Override
        public void onSuccess(UserResponse result) {
            User user = result == null ? null : result.getUser();
            if(user != null){
                setUser(user);
            }
        }

        @Override
        public Context getContext() {
            return ProfileViewModel.this.getContext();
        }

        @Override
        public void onRequestFinished(String errorMessage) {

        }
    };

    /**
     * Unlike userCallback, replaces the user with whatever the response holds, null included.
     */
    private ApiCallback<UserResponse> userRefreshCallback = new ApiCallback<UserResponse>() {
        @Override
        public Context getContext() {
            return ProfileViewModel.this.getContext();
        }

        @Override
        public void onSuccess(UserResponse result) {
            setUser(result.getUser());
        }
    };


    public ProfileViewModel() {
        super();
    }

    /**
     * Reads in the same order writeToParcel writes; all three groups are resolved with Group's
     * class loader.
     */
    public ProfileViewModel(Parcel in) {
        super(in);
        user = in.readParcelable(User.class.getClassLoader());
        tips = in.readParcelable(Group.class.getClassLoader());
        likedTips = in.readParcelable(Group.class.getClassLoader());
        expertise = in.readParcelable(Group.class.getClassLoader());
    }

    /**
     * After the base reset, re-announces each bound property so views redraw.
     */
    @Override
    public void reset() {
        super.reset();
        notifyPropertyChanged("USER");
        notifyPropertyChanged("TIPS");
        notifyPropertyChanged("LIKED_TIPS");
        notifyPropertyChanged("EXPERTISE");
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        notifyPropertyChanged("USER");
    }

    /**
     * A null user counts as invalid without calling UserUtils.
     */
    public boolean isUserValid(){
        return user != null && UserUtils.isValid(user);
    }

    /** Returns true if a refresh request was sent. */
    public boolean refreshUser(){
        if(!ApiClient.getInstance().isRequestRunning(combinedCallback.getRequestId())){
            if(user != null){
                ApiClient.getInstance().submit(new UserRequests.FetchUserRequest(user.getId(), false), userCallback);
                return true;
            }
        }
        return false;
    }

    /**
     * Ends the friendship with the shown user; the answer replaces the user. Returns true if the
     * request was sent.
     */
    public boolean removeRelationship() {
        // Also refuses while an earlier request on userCallback is running, so an unfriend request
        // does not overlap another one on that callback.
        if (user != null && !ApiClient.getInstance().isRunning(userCallback.getRequestId())) {
            ApiClient.getInstance().submit(new UsersApi.FriendRelationshipRequest(
                    UsersApi.FriendRelationshipRequest.RelationshipType.TYPE_UNFRIEND, user.getId()), userCallback);
            return true;
        }
        return false;
    }

    public Group<Tip> getTips() {
        return tips;
    }

    public void setTips(Group<Tip> tips) {
        this.tips = tips;
        notifyPropertyChanged("TIPS");
    }

    public void addTip(Tip tip){
        // TipActions edits the tips group in place and reports whether it changed; views are
        // notified only then.
        if(TipActions.addTip(tip, tips)){
            notifyPropertyChanged("TIPS");
        }
    }

    public void removeTip(Tip tip){
        if(TipActions.removeTip(tip, tips)){
            notifyPropertyChanged("TIPS");
        }
    }

    public Group<Expertise> getExpertise() {
        return expertise;
    }

    public void setExpertise(Group<Expertise> expertise) {
        this.expertise = expertise;
        notifyPropertyChanged("EXPERTISE");
    }

    /**
     * The answer goes through combinedCallback, so it can replace user, tips and expertise
     * together; a user must already be set.
     */
    public void loadRecentTips(){
        ApiClient.getInstance().submit(new ApiRequests.UserProfileRequest(user.getId(), LocationHistory.getLastLocation(), 25, 0, "recent"), combinedCallback);
    }

    /**
     * Both loaders route through userRefreshCallback, so each answer replaces the user outright.
     */
    public void loadUser(){
        ApiClient.getInstance().submit(UserRequests.userRequest(user.getId()), userRefreshCallback);
    }

    public void loadUserExtras(){
        ApiClient.getInstance().submit(UserRequests.userExtrasRequest(user.getId()), userRefreshCallback);
    }

    /**
     * The write order must mirror the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(tips, flags);
        dest.writeParcelable(likedTips, flags);
        dest.writeParcelable(expertise, flags);
    }

    public static final Creator<ProfileViewModel> CREATOR = new Creator<ProfileViewModel>() {
        @Override
        public ProfileViewModel createFromParcel(Parcel in) {
            return new ProfileViewModel(in);
        }

        @Override
        public ProfileViewModel[] newArray(int size) {
            return new ProfileViewModel[size];
        }
    };

}
