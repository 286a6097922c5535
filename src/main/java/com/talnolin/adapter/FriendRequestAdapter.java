/*
 * Binds pending friend requests to rows with an avatar, name, request time and accept and reject
 * buttons, and sends the chosen answer to the friend endpoint. Each row's buttons get listeners
 * that capture the user id, request id and position and then call back into respondToRequest. A
 * true result from that call lets the listener update RightMenuView. The current user's uid is
 * read once from shared preferences in the constructor. A success response makes the hosting
 * UserCenter reload its list.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.R;
import com.talnolin.activity.UserCenter;
import com.talnolin.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class FriendRequestAdapter extends BaseAdapter
{
  private ImageLoader imageLoader;
  private DisplayImageOptions imageOptions;
  private FriendRequestViewHolder holder;
  private ArrayList items;
  private LayoutInflater inflater;
  private SharedPreferences prefs;
  private Context context;
  private JsonRequester requester;
  /**
   * Logged-in user id read from preferences. It is -1 when none is stored, and it is sent
   * unchanged in that case.
   */
  private int uid;

  public FriendRequestAdapter(Context context, ArrayList items)
  {
    this.items = items;
    this.context = context;
    this.prefs = this.context.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
    this.uid = this.prefs.getInt("uid", -1);
    this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.imageLoader = ImageLoader.getInstance();
    // ImageLoader is a process-wide singleton, and it is initialised here with the default
    // configuration before any displayImage call.
    this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
    // Rows show the no-userhead drawable while a picture loads, and fetched images are cached both
    // in memory and on disk.
    this.imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_no_userhead).cacheInMemory().cacheOnDisc().build();
    this.requester = new JsonRequester(context);
  }

  /**
   * Sends resAccept with isAccept set to 1 or 0. For example, accepting request 30 from user 12
   * sends userid=12, isAccept=1 and acceptid=30 along with the current uid. Returns false only
   * when no JSON came back, after showing a network toast. Otherwise it returns true, even when
   * success is not 1.
   */
  protected final boolean respondToRequest(int userId, boolean accept, int acceptId, String message)
  {
    int isAccept = accept ? 1 : 0;
    ArrayList params = new ArrayList();
    params.add(new BasicNameValuePair("o", "resAccept"));
    params.add(new BasicNameValuePair("uid", String.valueOf(this.uid)));
    params.add(new BasicNameValuePair("userid", String.valueOf(userId)));
    params.add(new BasicNameValuePair("isAccept", String.valueOf(isAccept)));
    params.add(new BasicNameValuePair("acceptid", String.valueOf(acceptId)));
    JSONObject json = this.requester.request("http://api.service.example/friend.php", "GET", params);
    if (json == null)
    {
      Toast.makeText(this.context, this.context.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
      return false;
    }
    try
    {
      // Only success 1 shows the server message and reloads the list, and that path needs the
      // context to be a UserCenter. Other values show nothing.
      int success = json.getInt("success");
      String responseMessage = json.getString("message");
      switch (success)
      {
      case 1:
        Toast.makeText(this.context, responseMessage, Toast.LENGTH_SHORT).show();
        ((UserCenter)this.context).reloadList();
        break;
      default:
        break;
      }
    }
    catch (Exception e)
    {
      // Missing keys or a failed cast are logged here, and the method still returns true.
      Log.e("Exception", e.toString());
    }
    return true;
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    this.holder = null;
    // A row is inflated and its child views are cached in the tag only when no recycled view is
    // supplied.
    if (convertView == null)
    {
      this.holder = new FriendRequestViewHolder(this);
      convertView = this.inflater.inflate(R.layout.friend_request_list_item, null);
      this.holder.avatar = ((ImageView)convertView.findViewById(R.id.imgview_friend_head));
      this.holder.nameView = ((TextView)convertView.findViewById(R.id.txt_friend_name));
      this.holder.timeView = ((TextView)convertView.findViewById(R.id.txt_friend_request_time));
      this.holder.acceptButton = ((Button)convertView.findViewById(R.id.imgbtn_yes));
      this.holder.rejectButton = ((Button)convertView.findViewById(R.id.imgbtn_no));
      convertView.setTag(this.holder);
    }
    else
    {
      this.holder = ((FriendRequestViewHolder)convertView.getTag());
    }
    // Items must hold Integer userid and acceptid, because unboxing a missing one throws
    // NullPointerException.
    HashMap item = (HashMap)this.items.get(position);
    if (item != null)
    {
      int userId = (Integer)item.get("userid");
      int acceptId = (Integer)item.get("acceptid");
      String userhead = (String)item.get("userhead");
      String username = (String)item.get("username");
      String acceptTime = (String)item.get("accept_time");
      // The server may send the literal text null when there is no avatar, in which case the
      // placeholder is set directly instead of loading.
      if ((userhead != null) && (!userhead.equals("null")))
        this.imageLoader.displayImage(userhead, this.holder.avatar, this.imageOptions);
      else
        this.holder.avatar.setImageResource(R.drawable.ic_no_userhead);
      this.holder.nameView.setText(username);
      new DateUtils(this.context);
      this.holder.timeView.setText(DateUtils.formatTimestamp(acceptTime));
      // Listeners are recreated on every bind so that a recycled row acts on its current item and
      // position.
      this.holder.acceptButton.setOnClickListener(new FriendAcceptListener(this, userId, acceptId, position, item));
      this.holder.rejectButton.setOnClickListener(new FriendRejectListener(this, userId, acceptId, position));
    }
    return convertView;
  }
}
