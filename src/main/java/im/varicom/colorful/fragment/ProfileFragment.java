/*
 * Shows one role's profile page: a header with background, avatar, name, signature and counts and,
 * for another person's page, a bottom bar to follow, befriend or chat. onCreateView reads the
 * arguments, binds the views, registers a broadcast receiver and a contact listener, and starts
 * loadLocalProfile. bindProfile fills every view from a RolesProfileResponse and ends by
 * requesting file counts. Fields such as roleId, relation, nickname, sex, signature and avatarUrl
 * are shared by bindProfile, onClick and onActivityResult. Results from the screens this fragment
 * opens update labels and stored counts, and the pendingRefresh and refreshing flags decide when a
 * remote reload runs on resume or reveal.
 */
package im.varicom.colorful.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.umeng.analytics.MobclickAgent;
import com.varicom.api.domain.UserRole;
import com.varicom.api.request.AddFriendParam;
import com.varicom.api.request.AddFriendRequest;
import com.varicom.api.request.FollowParam;
import com.varicom.api.request.FollowRequest;
import com.varicom.api.request.FriendRequestParam;
import com.varicom.api.request.FriendRequestRequest;
import com.varicom.api.request.RolesProfileParam;
import com.varicom.api.request.RolesProfileRequest;
import com.varicom.api.request.UnfollowParam;
import com.varicom.api.request.UnfollowRequest;
import com.varicom.api.response.RolesProfileResponse;

import im.varicom.colorful.activity.ChatActivity;
import im.varicom.colorful.activity.CollectActivity;
import im.varicom.colorful.activity.EditPersonalInfoActivity;
import im.varicom.colorful.activity.FansActivity;
import im.varicom.colorful.activity.FeedCommentListActivity;
import im.varicom.colorful.activity.FeedListActivity;
import im.varicom.colorful.activity.FollowersActivity;
import im.varicom.colorful.activity.JoinedWorldListActivity;
import im.varicom.colorful.activity.MainActivity;
import im.varicom.colorful.activity.MyActivitiesActivity;
import im.varicom.colorful.activity.MyAllVideoActivity;
import im.varicom.colorful.activity.MyClubActivity;
import im.varicom.colorful.activity.MyPhotoActivity;
import im.varicom.colorful.activity.MyVideoActivity;
import im.varicom.colorful.activity.PersonalPageActivity;
import im.varicom.colorful.activity.ScanImageActivity;
import im.varicom.colorful.activity.VerifyActivity;
import im.varicom.colorful.activity.runing.CyclingRecordActivity;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.bean.Contact;
import im.varicom.colorful.db.bean.LocalRoleProfile;
import im.varicom.colorful.db.dao.ContactChangeListener;
import im.varicom.colorful.db.dao.ContactManager;
import im.varicom.colorful.db.dao.VoiceCacheDao;
import im.varicom.colorful.net.ErrorListener;
import im.varicom.colorful.net.http.HttpClient;
import im.varicom.colorful.request.cloud.CloudDocumentInfoParam;
import im.varicom.colorful.request.cloud.CloudDocumentInfoRequest;
import im.varicom.colorful.request.cloud.OtherPeopleFileCountParam;
import im.varicom.colorful.request.cloud.OtherPeopleFileCountRequest;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.colorful.util.DensityUtils;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.colorful.util.LogUtils;
import im.varicom.colorful.util.ViewUtil;
import im.varicom.colorful.widget.dialog.ListMenuDialog;
import im.varicom.company.pcom320.R;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.io.File;

