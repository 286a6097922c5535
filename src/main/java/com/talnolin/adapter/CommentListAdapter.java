/*
 * Binds a list of comment maps to rows that show the author, a formatted time, an optional VIP
 * badge and the comment text, where '@' mentions become clickable colored spans. The listeners in
 * this package reach back into its package-visible context, prefs editor, weak activity reference
 * and requester, so those fields are their shared state. A delete button is wired only on the
 * details page, and only for comments whose author matches the row's uid. Confirming a delete then
 * goes through CommentDeleteListener and CommentDeleteConfirmListener. The context must be an
 * Activity, since the constructor casts it.
 */
package com.talnolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
  /**
   * These are package-visible because the delete confirmation listener reads the success and
   * message fields of the server response with these keys.
   */
  static String KEY_SUCCESS = "success";
  static String KEY_MESSAGE = "message";
  private static String KEY_DATETIME = "datetime";
  /**
   * Each element is expected to be a HashMap of one comment's fields. The caller's list object is
   * kept, not copied.
   */
  private ArrayList comments;
  private LayoutInflater inflater;
  private CommentViewHolder holder;
  /**
   * Marker compared against each item's currentpage value to decide whether the delete button may
   * appear.
   */
  private String detailsPage = "BlogDetails";
  private SharedPreferences prefs;
  /**
   * Package-visible so CommentUserClickListener can store the tapped user id before opening the
   * profile screen.
   */
  SharedPreferences.Editor prefsEditor;
  Context context;
  /**
   * Held weakly so the adapter does not keep the activity alive. The delete confirmation listener
   * fetches BlogDetails through it.
   */
  WeakReference activityRef;
  JsonRequester requester;

  public CommentListAdapter(Context context, ArrayList comments)
  {
    this.comments = comments;
    this.context = context;
    this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    // Casts the context to Activity, so building the adapter with a non-Activity context throws
    // ClassCastException.
    this.activityRef = new WeakReference((Activity)this.context);
    this.prefs = this.context.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
    this.prefsEditor = this.prefs.edit();
    this.requester = new JsonRequester(context);
  }

  // Segments after '@' may begin with a JSON object carrying the mentioned user's uid and nick.
  private SpannableTextBuilder parseComment(String text)
  {
    SpannableTextBuilder builder = new SpannableTextBuilder();
    String[] parts = text.split("@");
    if ((parts != null) && (parts.length > 0))
    {
      for (int i = 0; i < parts.length; i++)
        if (parts[i].indexOf("{") == -1)
        {
          // Segments without an opening brace are plain text and are appended in black.
          builder.append(parts[i], Color.BLACK);
        }
        else
        {
          // The object runs up to the first closing brace. For example, hi
          // @{"uid":"7","nick":"Ann"} there splits into "hi " and the mention segment, which
          // yields a clickable "@Ann" for uid 7 followed by " there".
          String userJson = parts[i].substring(0, 1 + parts[i].indexOf("}"));
          Log.v("}}}", userJson);
          try
          {
            // A malformed object throws JSONException, which is printed, and the whole segment is
            // skipped, including any text after the brace.
            JSONObject user = new JSONObject(userJson);
            Log.v("mid", user.getString("uid"));
            Log.v("nick", user.getString("nick"));
            // The uid arrives as a string and is parsed to an int for the profile click listener.
            // The mention is drawn in the yellow resource color.
            builder.appendClickable("@" + user.getString("nick"), this.context.getResources().getColor(R.color.yellow), new CommentUserClickListener(this, Integer.parseInt(user.getString("uid"))));
            if (parts[i].indexOf("}") < parts[i].length())
              builder.append(parts[i].substring(1 + parts[i].indexOf("}"), parts[i].length()), Color.BLACK);
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
        }
      return builder;
    }
    return builder;
  }

  public final int getCount()
  {
    return this.comments.size();
  }

  public final Object getItem(int position)
  {
    return this.comments.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    this.holder = null;
    // View-holder reuse: a row is inflated and its child views are cached in the tag only when
    // there is no view to recycle.
    if (convertView == null)
    {
      this.holder = new CommentViewHolder(this);
      convertView = this.inflater.inflate(R.layout.comment_list_item, null);
      this.holder.usernameView = ((TextView)convertView.findViewById(R.id.textview_comm_uesrname));
      this.holder.timeView = ((TextView)convertView.findViewById(R.id.textview_comm_time));
      this.holder.contentView = ((TextView)convertView.findViewById(R.id.textview_comm_content));
      this.holder.deleteButton = ((ImageButton)convertView.findViewById(R.id.imgbtn_delete));
      this.holder.lineView = convertView.findViewById(R.id.view_line);
      this.holder.vipIcon = ((ImageView)convertView.findViewById(R.id.user_vip));
      convertView.setTag(this.holder);
    }
    else
    {
      this.holder = ((CommentViewHolder)convertView.getTag());
    }
    // Items are HashMaps keyed by the KEY_ constants plus uservipid.
    HashMap item = (HashMap)this.comments.get(position);
    if (item != null)
    {
      String username = (String)item.get(KEY_USERNAME);
      String datetime = (String)item.get(KEY_DATETIME);
      String content = (String)item.get(KEY_CONTENT);
      String vipId = (String)item.get("uservipid");
      // The server may send the literal text null for users without VIP. Levels 1 to 6 pick a
      // badge drawable, and any other number keeps the icon visible without changing its image.
      if ((vipId != null) && (!vipId.equals("null")))
      {
        this.holder.vipIcon.setVisibility(View.VISIBLE);
        ImageView vipIcon = this.holder.vipIcon;
        switch (Integer.parseInt(vipId))
        {
        case 1:
          vipIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.vip_1));
          break;
        case 2:
          vipIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.vip_2));
          break;
        case 3:
          vipIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.vip_3));
          break;
        case 4:
          vipIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.vip_4));
          break;
        case 5:
          vipIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.vip_5));
          break;
        case 6:
          vipIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.vip_6));
          break;
        default:
          break;
        }
      }
      else
      {
        this.holder.vipIcon.setVisibility(View.GONE);
      }
      // The divider is hidden under the last row only. For a list of 5 comments, position 4 hides
      // it.
      if (position == this.comments.size() - 1)
        this.holder.lineView.setVisibility(View.GONE);
      else
        this.holder.lineView.setVisibility(View.VISIBLE);
      this.holder.usernameView.setText(username);
      new DateUtils(this.context);
      this.holder.timeView.setText(DateUtils.formatTimestamp(datetime));
      // The content is cut with a limit of 140 by CommonUtils.truncateText before mentions are
      // parsed, so the spans are built on the shortened text.
      parseComment(CommonUtils.truncateText(content, 140)).applyTo(this.holder.contentView);
      // Only items tagged with the details-page marker, and only while the button is not already
      // showing, go on to the ownership check.
      if (((String)item.get(KEY_CURRENT_PAGE) == this.detailsPage) && (this.holder.deleteButton.getVisibility() != View.VISIBLE))
      {
        parseComment(CommonUtils.truncateText(content, 140)).applyTo(this.holder.contentView);
        // uid, commentid and commentuserid must be Integer values in the map, because unboxing a
        // missing one throws NullPointerException.
        int uid = (Integer)item.get(KEY_UID);
        int commentId = (Integer)item.get(KEY_COMMENT_ID);
        int commentUserId = (Integer)item.get(KEY_COMMENT_USER_ID);
        Log.v("uid", "uid:" + uid + " commentid:" + commentId + " commentUserId:" + commentUserId);
        // Only the comment's own author gets a delete button. Its listener captures the current
        // position for the later removal.
        if (commentUserId == uid) {
          this.holder.deleteButton.setVisibility(View.VISIBLE);
          this.holder.deleteButton.setOnClickListener(new CommentDeleteListener(this, commentId, uid, position));
        }
      }
    }
    return convertView;
  }
}
