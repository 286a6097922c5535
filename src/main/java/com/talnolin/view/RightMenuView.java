/*
 * Shows the user's side panel: head image, nickname, VIP badge, pending friend requests and a grid
 * of friends. The two-argument constructor inflates the layout, reads uid, nickname and VIP level
 * from the shared preferences, wires the buttons and head image to one click listener, and starts
 * FriendAcceptsThread and FriendsLoadTask. The two lists and all views are static, so the static
 * methods can be called without an instance. parseFriendRequests and parseFriends refill the lists
 * from JSON, and refreshLists rebinds them to the list and grid.
 */
package com.talnolin.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.FriendRequestAdapter;
import com.talnolin.adapter.FriendsAdapter;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RightMenuView extends LinearLayout {

    private LayoutInflater inflater;
    /**
     * Static like the view fields below, so each instance built by the two-argument constructor
     * overwrites them, and the static methods act on the most recently built panel.
     */
    static Context appContext;
    private static ImageView headImageView;
    private static TextView nicknameText;

    private static ListView friendRequestList;
    private static TextView requestCountText;

    private static GridView friendsGrid;
    private static TextView friendCountText;

    /**
     * Pending requests, one HashMap per entry with keys acceptid, userid, username, accept_time
     * and userhead, as filled by parseFriendRequests.
     */
    static ArrayList friendRequests;
    /**
     * Friends, one HashMap per entry with keys userid, username and userhead; acceptRequest
     * compares userid so the same user is not added twice.
     */
    static ArrayList friends;
    private static FriendRequestAdapter requestAdapter;
    private static FriendsAdapter friendsAdapter;

    private static Bitmap headBitmap;

    static String keyPage = "page";
    static String keyKeepSamePet = "keepsamepet";
    static String keyMostPopular = "mostpopular";
    static String keyMayInterest = "mayinterest";

    private static int friendCount;
    private static int requestCount;

    private static ImageView vipImage;

    private Button samepetButton, popularityButton, recommendedButton, addFriendsButton;

    /**
     * -1 when the preferences hold no uid.
     */
    static int uid;
    private String nickname;
    private String vipLevel;
    private SharedPreferences preferences;
    private LinearLayout contentView;
    JsonRequester apiClient;

    private View.OnClickListener clickListener = new RightMenuClickListener(this);

    Handler requestsHandler = new RightMenuMessageHandler(this);

    /**
     * Only the two-argument constructor inflates the layout and loads data; this one leaves every
     * view, list and client unset.
     */
    public RightMenuView(Context context) {
        super(context);

    }

    // 好友 申请与推荐界面
    public RightMenuView(Context context, AttributeSet attributes) {
        super(context, attributes);
        appContext = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root, so contentView is this view itself,
        // and the bare findViewById at the vip image finds the same children.
        contentView = (LinearLayout) inflater.inflate(R.layout.right_menu_layout, this, true);

        friendRequests = new ArrayList();
        friends = new ArrayList();

        preferences = appContext.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
        uid = preferences.getInt("uid", -1);
        nickname = preferences.getString("nickname", null);
        // Defaults to the string "null", which the check below treats the same as a stored "null",
        // so no badge is set in either case.
        vipLevel = preferences.getString("uvip", "null");

        apiClient = new JsonRequester(context);

        headImageView = (ImageView) contentView.findViewById(R.id.imgview_my_head_img);
        nicknameText = (TextView) contentView.findViewById(R.id.txt_my_nickname);
        samepetButton = (Button) contentView.findViewById(R.id.btn_get_friend_same_pet);
        popularityButton = (Button) contentView.findViewById(R.id.btn_get_friend_popularity);
        recommendedButton = (Button) contentView.findViewById(R.id.btn_get_friend_recommended);
        addFriendsButton = (Button) contentView.findViewById(R.id.btn_add_friends);
        friendRequestList = (ListView) contentView.findViewById(R.id.listview_friend_request);
        friendCountText = (TextView) contentView.findViewById(R.id.txt_friends_count);
        friendsGrid = (GridView) contentView.findViewById(R.id.gridview_friends_show);
        requestCountText = (TextView) contentView.findViewById(R.id.txt_friends_request_count);
        vipImage = (ImageView) findViewById(R.id.user_vip);

        // If decoding yields null, the image from the layout stays.
        headBitmap = ImageUtils.decodeSampled(TalnoLin.headIconPath);
        if (headBitmap != null) {
            headImageView.setImageDrawable(new BitmapDrawable(headBitmap));
        }
        nicknameText.setText(nickname);

        if (vipLevel != null && !vipLevel.equals("null")) {
            // Levels 1 to 6 pick the matching badge drawable; any other number leaves the image as
            // inflated.
            switch (Integer.parseInt(vipLevel)) {
            case 1:
                vipImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_1));
                break;
            case 2:
                vipImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_2));
                break;
            case 3:
                vipImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_3));
                break;
            case 4:
                vipImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_4));
                break;
            case 5:
                vipImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_5));
                break;
            case 6:
                vipImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_6));
                break;

            default:
                break;
            }
        }
        addFriendsButton.setOnClickListener(clickListener);
        samepetButton.setOnClickListener(clickListener);
        popularityButton.setOnClickListener(clickListener);
        recommendedButton.setOnClickListener(clickListener);
        headImageView.setOnClickListener(clickListener);

        // Both loads start before refreshLists, which binds the still-empty lists and hides both
        // count labels.
        new FriendAcceptsThread(this).start();

        new FriendsLoadTask(this).execute();

        refreshLists();
    }

    /**
     * position indexes friends directly and must be in range; the adapters are then rebuilt so the
     * grid and its count match the shorter list.
     */
    public static void removeFriend(int position) {
        friends.remove(position);
        refreshLists();
    }

    /**
     * Removes the request at position, then adds friend unless an entry with an equal userid is
     * already present (two null ids count as equal). Example: if friends already holds userid 12,
     * accepting a friend with userid 12 leaves friends unchanged. A null friend only removes the
     * request.
     */
    public static void acceptRequest(int position, HashMap friend) {
        friendRequests.remove(position);

        if (friend != null) {
            boolean has = false;
            for (int i = 0; i < friends.size(); i++) {
                Object userId = ((HashMap) friends.get(i)).get("userid");
                if (userId == null ? friend.get("userid") == null : userId.equals(friend.get("userid"))) {
                    has = true;
                }
            }

            if (!has) {
                friends.add(friend);
            }
        }

        refreshLists();
    }

    // 解析好友申请列表
    static void parseFriendRequests(JSONObject json) {
        try {
            // If accepts is missing, the exception comes before clear, so the old list is kept; a
            // bad entry partway through keeps the entries parsed before it. Either failure is only
            // logged.
            JSONArray acceptsList = json.getJSONArray("accepts");
            friendRequests.clear();
            for (int i = 0; i < acceptsList.length(); i++) {
                HashMap request = new HashMap();
                int acceptId = acceptsList.getJSONObject(i).getInt("acceptid");
                int userId = acceptsList.getJSONObject(i).getInt("userid");
                String userName = acceptsList.getJSONObject(i).getString("username");
                String acceptTime = acceptsList.getJSONObject(i).getString("accept_time");
                String userHead = acceptsList.getJSONObject(i).getString("userhead");
                request.put("acceptid", acceptId);
                request.put("userid", userId);
                request.put("username", userName);
                request.put("accept_time", acceptTime);
                request.put("userhead", userHead);
                friendRequests.add(request);
                // Updates the label after each added entry; applyRequests refreshes it again
                // through refreshLists.
                refreshRequestCount();
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Replaces the request list from json and then rebinds both adapters.
     */
    static void applyRequests(JSONObject json) {
        parseFriendRequests(json);
        refreshLists();
    }

    static void applyFriends(JSONObject json) {
        parseFriends(json);
        refreshLists();
    }

    /**
     * A null decode leaves the image shown before in place.
     */
    public static void refreshHeadImage() {
        headBitmap = ImageUtils.decodeSampled(TalnoLin.headIconPath);
        if (headBitmap != null) {
            headImageView.setImageDrawable(new BitmapDrawable(headBitmap));
        }
    }

    // 解析好友列表
    static void parseFriends(JSONObject json) {
        try {
            // As with requests, a missing friends array throws before clear and keeps the current
            // list.
            JSONArray friendsList = json.getJSONArray("friends");
            friends.clear();
            for (int i = 0; i < friendsList.length(); i++) {
                HashMap friend = new HashMap();
                int userId = friendsList.getJSONObject(i).getInt("userid");
                String userName = friendsList.getJSONObject(i).getString("username");
                String userHead = friendsList.getJSONObject(i).getString("userhead");
                friend.put("userid", userId);
                friend.put("username", userName);
                friend.put("userhead", userHead);
                friends.add(friend);
                refreshFriendCount();
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Builds new adapter instances on every call instead of notifying the old ones, and updates
     * each count label first. Example: after removeFriend the grid gets a new FriendsAdapter over
     * the shortened list.
     */
    private static void refreshLists() {
        if (friendRequests != null) {
            refreshRequestCount();
            requestAdapter = new FriendRequestAdapter(appContext, friendRequests);
            friendRequestList.setAdapter(requestAdapter);
        }

        if (friends != null) {
            refreshFriendCount();
            friendsAdapter = new FriendsAdapter(appContext, friends);
            friendsGrid.setAdapter(friendsAdapter);
        }
    }

    static void refreshRequestCount() {
        // Zero hides the label. Otherwise the label shows the string resource followed by the
        // count, so 3 requests add "(3)".
        requestCount = friendRequests.size();
        if (requestCount == 0) {
            requestCountText.setVisibility(View.GONE);
        } else {
            requestCountText.setVisibility(View.VISIBLE);
            requestCountText.setText(appContext.getResources().getString(R.string.friend_request) + "(" + requestCount + ")");
        }
    }

    static void refreshFriendCount() {
        friendCount = friends.size();
        if (friendCount == 0) {
            friendCountText.setVisibility(View.GONE);
        } else {
            friendCountText.setVisibility(View.VISIBLE);
            friendCountText.setText(appContext.getResources().getString(R.string.friend) + "(" + friendCount + ")");
        }
    }

    /**
     * Restarts both loads with a client built by the no-argument constructor. The lists are not
     * cleared here; only the parse methods clear them.
     */
    public final void reload() {
        apiClient = new JsonRequester();

        new FriendAcceptsThread(this).start();

        new FriendsLoadTask(this).execute();
    }
}
