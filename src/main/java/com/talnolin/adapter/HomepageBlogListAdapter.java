/*
 * Binds a list of blog entries, each a HashMap keyed by the string constants below, to the rows of
 * a personal homepage list. getView inflates or reuses a row, fills its text, image, like and
 * comment views from the map, and attaches fresh listener objects for each action. Those listeners
 * read and write the adapter's package-private fields (context, items, prefsEditor, navButton,
 * listView, apiClient) directly, so setNavigation must be called before any row is tapped. One
 * private preferences file carries the logged-in user id, the viewed homepage's user id and the
 * saved scroll state.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.R;
import com.talnolin.activity.PersonalHomepage;
import com.talnolin.util.SpannableTextBuilder;
import com.talnolin.view.CommonUtils;
import com.talnolin.view.LinearLayoutForListView;
import com.talnolin.view.NavigationButton;
import com.talnolin.view.PersonalHomepageListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomepageBlogListAdapter extends BaseAdapter {
	
	/**
	 * Raw list of HashMap rows. Listeners remove and replace entries by position, so the positions
	 * of later rows shift after a delete.
	 */
	ArrayList items;
	Context context;
	JsonRequester apiClient;
	
	SharedPreferences prefs;
	/**
	 * Shared by all listeners; each one commits right after its puts.
	 */
	SharedPreferences.Editor prefsEditor;
		
	static  String messageKey = "message";
	private static  String uidKey ="uid", nicknameKey = "nickname";
	private  static String userIdKey = "uid";
	private static String blogIdKey = "blogid", blogDateKey = "blogdate", blogTimeKey = "blogtime",
		pubSiteKey = "pubsite",contentKey="content", 
		imageUrlKey = "imgurl",bigImageUrlKey = "imgurl_big",fromDeviceKey="fromdevice";
	
	 static String commentNumKey = "commentnum",likeNumKey = "likenum",likedKey="isLiked",commentsKey = "comments";
	 /**
	  * Holder of the row most recently bound by getView, not of any particular row.
	  * FocusTouchListener and WidthCaptureListener read it when they fire, so they see whichever
	  * row was bound last.
	  */
	 ItemViewHolder viewHolder = null;
	 private LayoutInflater inflater;
	 private ArrayList commentList = new ArrayList();
	 private CommentListAdapter commentAdapter;
	 private CachedImageLoader imageDisplayer;
	 private  ImageLoader universalLoader;
	 private int homepageUserId;
	 /**
	  * Logged-in user id from preference "uid", or -1 if it is absent; it is compared with
	  * homepageUserId to decide whether to show delete buttons.
	  */
	 int myUserId = -1;
	 private int scrollPos,scrollTop;
	 boolean ownProfile;
	private HashMap extraMap = null;
	 NavigationButton navButton;
	PersonalHomepageListView listView;
	 int commentBlogId, commentPosition;
	 /**
	  * Request code for starting the comment editor for a result.
	  */
	 static int commentRequestCode =2;

	public HomepageBlogListAdapter(Context context,ArrayList items){
		this.items = items;
		this.context = context;
		this.apiClient = new JsonRequester(this.context);
		this.inflater  = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    this.imageDisplayer = new CachedImageLoader(this.context);
		new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_no_userhead)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		universalLoader = ImageLoader.getInstance();
		 universalLoader.init(ImageLoaderConfiguration.createDefault(this.context));
		prefs = this.context.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		myUserId = prefs.getInt(userIdKey, -1);
		// "userid" is the key HomepageUserClickListener writes before opening a homepage, so this
		// is the id of the homepage being viewed.
		homepageUserId = prefs.getInt("userid", -1);
	}
	private SpannableTextBuilder buildRichText(String text){
		SpannableTextBuilder builder = new SpannableTextBuilder();
		String[] parts = text.split("@");
		if(parts != null && parts.length>0){
			for(int i=0;i<parts.length;i++){
				if(parts[i].indexOf("{") == -1)
					builder.append(parts[i], Color.BLACK);
				else{
					String userJson = parts[i].substring(0,parts[i].indexOf("}")+1);
					Log.v("}}}", userJson);
					JSONObject user;
					try {
						user = new JSONObject(userJson);
						Log.v("mid", user.getString("uid"));
						Log.v("nick", user.getString("nick"));
				         builder.appendClickable( "@"+ user.getString("nick"), context.getResources().getColor(R.color.yellow), new HomepageUserClickListener(this, Integer.parseInt(user.getString("uid")))); 
						// Since "}" was found, its index is always below the length, so the
						// remainder is always appended, even when it is empty.
						if(parts[i].indexOf("}") < parts[i].length())
					builder.append(parts[i].substring(parts[i].indexOf("}")+1,parts[i].length()), Color.BLACK);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
		return builder;
	}
	/**
	 * Puts the map back at the same index and notifies, which rebinds the visible rows; the like
	 * listener uses this after changing counts.
	 */
	void replaceItem(int position, HashMap item){
		this.items.remove(position);
		this.items.add(position, item);
		this.notifyDataSetChanged();
	}
       public final void refreshAll(){
		       this.notifyDataSetChanged();
		}
       /**
        * Looks for the on-screen position whose item is this same map object (identity, not
        * equals). It re-runs getView on that existing child, at index i minus firstPosition, so
        * only that row is rebound. It does nothing if the row is scrolled off.
        */
       public final void refreshVisibleItem(int position, ListView listView){
    	   HashMap item = (HashMap)items.get(position);
    	   int firstPosition = listView.getFirstVisiblePosition();
    	   int lastPosition = listView.getLastVisiblePosition();
    	   for(int i=firstPosition;i<=lastPosition; i++)
    		{
    		  if(item == listView.getItemAtPosition(i)){
    		    listView.getAdapter().getView(i, listView.getChildAt(i - firstPosition), listView);
    		    break;
    		  }
    		}
    	   
       }
	   /**
	    * Reads the scroll position and top offset saved under "scrollPos" and "scrollTop"; both
	    * default to -1 if they were never saved.
	    */
	   public final void restoreScroll(ListView listView){
		   scrollPos=prefs.getInt("scrollPos", -1);
			scrollTop=prefs.getInt("scrollTop", -1);
		   listView.setSelectionFromTop(scrollPos, scrollTop);
		   
	} 
	public final void setNavigation(NavigationButton navButton,PersonalHomepageListView listView,  boolean isOwnProfile){
		this.navButton = navButton;
		this.listView = listView;
		this.ownProfile = isOwnProfile;
		
		
		 
	}
	@Override
	public final int getCount() {
		int size =0;
		if(items!=null ){
				// While PersonalHomepage.isReplacing is set and the list holds more than 10 items,
				// each call drops index 10, one item per call. Example: with 12 items this call
				// removes one and returns 11.
				if(PersonalHomepage.isReplacing && items.size()>10){
					items.remove(10);
					notifyDataSetChanged();
				}
				size = items.size();
		}
		
		
		return size;
	}

	@Override
	public final Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		
		return position;
	}
	/**
	 * Main-layout width of a row; it stays 0 until WidthCaptureListener measures it.
	 */
	int imageWidth = 0;
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
	
		final HashMap item = (HashMap) this.items.get(position);
		
		// Inflates and looks up the child views only for a new row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ItemViewHolder(this);
			convertView =inflater.inflate(R.layout.personal_homepage_list_items, null);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.txt_blog_date);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.txt_blog_time);	
			viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.imgbtn_delete);		
			viewHolder.pictureView = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.news_content);
			viewHolder.commentButton = (Button) convertView.findViewById(R.id.btn_comment);
			viewHolder.likeButton = (Button) convertView.findViewById(R.id.btn_like);
			viewHolder.commentList = (LinearLayoutForListView) convertView.findViewById(R.id.user_comment_content);
			viewHolder.mainLayout = (LinearLayout) convertView.findViewById(R.id.list_main);
			viewHolder.detailLayout = (RelativeLayout)convertView.findViewById(R.id.layout_click_to_detail);
			viewHolder.gifMarkView = (ImageView) convertView.findViewById(R.id.image_view_gif);
		  viewHolder.frameLayout = (FrameLayout) convertView.findViewById(R.id.frame_layout);
			
		
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		if(item != null){
			// These casts unbox Integer values, so every int key, including "isGif", must be
			// present in the map or the call throws.
			final int blogid = (Integer)item.get(this.blogIdKey);
			final int authorId = (Integer)item.get(this.uidKey);
			final String blogdate = (String)item.get(this.blogDateKey);
			final String blogtime = (String)item.get(this.blogTimeKey);
			final String pubsite = (String)item.get(this.pubSiteKey);
			final String bcontent = (String)item.get(this.contentKey);
			final int commentnum = (Integer)item.get(this.commentNumKey);
			final String imgurl = (String)item.get(this.imageUrlKey);
			final String imgurl_big = (String)item.get(this.bigImageUrlKey);
			final int likenum = (Integer)item.get(this.likeNumKey);
			final int isLiked = (Integer)item.get(this.likedKey);
			final String fromDevice = (String)item.get(this.fromDeviceKey);
			final int isGif = (Integer)item.get("isGif");
			
			// An isGif value other than 0 or 1 leaves the gif mark as the recycled view had it.
			if(isGif ==1)
				viewHolder.gifMarkView.setVisibility(View.VISIBLE);
			else if (isGif == 0)
				viewHolder.gifMarkView.setVisibility(View.GONE);
			if(blogdate == null)
				viewHolder.dateView.setVisibility(View.GONE);
			else{
				viewHolder.dateView.setVisibility(View.VISIBLE);
				viewHolder.dateView.setText(blogdate);
			}
			
			viewHolder.timeView.setText(blogtime);
			// The string "null" is treated as missing throughout. With neither image nor text, the
			// content view shows only "at <site>", or empty text when there is no site.
			if((imgurl==null||imgurl.equals("null")) && (bcontent==null || bcontent.equals("null"))){
				if(pubsite==null||pubsite.equals("null"))				
					viewHolder.contentView.setText("");
				else
				viewHolder.contentView.setText(this.context.getString(R.string.at)+ " "+ pubsite);
			}
			
		// With no text but with both an image and a device, the device name is shown. When a site
		// exists, a coloured span is added starting at deviceLength+1, the "(", and covering
		// siteLength+4 characters.
		if(bcontent==null||bcontent.equals("null")){
			if(!(imgurl==null||imgurl.equals("null"))&&!(fromDevice==null||fromDevice.equals("null"))){
				if(pubsite==null||pubsite.equals("null"))
					viewHolder.contentView.setText(fromDevice);
				else{
				   int deviceLength = fromDevice.length();
					int siteLength= pubsite.length();
					String str = new StringBuffer(deviceLength+1+deviceLength+siteLength+5).append(fromDevice).append(" (").append(context.getString(R.string.at)).append(" ").append(pubsite).append(")").toString();
					SpannableString ss = new  SpannableString(str);
					 ss.setSpan(new ForegroundColorSpan(0xFF603200), deviceLength+1, deviceLength+1+siteLength+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
					viewHolder.contentView.setText(ss);
				}
				
			}
		}else{//bcontent is not null
		 
			// Text is truncated to 140 by CommonUtils before mentions are rendered; a site, if
			// any, is appended in brown.
			String content = CommonUtils.truncateText(bcontent, 140);
			if(pubsite == null||pubsite.equals("null")){
				SpannableTextBuilder builder =  this.buildRichText(content);
				builder.applyTo(viewHolder.contentView);
			}else{
				SpannableTextBuilder builder =  this.buildRichText(content);
				builder.append(" ("+context.getString(R.string.at)+" "+ pubsite+")", this.context.getResources().getColor(R.color.brown));
				builder.applyTo(viewHolder.contentView);
			}
		}
			
			viewHolder.commentButton.setText(this.context.getResources().getString(R.string.comment)+"(" + commentnum+")");
			viewHolder.likeButton.setText(this.context.getResources().getString(R.string.like)+ "(" + likenum+")");
			// The like icon follows the row's liked flag: 0 uses the selector icon and 1 the hover
			// icon.
			if(isLiked == 0)
				viewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_btn_like_selector, 0, 0, 0);
			else if(isLiked == 1){
				viewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_btn_like_hover, 0, 0, 0);
			}
	  if(imgurl==null||imgurl.equals("null")){
		  viewHolder.pictureView.setVisibility(View.GONE);
		  viewHolder.frameLayout.setVisibility(View.GONE);
	  } else{
		imageDisplayer.display(imgurl, viewHolder.pictureView, "small");
		viewHolder.frameLayout.setVisibility(View.VISIBLE);
		viewHolder.pictureView.setVisibility(View.VISIBLE);
	  }
			
			// The delete button is hidden when the homepage being viewed does not belong to the
			// logged-in user.
			if(homepageUserId != myUserId )
				viewHolder.deleteButton.setVisibility(View.GONE);
			
			if(commentnum == 0)
				viewHolder.commentList.setVisibility(View.GONE);
			else{
				viewHolder.commentList.setVisibility(View.VISIBLE);
				// The trim below removes entries from the list stored in the row's map, so the row
				// keeps only three comments. Example: with 5 comments, i=3 removes index 4 and i=4
				// removes index 3, leaving indexes 0 to 2.
				commentList =(ArrayList) item.get(commentsKey);
				int len = commentList.size();
				// keep only the first three comments
				if(len > 3){
					for(int i=3,j =len-1;i<len;i++,j--)
						commentList.remove(j);
				}
				commentAdapter = new CommentListAdapter(this.context, commentList);
				viewHolder.commentList.removeAllViews();
				viewHolder.commentList.setListItemAdapter(commentAdapter);
			}
			// Lets WidthCaptureListener record the row width before drawing.
			viewHolder.mainLayout.getViewTreeObserver().addOnPreDrawListener(new WidthCaptureListener(this));
			
			// New listeners are made on every bind so that a recycled view carries this row's ids,
			// position and like state, not those of the row it last showed.
			viewHolder.deleteButton.setOnClickListener(new  DeleteClickListener(this,authorId,blogid,position));
			viewHolder.pictureView.setOnClickListener(new HomepageImageClickListener(this,imgurl_big, imgurl, isGif));
			viewHolder.commentButton.setOnClickListener(new   HomepageCommentClickListener(this, blogid,position));
	viewHolder.detailLayout.setOnClickListener(new BlogDetailClickListener(this, blogid, position, authorId));
	viewHolder.mainLayout.setOnTouchListener(new FocusTouchListener(this));
	viewHolder.likeButton.setOnClickListener(new HomepageLikeClickListener(this, blogid,position,isLiked,likenum));
			
		}
	
   // Called after each bind, whether or not the item was null.
   universalLoader.stop();
		return convertView;
	}
	
	
}
