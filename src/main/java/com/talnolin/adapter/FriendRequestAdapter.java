package com.talnolin.adapter;

import android.app.Activity;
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

import java.lang.ref.WeakReference;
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
  private int uid;

  public FriendRequestAdapter(Context paramContext, ArrayList paramArrayList)
  {
    this.items = paramArrayList;
    this.context = paramContext;
    this.prefs = this.context.getSharedPreferences("com.talnolin", 0);
    this.uid = this.prefs.getInt("uid", -1);
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
    this.imageLoader = ImageLoader.getInstance();
    this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
    this.imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_no_userhead).cacheInMemory().cacheOnDisc().build();
    this.requester = new JsonRequester(paramContext);
  }

  protected final boolean respondToRequest(int paramInt1, boolean paramBoolean, int paramInt2, String paramString)
  {
    int i = paramBoolean ? 1 : 0;
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("o", "resAccept"));
    localArrayList.add(new BasicNameValuePair("uid", new StringBuilder(String.valueOf(this.uid)).toString()));
    localArrayList.add(new BasicNameValuePair("userid", new StringBuilder(String.valueOf(paramInt1)).toString()));
    localArrayList.add(new BasicNameValuePair("isAccept", new StringBuilder(String.valueOf(i)).toString()));
    localArrayList.add(new BasicNameValuePair("acceptid", new StringBuilder(String.valueOf(paramInt2)).toString()));
    JSONObject localJSONObject = this.requester.request("http://api.service.example/friend.php", "GET", localArrayList);
    if (localJSONObject == null)
    {
      Toast.makeText(this.context, this.context.getResources().getString(R.string.please_check_network), 0).show();
      return false;
    }
    try
    {
      int j = localJSONObject.getInt("success");
      String str1 = localJSONObject.getString("message");
      switch (j)
      {
      case 1:
        Toast.makeText(this.context, str1, 0).show();
        ((UserCenter)new WeakReference((Activity)this.context).get()).reloadList();
        break;
      default:
        break;
      }
    }
    catch (Exception localException)
    {
      Log.e("Exception", localException.toString());
    }
    return true;
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    this.holder = null;
    if (paramView == null)
    {
      this.holder = new FriendRequestViewHolder(this);
      paramView = this.inflater.inflate(R.layout.friend_request_list_item, null);
      this.holder.avatar = ((ImageView)paramView.findViewById(R.id.imgview_friend_head));
      this.holder.nameView = ((TextView)paramView.findViewById(R.id.txt_friend_name));
      this.holder.timeView = ((TextView)paramView.findViewById(R.id.txt_friend_request_time));
      this.holder.acceptButton = ((Button)paramView.findViewById(R.id.imgbtn_yes));
      this.holder.rejectButton = ((Button)paramView.findViewById(R.id.imgbtn_no));
      paramView.setTag(this.holder);
    }
    else
    {
      this.holder = ((FriendRequestViewHolder)paramView.getTag());
    }
    HashMap localHashMap = (HashMap)this.items.get(paramInt);
    if (localHashMap != null)
    {
      int i = ((Integer)localHashMap.get("userid")).intValue();
      int j = ((Integer)localHashMap.get("acceptid")).intValue();
      String str1 = (String)localHashMap.get("userhead");
      String str2 = (String)localHashMap.get("username");
      String str3 = (String)localHashMap.get("accept_time");
      if ((str1 != null) && (!str1.equals("null")))
        this.imageLoader.displayImage(str1, this.holder.avatar, this.imageOptions);
      else
        this.holder.avatar.setImageResource(R.drawable.ic_no_userhead);
      this.holder.nameView.setText(str2);
      new DateUtils(this.context);
      this.holder.timeView.setText(DateUtils.formatTimestamp(str3));
      this.holder.acceptButton.setOnClickListener(new FriendAcceptListener(this, i, j, paramInt, localHashMap));
      this.holder.rejectButton.setOnClickListener(new FriendRejectListener(this, i, j, paramInt));
    }
    return paramView;
  }
}