/**
 * One instance is the click listener for every clickable view and dispatches on the view id in
 * onClick. It also receives scroll callbacks for the header fade and contact changes for the
 * friend state.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener, ObservableScrollViewCallbacks, ContactChangeListener
{
    /**
     * Read from the "roleId" argument, and replaced by the response's role id in bindProfile for
     * another person. When it is 0 or less, loadRoleInfo looks the role up by nickname instead.
     */
    long roleId;
    // 1: friend, 2: follows me, 3: neither
    int relation = -1;
    String avatarUrl;
    String nickname;
    int sex;
    private int level;
    String signature;
    TextView followButton;
    TextView beFriendOrChatView;
    /**
     * Set only in bindProfile, by comparing the response's role id with the current role's id.
     * Until the first bind it is false, so onResume and onPause treat the page as the user's own.
     */
    private boolean isOtherPeople;
    private boolean isFollower;
    ObservableScrollView scrollView;
    private View favoritesPanel;
    private ImageView avatarView;
    private TextView nameView;
    private TextView signatureView;
    private TextView followingView;
    private TextView fansView;
    TextView photosCountView;
    TextView videosCountView;
    private TextView feedsCountView;
    private TextView favoritesCountView;
    private TextView clubCountView;
    private TextView commentCountView;
    private TextView worldCountView;
    private ImageView ivSex;
    LinearLayout errorPage;
    View bottomBar;
    private View beFriendOrChatLayout;
    /**
     * Taken from the "from" argument. A value of 1 makes the request-code-6 result also set an OK
     * result with type 2 on the host activity.
     */
    int fromSource = 0;
    private View followLayout;
    /**
     * Set when the viewed role's uid equals 1000. It hides the clubs, cycling, joined-world and
     * follow controls, and it skips the follower-based friend states.
     */
    private boolean isVerified;
    ImageView backgroundImageView;
    /**
     * Header height in pixels, 0.8333 of the screen width, fixed in onCreateView. onScrollChanged
     * divides by it to get headerAlpha.
     */
    private int backgroundHeight;
    private RolesProfileResponse profileResponse;
    private long uid;
    /**
     * Both flags are checked in onResume and onHiddenChanged, and a reload starts only when
     * pendingRefresh is set and refreshing is not. loadRoleInfo sets refreshing to true before
     * sending its request.
     */
    boolean pendingRefresh;
    boolean refreshing;
    /**
     * Each task reference is kept only so that onDestroy can cancel it. Starting a new task of the
     * same kind overwrites the reference.
     */
    private AsyncTask loadProfileTask;
    private AsyncTask saveProfileTask;
    private AsyncTask updateCountsTask;
    private AsyncTask pendingTask;
    /**
     * Stays 0 until the first scroll, so an updateNavigationBar call before any scroll uses color
     * 0 with headerAlpha.
     */
    private int navColor = 0;
    /**
     * Ranges from 0 to 1. The navigation bar uses it as its alpha, and 1 minus it is the
     * background image's alpha.
     */
    private float headerAlpha;
    /**
     * Read from the "wheat" argument. When true, the friend button always shows the message state
     * and the follow controls are hidden.
     */
    private boolean isWheat;
    /**
     * A new empty Contact is made in each onCreateView. bindProfile fills in id, uid, avatar and
     * nickname only on the friend branch, and the chat intents in onClick pass it on.
     */
    Contact contact;
    private LocalBroadcastManager localBroadcastManager;
    private ProfileUpdateReceiver updateReceiver;
    /**
     * True only when the current role's interest has sport type 1 and this page shows that same
     * role. In that case onClick first asks ActivityUtil.canStartRecording before opening the
     * cycling record.
     */
    private boolean showCycling;

    /**
     * In wheat mode only the label and icon change: relation is not recorded and the bottom bar is
     * not shown. Otherwise the status is stored in relation, which onClick uses to choose verify,
     * chat or addFriend. A status other than 1, 2 or 3 is still stored, but it leaves the label
     * unchanged.
     */
    private void updateFriendButton(int status)
    {
        if (isWheat) {
            beFriendOrChatView.setText("\u53d1\u6d88\u606f");
            beFriendOrChatView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_other_message, 0, 0, 0);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            relation = status;
            switch (status) {
                case 1:
                    beFriendOrChatView.setText("\u53d1\u6d88\u606f");
                    beFriendOrChatView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_other_message, 0, 0, 0);
                    break;
                case 2:
                case 3:
                    beFriendOrChatView.setText("\u52a0\u597d\u53cb");
                    beFriendOrChatView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_other_add, 0, 0, 0);
                    break;
            }
        }
    }

    /**
     * Sends the friend request directly with an empty message. onClick uses this when relation is
     * 2, while relation 3 goes through VerifyActivity and sendFriendRequest instead.
     */
    private void addFriend(long roleId)
    {
        AddFriendParam param = new AddFriendParam(ColorfulApplication.getToken());
        param.setRoleId(roleId);
        param.setMessage("");
        AddFriendRequest request = new AddFriendRequest(param, new AddFriendListener(this, getActivity()), new AddFriendErrorListener(this, getActivity()));
        executeRequest(request);
    }

    /**
     * The stored record is keyed by both the viewer's role id and the viewed role id.
     * applyEditedProfile passes the whole response serialized to JSON as profileStr. The task
     * reference is kept for onDestroy.
     */
    final void saveLocalProfile(long myRoleId, long roleId, String roleNickName, String profileStr)
    {
        LocalRoleProfile profile = new LocalRoleProfile();
        profile.setMyRoleId(myRoleId);
        profile.setRoleId(roleId);
        profile.setRoleNickName(roleNickName);
        profile.setProfileStr(profileStr);

        saveProfileTask = new SaveProfileTask(this, profile);
        ActivityUtil.executeTask(saveProfileTask, new Object[0]);
    }

    /**
     * A positive roleId takes precedence over the nickname. For example, roleId 0 with nickname
     * "abc" sends a nickname lookup. The interest id always comes from the current role. silent is
     * passed to both listeners and to the progress call, so a silent load shows no progress.
     */
    private void loadRoleInfo(final long roleId, final String nickName, boolean silent)
    {
        refreshing = true;
        RolesProfileParam param = new RolesProfileParam(ColorfulApplication.getToken());
        if (roleId > 0) {
            param.setRoleId(roleId);
        } else {
            param.setNickname(nickName);
        }
        param.setInterestId(ColorfulApplication.getCurrentRole().getInterestId());
        RolesProfileRequest request = new RolesProfileRequest(param, new RoleProfileListener(this, getActivity(), silent), new RoleProfileErrorListener(this, getActivity(), silent));
        executeRequestWithProgress(request, silent);
    }

    /**
     * Remembers the response for the activity and scan clicks and stores the uid for the
     * joined-world screen. The own-page and other-page branches differ in which rows are visible
     * and which views are clickable.
     */
    void bindProfile(RolesProfileResponse response)
    {
        profileResponse = response;
        uid = response.getRoles().getUid();
        isOtherPeople = response.getRoles().getId().longValue() != ColorfulApplication.getCurrentRole().getId().longValue();
        if (isOtherPeople) {
            // Replacing roleId here matters when the page was opened by nickname with roleId 0.
            // Later follow, friend and count requests all use this field.
            roleId = response.getRoles().getId();
            bottomBar.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rlNewsComment).setVisibility(View.GONE);
            rootView.findViewById(R.id.sacn_rl).setVisibility(View.GONE);

        } else {
            favoritesPanel.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rlNewsComment).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.sacn_rl).setVisibility(View.VISIBLE);
            // Inside MainActivity the page sits above the main bottom bar, so a bottom margin of
            // that bar's height keeps the content from being covered.
            if (activity instanceof MainActivity) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();

                params.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.main_bottom_bar_height));
                rootView.setLayoutParams(params);

            }
            // The name/signature block and the background are made clickable only on the user's
            // own page. onClick opens the editor for the first and the change-background menu for
            // the second.
            rootView.findViewById(R.id.nameAndSignature).setBackgroundResource(R.drawable.me_fans_selector);
            rootView.findViewById(R.id.nameAndSignature).setOnClickListener(this);
            backgroundImageView.setOnClickListener(this);
        }
        // boxed so that a missing count is not unboxed
        Integer defaultCount = 0;
        // When getDynamic() is null, each count shows "0". commentCountView uses the same null
        // test with the branches swapped.
        worldCountView.setText("" + (response.getDynamic() == null ? defaultCount : response.getDynamic().getInterestNum()));
        feedsCountView.setText("" + (response.getDynamic() == null ? defaultCount : response.getDynamic().getFeedNum()) + " \u52a8\u6001");
        favoritesCountView.setText("" + (response.getDynamic() == null ? defaultCount : response.getDynamic().getFavoriteNum()));
        clubCountView.setText("" + (response.getDynamic() == null ? defaultCount : response.getDynamic().getRoleClubNum()));
        commentCountView.setText("" + (response.getDynamic() != null ? response.getDynamic().getCommentNum() : defaultCount));


        avatarUrl = response.getRoles().getImgPath();
        nickname = response.getRoles().getNickname();
        sex = response.getRoles().getSex();
        signature = response.getRoles().getSignature();
        level = response.getRoles().getLevel();
        ivSex.setImageResource(sex == 1 ? R.drawable.user_man : R.drawable.user_woman);
        nameView.setText(nickname);
        // A null or empty signature is shown as one of two fixed texts, chosen by isOtherPeople.
        // onActivityResult repeats the same choice after an edit.
        if (signature == null || signature.isEmpty()) {
            if (isOtherPeople) {
                signatureView.setText("\u6682\u65e0\u7b7e\u540d");
            } else {

                signatureView.setText("\u7f16\u8f91\u7b7e\u540d");
            }

        } else {
            signatureView.setText(signature);
        }
        followingView.setText((response.getDynamic() == null ? defaultCount : response.getDynamic().getFollowNum()) + " \u5173\u6ce8");
        fansView.setText((response.getDynamic() == null ? defaultCount : response.getDynamic().getFansNum()) + " \u7c89\u4e1d");

        // The avatar is requested as a 60 by 60 thumbnail, cached on disk, cropped to a circle and
        // shown with a default placeholder until it loads.
        Glide.with(this)
                .load(ActivityUtil.getThumbnailUrl(avatarUrl, 60.0F, 60.0F))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_me_avatar)
                .centerCrop()
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(activity).getBitmapPool())})
                .into(avatarView);
        avatarView.setOnClickListener(this);
        String url = response.getRoles().getBackgroundImgPath();
        // The background source is chosen in order: a locally cached file if getCachedPath finds
        // one, otherwise the scaled remote URL, otherwise the bundled default drawable. The
        // placeholder passed is the view's current drawable when there is one; outside
        // MainActivity the blue color resource is used when there is none.
        if (url != null) {
            String cachedPath = VoiceCacheDao.getCachedPath(url);
            if (cachedPath != null) {
                Drawable placeHolderDrawable = backgroundImageView.getDrawable();
                DrawableTypeRequest<File> req = Glide.with(this)
                        .load(new File(cachedPath));
                if (activity instanceof MainActivity) {
                    if (placeHolderDrawable != null) {
                        req.placeholder(placeHolderDrawable);
                    } else {
                        req.dontAnimate();
                    }
                } else {
                    req.placeholder(placeHolderDrawable == null ? ContextCompat.getDrawable(activity, R.color.blue) : placeHolderDrawable);
                }
                req.centerCrop()
                        .into(backgroundImageView);
            } else {
                // The width is capped at 1080 and the height is 5/6 of that width, matching the
                // header ratio set in onCreateView. For example, a 1440-pixel screen asks for 1080
                // by 900, and a 720-pixel screen asks for 720 by 600.
                int width = DensityUtils.getScreenWidth();
                if (width > 1080) {
                    width = 1080;
                }
                url = ActivityUtil.getThumbnailUrl(url, width, width * 5 / 6);
                DrawableTypeRequest<String> req = Glide.with(this)
                        .load(url);
                Drawable placeHolderDrawable = backgroundImageView.getDrawable();
                if (activity instanceof MainActivity) {
                    if (placeHolderDrawable != null) {
                        req.placeholder(placeHolderDrawable);
                    } else {
                        req.dontAnimate();
                    }
                } else {
                    req.placeholder(placeHolderDrawable == null ? ContextCompat.getDrawable(activity, R.color.blue) : placeHolderDrawable);
                }
                req.centerCrop()
                        .into(backgroundImageView);
            }
        } else {
            DrawableTypeRequest<Integer> req = Glide.with(this)
                    .load(Integer.valueOf(R.drawable.user_background));
            if (activity instanceof MainActivity) {
                req.dontAnimate();
            } else {
                Drawable placeHolderDrawable = backgroundImageView.getDrawable();
                req.placeholder(placeHolderDrawable == null ? ContextCompat.getDrawable(activity, R.color.blue) : placeHolderDrawable);
            }
            req.centerCrop()
                    .into(backgroundImageView);
        }
        // The personal-details block runs only for another person's page hosted by
        // PersonalPageActivity. Elsewhere the follow and friend labels keep their layout state.
        if (isOtherPeople && getActivity() instanceof PersonalPageActivity) {

            if (!ActivityUtil.isSingleInterestMode()) {
                // The pronoun in the interest title is chosen by sex == 1, and any other value
                // takes the second literal. The joined-world row appears only outside
                // single-interest mode.
                String strSex = (sex == 1) ? "\u4ed6" : "\u5979";
                String world = strSex + "\u7684\u5174\u8da3";
                TextView tv = (TextView) rootView.findViewById(R.id.tvHisWorld);
                tv.setText(world);
                rootView.findViewById(R.id.rlJoinedWorld).setVisibility(View.VISIBLE);
            }

            if (response.getRoles().getUid() == 1000) {
                isVerified = true;
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_personal_v, 0);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // A role that is not a friend, on a page that is neither wheat nor verified, gets
            // status 2 if it follows the viewer and status 3 otherwise. Every other case fills the
            // contact for chat and gets status 1, including a verified non-friend.
            if (!response.getRoles().getIsFriend() && !(isWheat || isVerified)) {
                if (response.getRoles().getIsFollower()) {
                    isFollower = true;
                    updateFriendButton(2);

                } else {
                    updateFriendButton(3);
                }
                LogUtils.debug("MeFragment3nd", "isfollwer = " + response.getRoles().getIsFollower() + " isfollw = " + response.getRoles().getIsFollow());
            } else {
                contact.setId(response.getRoles().getId());
                contact.setUserId(response.getRoles().getUid());

                contact.setImgPath(response.getRoles().getImgPath());
                contact.setNickename(response.getRoles().getNickname());

                updateFriendButton(1);
            }

            if (isVerified) {
                rootView.findViewById(R.id.clubs).setVisibility(View.GONE);
                rootView.findViewById(R.id.divider).setVisibility(View.GONE);
                followLayout.setVisibility(View.GONE);
                rootView.findViewById(R.id.cycling).setVisibility(View.GONE);
                rootView.findViewById(R.id.rlJoinedWorld).setVisibility(View.GONE);
            } else {
                // onClick compares the button text with these exact two literals to decide between
                // following and unfollowing. The texts here and there must stay identical.
                if (response.getRoles().getIsFollow()) {
                    followButton.setText("\u53d6\u6d88\u5173\u6ce8");
                    followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_other_cancel, 0, 0, 0);
                } else {
                    followButton.setText("\u5173\u6ce8");
                    followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_other_attention, 0, 0, 0);
                }

            }
        }

        // Operate types 12 and 14 show the activities row, and other types hide it. A null
        // interest or operate type leaves the row as it was.
        if (response.getRoles().getInterest() != null && response.getRoles().getInterest().getOperateType() != null) {
            int interestOperate = response.getRoles().getInterest().getOperateType();
            if (interestOperate == 12 || interestOperate == 14) {
                rootView.findViewById(R.id.rl_activity).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.rl_activity).setVisibility(View.GONE);
            }
        }

        // Must stay last: loadFileCounts reads roleId and relation, which this method has just
        // updated.
        loadFileCounts();
    }

    /**
     * Shows progress before the upload. The callback is given both this fragment and the local
     * path key.
     */
    private void uploadBackground(String key)
    {

        activity.showProgress();
        executeRequest(HttpClient.uploadImage(key, new ImageUploadCallback(this, key), 0, 0, 0));
    }

    /**
     * Following applyEditedProfile, -1 for a count and null for backgroundPath mean "keep the stored
     * value". The task is kept in a field so onDestroy can cancel it; a later call replaces the
     * reference.
     */
    final void updateLocalCounts(String currentNickname, int pictures, int videos, int
            favorites, String backgroundPath)
    {
        updateCountsTask = new UpdateCountsTask(this, currentNickname, pictures, videos, favorites, backgroundPath);
        ActivityUtil.executeTask(updateCountsTask, new Object[0]);
    }

    /**
     * Parses the stored JSON and overrides it with the edited values. The sentinels -1 and null
     * keep the stored value, but nickname and signature are always overwritten. For example,
     * pictures -1 and videos 3 change only the video count. The result is bound to the views and
     * then saved locally.
     */
    final void applyEditedProfile(String json, long roleId, String nickname, int sex, String
            signature, String avatarUrl, int pictures, int videos, int favorites, String
                                          backgroundPath)
    {
        RolesProfileResponse response = JsonUtil.fromJson(json, RolesProfileResponse.class);
        response.getRoles().setNickname(nickname);
        if (sex != -1) {
            response.getRoles().setSex(sex);
        }
        response.getRoles().setSignature(signature);
        if (avatarUrl != null) {
            response.getRoles().setImgPath(avatarUrl);
        }
        if (pictures != -1) {
            response.getDynamic().setPicturesNum(pictures);
        }
        if (videos != -1) {
            response.getDynamic().setVideosNum(videos);
        }
        if (favorites != -1) {
            response.getDynamic().setFavoriteNum(favorites);
        }
        if (backgroundPath != null) {
            response.getRoles().setBackgroundImgPath(backgroundPath);
        }
        bindProfile(response);
        saveLocalProfile(ColorfulApplication.getCurrentRole().getId(), roleId, nickname, JsonUtil.toJson(response));
    }

    /**
     * A null argument leaves that field of the current role unchanged. The changed role is written
     * back through setCurrentRole.
     */
    private void saveCurrentUser(String signature, String avatarUrl)
    {
        UserRole role = ColorfulApplication.getCurrentRole();
        if (signature != null) {
            role.setSignature(signature);
        }
        if (avatarUrl != null) {
            role.setImgPath(avatarUrl);
        }
        ColorfulApplication.setCurrentRole(role);
    }

    /**
     * Both listeners receive this fragment.
     */
    private void followRole(long roleId)
    {
        FollowParam param = new FollowParam(ColorfulApplication.getToken());
        param.setRoleId(roleId);
        FollowRequest request = new FollowRequest(param, new FollowListener(this, getActivity()), new FollowErrorListener(this, getActivity()));
        executeRequest(request);
    }

    /**
     * The role id is passed as a String here, unlike the long used by the follow requests. The
     * message goes with the request, and the listener also receives it.
     */
    final void sendFriendRequest(String message, String roleId)
    {
        FriendRequestParam param = new FriendRequestParam(ColorfulApplication.getToken());
        param.setRoleId(roleId);
        param.setMessage(message);
        FriendRequestRequest request = new FriendRequestRequest(param, new FriendRequestListener(this, getActivity(), roleId, message), new FriendRequestErrorListener(this, getActivity()));
        executeRequest(request);
    }

    /**
     * Starts the local profile load from onCreateView. The task reference is kept so onDestroy can
     * cancel it.
     */
    private void loadLocalProfile()
    {
        loadProfileTask = new LoadProfileTask(this);
        ActivityUtil.executeTask(loadProfileTask, new Object[0]);
    }

    /**
     * Uses the same pattern as followRole, with unfollow listeners. onClick picks between the two
     * by the follow button's text.
     */
    private void unfollowRole(long roleId)
    {
        UnfollowParam param = new UnfollowParam(ColorfulApplication.getToken());
        param.setRoleId(roleId);
        UnfollowRequest request = new UnfollowRequest(param, new UnfollowListener(this, getActivity()), new UnfollowErrorListener(this, getActivity()));
        executeRequest(request);
    }

    /**
     * The cycling screen gets the viewed role's id under "rid".
     */
    private void openCyclingRecord()
    {
        Intent intent = new Intent(getActivity(), CyclingRecordActivity.class);
        intent.putExtra("rid", roleId);
        startActivity(intent);
    }

    /**
     * Opened with request code 1. onActivityResult reads extra_signature, extra_avatar_url,
     * extra_sex and extra_name back from the result.
     */
    private void openEditProfile()
    {
        Intent intent = new Intent(getActivity(), EditPersonalInfoActivity.class);
        intent.putExtra("extra_role_id", roleId);
        intent.putExtra("extra_signature", signature);
        intent.putExtra("extra_avatar_url", avatarUrl);
        intent.putExtra("extra_name", nickname);
        intent.putExtra("extra_sex", sex);
        intent.putExtra("extra_level", level);
        intent.putExtra("extra_other_people", isOtherPeople);
        startActivityForResult(intent, 1);
    }

    /**
     * The user's own page asks for its own cloud document info. Another person's page asks for
     * that person's file counts, passing the viewer's ids, the target role and whether relation is
     * 1. In wheat mode relation stays -1, so isFriend is false. The false argument is the same
     * non-silent flag loadRoleInfo uses.
     */
    private void loadFileCounts()
    {
        if (roleId == ColorfulApplication.getCurrentRole().getId()) {
            CloudDocumentInfoParam param = new CloudDocumentInfoParam(ColorfulApplication.getToken());
            param.setRoleId(ColorfulApplication.getCurrentRole().getId().toString());
            param.setUserId(ColorfulApplication.getCurrentUid().toString());
            CloudDocumentInfoRequest request = new CloudDocumentInfoRequest(param, new CloudDocumentInfoListener(this, getActivity()), new ErrorListener(getActivity()));
            executeRequestWithProgress(request, false);
        } else {
            OtherPeopleFileCountParam param = new OtherPeopleFileCountParam(ColorfulApplication.getToken());
            param.setUserId(ColorfulApplication.getCurrentUid().toString());
            param.setRoleId(ColorfulApplication.getCurrentRole().getId().toString());
            param.setTargetRid(roleId);
            param.isFriend(relation == 1);
            OtherPeopleFileCountRequest request = new OtherPeopleFileCountRequest(param, new FileCountListener(this, getActivity()), new ErrorListener(getActivity()));
            executeRequestWithProgress(request, false);
        }
    }

    /**
     * Empty; ObservableScrollViewCallbacks requires this method.
     */
    @Override
    public void onDownMotionEvent()
    {

    }

    /**
     * Reacts only to change type 0 for the role shown on this page. relation is set at once on the
     * calling thread, and the view update is posted with runOnUiThread.
     */
    @Override
    public void onContactStatusChanged(int changeType, Contact changedContact)
    {
        if (changeType == 0
                && changedContact.getId() == roleId) {
            relation = 1;
            getActivity().runOnUiThread(new ContactAddedRunnable(this, changedContact));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Codes 1, 5, 6, 7 and 8 are handled. Codes 2, 3 and 100, used for the fans, followers and
        // feed screens, fall through to default and do nothing.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    signature = data.getStringExtra("extra_signature");
                    if (signature == null || signature.isEmpty()) {
                        if (isOtherPeople) {
                            signatureView.setText("\u6682\u65e0\u7b7e\u540d");
                        } else {

                            signatureView.setText("\u7f16\u8f91\u7b7e\u540d");
                        }

                    } else {
                        signatureView.setText(signature);
                    }
                    String newAvatarUrl = data.getStringExtra("extra_avatar_url");
                    // TextUtils.equals treats two nulls as equal, so the avatar is reloaded only
                    // when the URL really changed.
                    if (!TextUtils.equals(avatarUrl, newAvatarUrl)) {
                        avatarUrl = newAvatarUrl;

                        Glide.with(this)
                                .load(ActivityUtil.getThumbnailUrl(avatarUrl, 60.0F, 60.0F))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.default_me_avatar)
                                .centerCrop()
                                .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(activity).getBitmapPool())})
                                .into(avatarView);
                    }
                    // A missing sex extra defaults to 1. The nickname from before the edit is
                    // passed to updateLocalCounts, while the view shows the new one. The -1 and
                    // null arguments keep every stored count and the background.
                    sex = data.getIntExtra("extra_sex", 1);
                    String oldNickname = nickname;
                    nickname = data.getStringExtra("extra_name");
                    nameView.setText(nickname);
                    saveCurrentUser(signature, avatarUrl);
                    updateLocalCounts(oldNickname, -1, -1, -1, null);
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    int newVideosCount = data
                            .getIntExtra("extra_video_count", -1);
                    int newPicturesCount = data
                            .getIntExtra("extra_image_count", -1);

                    // Both counts must be present, meaning not -1, before the labels and the
                    // stored counts change. The photos and videos screens are opened with request
                    // code 5.
                    if (newVideosCount != -1
                            && newPicturesCount != -1

                            ) {
                        videosCountView.setText("" + newVideosCount);
                        photosCountView.setText("" + newPicturesCount);
                        updateLocalCounts(nickname, newPicturesCount, newVideosCount, -1, null);
                    }
                }

                break;
            // This case does not check resultCode, so the label changes even if the verify screen
            // is cancelled. A result with data sends the friend request with its "message". When
            // opened with from == 1, the host activity's result carries type 2.
            case 6:
                followButton.setText("\u53d6\u6d88\u5173\u6ce8");
                if (data != null) {
                    sendFriendRequest(data.getStringExtra("message"), "" + roleId);
                }
                if (fromSource == 1) {
                    Intent res = new Intent();
                    res.putExtra("type", 2);
                    getActivity().setResult(Activity.RESULT_OK, res);
                }

                break;
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    // The deleted count is subtracted from the number currently shown. For
                    // example, a label of 10 with count 3 becomes 7, which is also stored. A
                    // missing extra subtracts 0.
                    int delCount = data.getIntExtra("count", 0);

                    int newCount = Integer.parseInt(favoritesCountView.getText().toString()) - delCount;
                    favoritesCountView.setText("" + newCount);
                    updateLocalCounts(nickname, -1, -1, newCount, null);
                }
                break;
            case 8:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked image's local path starts the background upload.
                    uploadBackground(data.getStringExtra("extra_single_image_path"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        boolean isFriend;
        switch (v.getId()) {
            // For the user's own role both the photos and videos entries open MyAllVideoActivity,
            // with FolderType 1 or 2 telling them apart. For another person, is_friend is true
            // only when relation is 1. The result comes back as request code 5.
            case R.id.photos:
                if (roleId == ColorfulApplication.getCurrentRole().getId()) {
                    intent = new Intent(getActivity(), MyAllVideoActivity.class);
                } else {
                    isFriend = false;
                    if (relation == 1) {
                        isFriend = true;
                    } else {
                        isFriend = false;
                    }
                    intent = new Intent(getActivity(), MyPhotoActivity.class);
                    intent.putExtra("is_friend", isFriend);
                    intent.putExtra("extra_title", "\u7167\u7247");
                }
                intent.putExtra("extra_role_id", roleId);
                intent.putExtra("FolderType", 1);
                startActivityForResult(intent, 5);

                break;
            case R.id.videos:

                if (roleId == ColorfulApplication.getCurrentRole().getId()) {
                    intent = new Intent(getActivity(), MyAllVideoActivity.class);
                } else {
                    intent = new Intent(getActivity(), MyVideoActivity.class);
                    if (relation == 1) {
                        isFriend = true;
                    } else {
                        isFriend = false;
                    }
                    intent.putExtra("is_friend", isFriend);
                    intent.putExtra("extra_title", "\u89c6\u9891");


                }
                intent.putExtra("extra_role_id", roleId);
                intent.putExtra("FolderType", 2);
                startActivityForResult(intent, 5);
                break;


            // Fans and followers are opened for a result with codes 3 and 2, but onActivityResult
            // has no case for those codes.
            case R.id.fans:
                intent = new Intent(getActivity(), FansActivity.class);
                intent.putExtra("extra_role_id", roleId);
                startActivityForResult(intent, 3);

                break;

            case R.id.followers:
                intent = new Intent(getActivity(), FollowersActivity.class);
                intent.putExtra("extra_role_id", roleId);
                startActivityForResult(intent, 2);

                break;
            case R.id.avatar:
                // Another person's avatar opens the image viewer with the 60 by 60 thumbnail and
                // the full URL at index 0. The user's own avatar opens the profile editor instead.
                if (isOtherPeople) {
                    ActivityUtil.showImages(getActivity(), new String[]{ActivityUtil.getThumbnailUrl(avatarUrl, 60.0F, 60.0F)},
                            new String[]{avatarUrl}, 0, true);
                } else {
                    openEditProfile();
                }

                break;
            case R.id.feedsCountTv:
                intent = new Intent(activity, FeedListActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("id", roleId);
                intent.putExtra("name", nickname);
                intent.putExtra("extra_title", "\u52a8\u6001");
                startActivityForResult(intent, 100);
                break;

            case R.id.favorites:
                intent = new Intent(activity, CollectActivity.class);
                startActivityForResult(intent, 7);
                break;
            // bindProfile sets this click listener only on the user's own page. The menu offers a
            // single item that changes the page background.
            case R.id.avatarBgIv:
                final ListMenuDialog menuDialog = new ListMenuDialog().create(getActivity());
                menuDialog.addItem("\u66f4\u6362\u4e3b\u9875\u80cc\u666f", new ChangeBackgroundListener(this, menuDialog));
                break;
            case R.id.nameAndSignature:
                if (!isOtherPeople) {

                    openEditProfile();
                }
                break;

            case R.id.rl_activity:
                // Needs a loaded profile. Before bindProfile has run, the click does nothing.
                if (profileResponse != null && profileResponse.getRoles() != null) {
                    UserRole userRole = profileResponse.getRoles();
                    Intent it = MyActivitiesActivity.newIntent(getActivity(), userRole.getInterestId(), userRole.getId(), userRole.getUid());
                    startActivity(it);
                }
                break;
            case R.id.clubs:
                intent = new Intent(getActivity(), MyClubActivity.class);
                intent.putExtra("extra_title", "\u4ff1\u4e50\u90e8");
                intent.putExtra("id", roleId);
                startActivity(intent);
                break;
            case R.id.rlNewsComment:
                intent = new Intent(getActivity(), FeedCommentListActivity.class);
                startActivity(intent);
                break;
            case R.id.rlJoinedWorld: {
                Intent intentJoinWorld = new Intent(getActivity(), JoinedWorldListActivity.class);
                intentJoinWorld.putExtra("user_id", uid);
                intentJoinWorld.putExtra("user_sex", sex);
                startActivity(intentJoinWorld);
            }
            break;
            case R.id.cycling:
                // With showCycling set, meaning the user's own role with sport type 1,
                // ActivityUtil.canStartRecording must pass first. Other pages open the record
                // directly.
                if (showCycling) {
                    if (ActivityUtil.canStartRecording(getActivity())) {
                        openCyclingRecord();
                    }
                } else {
                    openCyclingRecord();
                }
                break;
            case R.id.sacn_rl:
                // Passes the loaded role's name, interest name, interest id, role id and avatar to
                // ScanImageActivity. It needs a loaded profile like the activities row.
                if (profileResponse != null && profileResponse.getRoles() != null) {
                    UserRole userRole = profileResponse.getRoles();
                    Intent scanIntent = new Intent(getActivity(), ScanImageActivity.class);
                    scanIntent.putExtra("role_name", userRole.getNickname());
                    scanIntent.putExtra("role_interest_name", userRole.getInterestName());
                    scanIntent.putExtra("role_interest_id", userRole.getInterestId());
                    scanIntent.putExtra("role_id", userRole.getId());
                    scanIntent.putExtra("role_img", userRole.getImgPath());

                    startActivity(scanIntent);
                }
                break;
            case R.id.llBeFriendOrChat:
                // Wheat mode always opens chat. Otherwise relation 3 opens VerifyActivity for
                // request code 6, 1 opens chat, 2 sends the request directly, and -1 does nothing.
                if (isWheat) {
                    intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("from", 1);
                    intent.putExtra("contact", contact);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    if (relation == 3) {
                        intent = new Intent(getActivity(), VerifyActivity.class);
                        intent.putExtra("role_id", roleId);
                        startActivityForResult(intent, 6);
                    } else if (relation == 1) {
                        intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("from", 1);
                        intent.putExtra("contact", contact);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if (relation == 2) {
                        addFriend(roleId);
                    }
                }

                break;
            case R.id.llFollowOrCancelFollow:
                // A label matching neither literal, for example before the first bind, makes the
                // click do nothing.
                if (followButton.getText().equals("\u5173\u6ce8")) {
                    followRole(roleId);
                } else if (followButton.getText().equals("\u53d6\u6d88\u5173\u6ce8")) {
                    unfollowRole(roleId);
                }
                break;
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging)
    {
        // Integer division moves the image at half the scroll speed, giving a parallax effect. For
        // example, scrollY 301 gives a translation of 150.
        backgroundImageView.setTranslationY(scrollY / 2);
        // The header fades out over its height while the bar takes the blue in.
        headerAlpha = Math.min(1, (float) scrollY / backgroundHeight);
        // For example, with backgroundHeight 900 and scrollY 450, headerAlpha is 0.5 and the image
        // alpha is 0.5. A scrollY of 1200 is capped at 1, which fully hides the image.
        navColor = ContextCompat.getColor(activity, R.color.blue);
        backgroundImageView.setAlpha(1 - headerAlpha);
        updateNavigationBar();
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState)
    {
    }

    /**
     * Public so it can be called from outside the scroll callback. It does nothing while the
     * fragment has no activity.
     */
    public void updateNavigationBar()
    {
        // The bar color takes navColor with alpha headerAlpha.
        if (activity != null) {
            activity.setNavigationBarBackgroundColor(ScrollUtils.getColorWithAlpha(headerAlpha,
                    navColor));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // Inside MainActivity the navigation bar starts transparent with an empty title and a
        // settings icon. The scroll fade then tints it.
        if (activity instanceof MainActivity) {
            activity.setNavigationBarTransparent();
            activity.setNavigationTitle("");
            activity.setNavigationRightIcon(R.drawable.title_settings_selector);
        }
        contact = new Contact();
        // getArguments() must not be null. A missing "roleId" reads as 0, which makes loadRoleInfo
        // look the role up by nickname.
        roleId = getArguments().getLong("roleId");
        nickname = getArguments().getString("nickname");
        isWheat = getArguments().getBoolean("wheat");
        fromSource = getArguments().getInt("from");
        rootView = layoutInflater.inflate(R.layout.fragment_me_3nd, container, false);
        backgroundImageView = (ImageView) rootView.findViewById(R.id.avatarBgIv);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView
                .getLayoutParams();

        // 0.8333 is about 5/6, the same ratio as the background thumbnail request. For example, a
        // width of 1080 gives a height of 899 after truncation.
        double backgroundHeightRate = 0.8333;
        layoutParams.height = (int) (backgroundHeightRate * ActivityUtil.getDisplayMetrics
                (getActivity()).widthPixels);
        backgroundHeight = layoutParams.height;
        backgroundImageView.setLayoutParams(layoutParams);
        fansView = (TextView) rootView.findViewById(R.id.fans);
        followingView = (TextView) rootView.findViewById(R.id.followers);

        nameView = (TextView) rootView.findViewById(R.id.name);
        signatureView = (TextView) rootView.findViewById(R.id.signature);
        avatarView = (ImageView) rootView.findViewById(R.id.avatar);
        ivSex = (ImageView) rootView.findViewById(R.id.ivSex);
        favoritesPanel = rootView.findViewById(R.id.favoritesPanel);
        beFriendOrChatLayout = rootView.findViewById(R.id.llBeFriendOrChat);
        beFriendOrChatView = (TextView) rootView.findViewById(R.id.beFriendOrChat);
        followLayout = rootView.findViewById(R.id.llFollowOrCancelFollow);
        followButton = (TextView) rootView.findViewById(R.id.followOrCancelFollow);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.scrollView);
        bottomBar = rootView.findViewById(R.id.bottomBar);
        photosCountView = (TextView) rootView.findViewById(R.id.photosCountTv);
        videosCountView = (TextView) rootView.findViewById(R.id.videosCountTv);
        feedsCountView = (TextView) rootView.findViewById(R.id.feedsCountTv);
        favoritesCountView = (TextView) rootView.findViewById(R.id.favoritesCountTv);
        clubCountView = (TextView) rootView.findViewById(R.id.clubCountTv);
        commentCountView = (TextView) rootView.findViewById(R.id.commentTv);
        worldCountView = (TextView) rootView.findViewById(R.id.worldTv);
        scrollView.setScrollViewCallbacks(this);
        favoritesPanel.setOnClickListener(this);
        beFriendOrChatLayout.setOnClickListener(this);
        // Wheat mode hides the follow control and its divider. The click listener is still
        // attached.
        if (isWheat) {
            rootView.findViewById(R.id.divider).setVisibility(View.GONE);
            followLayout.setVisibility(View.GONE);
        }
        followLayout.setOnClickListener(this);
        rootView.findViewById(R.id.fans).setOnClickListener(this);

        rootView.findViewById(R.id.followers).setOnClickListener(this);
        rootView.findViewById(R.id.feedsCountTv).setOnClickListener(this);
        rootView.findViewById(R.id.photos).setOnClickListener(this);
        rootView.findViewById(R.id.videos).setOnClickListener(this);
        rootView.findViewById(R.id.favorites).setOnClickListener(this);
        rootView.findViewById(R.id.clubs).setOnClickListener(this);
        rootView.findViewById(R.id.sacn_rl).setOnClickListener(this);
        rootView.findViewById(R.id.rlNewsComment).setOnClickListener(this);
        rootView.findViewById(R.id.userInfoPanel).setOnClickListener(this);
        rootView.findViewById(R.id.rl_activity).setOnClickListener(this);
        // With sport type 1, the user's own page inside MainActivity hides the cycling row. Any
        // other page shows it and makes it clickable, and showCycling is true only for the own
        // role. Other sport types hide the row. A null interest leaves the layout's default.
        if (ColorfulApplication.getCurrentRole().getInterest() != null) {
            Integer sportType = ColorfulApplication.getCurrentRole().getInterest().getSport();
            if (sportType != null && sportType == 1) {
                if (roleId == ColorfulApplication.getCurrentRole().getId() && getActivity() instanceof MainActivity) {
                    rootView.findViewById(R.id.cycling).setVisibility(View.GONE);
                    showCycling = true;
                } else {
                    if (roleId == ColorfulApplication.getCurrentRole().getId()) {
                        showCycling = true;
                    }
                    rootView.findViewById(R.id.cycling).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.cycling).setOnClickListener(this);
                }
            } else {
                rootView.findViewById(R.id.cycling).setVisibility(View.GONE);
            }
        }
        rootView.findViewById(R.id.rlJoinedWorld).setOnClickListener(this);

        // The receiver and the contact listener registered here are removed in onDestroy, so these
        // must stay paired; a view made again first drops the pair of the view before it.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.unregisterReceiver(updateReceiver);
        updateReceiver = new ProfileUpdateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Broadcasts with this action reach ProfileUpdateReceiver while the view exists.
        intentFilter.addAction("im.varicom.colorful.MeFragment2nd.UPDATE");
        localBroadcastManager.registerReceiver(updateReceiver, intentFilter);
        ContactManager.getInstance().removeListener(this);
        ContactManager.getInstance().addListener(this);
        errorPage = (LinearLayout) rootView.findViewById(R.id.error_page);
        // The error page gets a retry view whose click listener is bound to this fragment.
        errorPage.addView(ViewUtil.createErrorView(layoutInflater, R.drawable.re_load, "\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u52a0\u8f7d", new ReloadClickListener(this), "\u91cd\u65b0\u52a0\u8f7d"));
        // Starts the local load, which is the last step before the view is returned.
        loadLocalProfile();
        return rootView;

    }

    @Override
    public void onDestroy()
    {
        // Removing the listener first stops contact callbacks from touching views that are being
        // destroyed. The cancel(true) calls allow each running task to be interrupted.
        ContactManager.getInstance().removeListener(this);
        if (loadProfileTask != null) {
            loadProfileTask.cancel(true);
        }
        if (saveProfileTask != null) {
            saveProfileTask.cancel(true);
        }
        if (updateCountsTask != null) {
            updateCountsTask.cancel(true);
        }
        if (pendingTask != null) {
            pendingTask.cancel(true);
        }
        super.onDestroy();

        // Unregistering comes after super.onDestroy(). localBroadcastManager is set in
        // onCreateView, so it is non-null only if a view was ever created.
        localBroadcastManager.unregisterReceiver(updateReceiver);

    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Runs only when the fragment becomes visible, with a refresh waiting and none in
        // progress. The reload is non-silent, and clearing the flag first means the refresh runs
        // once.
        if (!hidden && pendingRefresh && !refreshing) {
            pendingRefresh = false;
            loadRoleInfo(roleId, nickname, false);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Page timing is reported to analytics only for the user's own profile page. onPause ends
        // the page that onResume started.
        if (!isOtherPeople) {
            MobclickAgent.onPageEnd("MyHomePage");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Uses the same guard as onHiddenChanged, so a refresh requested while the fragment was
        // paused runs once on resume.
        if (pendingRefresh && !refreshing) {
            pendingRefresh = false;
            loadRoleInfo(roleId, nickname, false);
        }
        if (!isOtherPeople) {
            MobclickAgent.onPageStart("MyHomePage");
        }
    }

}
