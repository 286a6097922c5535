package com.talnolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnolin.R;
import com.talnolin.util.DateUtils;
import com.talnolin.util.SpannableTextBuilder;
import com.talnolin.view.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentListAdapter extends BaseAdapter
{
  private static String KEY_CONTENT = "content";
  private static String KEY_COMMENT_ID = "commentid";
  private static String KEY_CURRENT_PAGE = "currentpage";
  private static String KEY_COMMENT_USER_ID = "commentuserid";
  private static String KEY_UID = "uid";
  private static String KEY_USERNAME = "username";
  static String KEY_SUCCESS = "success";
  static String KEY_MESSAGE = "message";
  private static String KEY_DATETIME = "datetime";
  private ArrayList comments;
  private LayoutInflater inflater;
  private CommentViewHolder holder;
  private String TAG = "BlogDetails";
  private SharedPreferences prefs;
  SharedPreferences.Editor prefsEditor;
  Context context;
  WeakReference activityRef;
  JsonRequester requester;

  public CommentListAdapter(Context paramContext, ArrayList paramArrayList)
  {
    this.comments = paramArrayList;
    this.context = paramContext;
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
    this.activityRef = new WeakReference((Activity)this.context);
    this.prefs = this.context.getSharedPreferences("com.talnolin", 0);
    this.prefsEditor = this.prefs.edit();
    this.requester = new JsonRequester(paramContext);
  }

  // Segments after '@' may begin with a JSON object carrying the mentioned user's uid and nick.
  private SpannableTextBuilder parseComment(String paramString)
  {
    SpannableTextBuilder localSpannableTextBuilder = new SpannableTextBuilder();
    String[] arrayOfString = paramString.toString().split("@");
    if ((arrayOfString != null) && (arrayOfString.length > 0))
    {
      for (int i = 0; i < arrayOfString.length; i++)
        if (arrayOfString[i].indexOf("{") == -1)
        {
          localSpannableTextBuilder.append(arrayOfString[i], -16777216);
        }
        else
        {
          String str = arrayOfString[i].substring(0, 1 + arrayOfString[i].indexOf("}"));
          Log.v("}}}", str);
          try
          {
            JSONObject localJSONObject = new JSONObject(str);
            Log.v("mid", localJSONObject.getString("uid"));
            Log.v("nick", localJSONObject.getString("nick"));
            localSpannableTextBuilder.appendClickable("@" + localJSONObject.getString("nick"), this.context.getResources().getColor(R.color.yellow), new CommentUserClickListener(this, Integer.parseInt(localJSONObject.getString("uid"))));
            if (arrayOfString[i].indexOf("}") < arrayOfString[i].length())
              localSpannableTextBuilder.append(arrayOfString[i].substring(1 + arrayOfString[i].indexOf("}"), arrayOfString[i].length()), -16777216);
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
          }
        }
      return localSpannableTextBuilder;
    }
    return localSpannableTextBuilder;
  }

  public final int getCount()
  {
    return this.comments.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.comments.get(paramInt);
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
      this.holder = new CommentViewHolder(this);
      paramView = this.inflater.inflate(R.layout.comment_list_item, null);
      this.holder.usernameView = ((TextView)paramView.findViewById(R.id.textview_comm_uesrname));
      this.holder.timeView = ((TextView)paramView.findViewById(R.id.textview_comm_time));
      this.holder.contentView = ((TextView)paramView.findViewById(R.id.textview_comm_content));
      this.holder.deleteButton = ((ImageButton)paramView.findViewById(R.id.imgbtn_delete));
      this.holder.lineView = paramView.findViewById(R.id.view_line);
      this.holder.vipIcon = ((ImageView)paramView.findViewById(R.id.user_vip));
      paramView.setTag(this.holder);
    }
    else
    {
      this.holder = ((CommentViewHolder)paramView.getTag());
    }
    HashMap localHashMap = (HashMap)this.comments.get(paramInt);
    if (localHashMap != null)
    {
      String str1 = (String)localHashMap.get(KEY_USERNAME);
      String str2 = (String)localHashMap.get(KEY_DATETIME);
      String str3 = (String)localHashMap.get(KEY_CONTENT);
      String str4 = (String)localHashMap.get("uservipid");
      if ((str4 != null) && (!str4.equals("null")))
      {
        this.holder.vipIcon.setVisibility(0);
        ImageView localImageView = this.holder.vipIcon;
        switch (Integer.parseInt(str4))
        {
        case 1:
          localImageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.vip_1));
          break;
        case 2:
          localImageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.vip_2));
          break;
        case 3:
          localImageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.vip_3));
          break;
        case 4:
          localImageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.vip_4));
          break;
        case 5:
          localImageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.vip_5));
          break;
        case 6:
          localImageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.vip_6));
          break;
        default:
          break;
        }
      }
      else
      {
        this.holder.vipIcon.setVisibility(8);
      }
      if (paramInt == -1 + this.comments.size())
        this.holder.lineView.setVisibility(8);
      else
        this.holder.lineView.setVisibility(0);
      this.holder.usernameView.setText(str1);
      new DateUtils(this.context);
      this.holder.timeView.setText(DateUtils.formatTimestamp(str2));
      new SpannableTextBuilder();
      parseComment(CommonUtils.truncateText(str3, 140)).applyTo(this.holder.contentView);
      if (((String)localHashMap.get(KEY_CURRENT_PAGE) == this.TAG) && (this.holder.deleteButton.getVisibility() != 0))
      {
        new SpannableTextBuilder();
        parseComment(CommonUtils.truncateText(str3, 140)).applyTo(this.holder.contentView);
        int i = ((Integer)localHashMap.get(KEY_UID)).intValue();
        int j = ((Integer)localHashMap.get(KEY_COMMENT_ID)).intValue();
        int k = ((Integer)localHashMap.get(KEY_COMMENT_USER_ID)).intValue();
        Log.v("uid", "uid:" + i + " commentid:" + j + " commentUserId:" + k);
        if (k == i) {
          this.holder.deleteButton.setVisibility(0);
          this.holder.deleteButton.setOnClickListener(new CommentDeleteListener(this, j, i, paramInt));
        }
      }
    }
    return paramView;
  }
}
