/*
 * Binds question entries to rows that show a title, author and time, plus either the question text
 * or thumbnails. For each item it takes the first answer, if there is one, shows that answer's
 * author as the username, and gathers the option URLs of its img parts. The number of URLs sets
 * the layout: none shows the question text, one or two show a single full-width image, and three
 * or more show the first three in a row. Read items are drawn in a silvery color. The context must
 * be an Activity, since display metrics are read through its window manager.
 */
package com.talnolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.R;
import com.talnolin.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class ZhidaoListAdapter extends BaseAdapter
{
  private DisplayImageOptions displayOptions;
  private ImageLoader imageLoader;
  private ZhidaoViewHolder holder;
  private ArrayList items;
  private Context context;
  /**
   * Scratch state from the last bound row, overwritten on every getView call rather than kept per
   * row.
   */
  private ArrayList answerContent = new ArrayList();
  private ArrayList answers = new ArrayList();

  public ZhidaoListAdapter(Context context, ArrayList items)
  {
    this.items = items;
    this.context = context;
    // Thumbnails show pic_loading until they load, and they are cached in memory and on disk.
    this.displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.pic_loading).cacheInMemory().cacheOnDisc().build();
    this.imageLoader = ImageLoader.getInstance();
    this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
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
    // Each item is a HashMap with Integer fields such as isread, plus an answers entry that must
    // be a non-null list, since its size is read directly.
    HashMap item = (HashMap)this.items.get(position);
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.context).inflate(R.layout.zhidao_list_item, parent, false);
      this.holder = new ZhidaoViewHolder(this);
      this.holder.title = ((TextView)convertView.findViewById(R.id.title));
      this.holder.username = ((TextView)convertView.findViewById(R.id.username));
      this.holder.time = ((TextView)convertView.findViewById(R.id.time));
      this.holder.content = ((TextView)convertView.findViewById(R.id.content));
      this.holder.imageLayout = ((LinearLayout)convertView.findViewById(R.id.image_linearlayout));
      this.holder.photoLayout = ((LinearLayout)convertView.findViewById(R.id.linear_photo));
      convertView.setTag(this.holder);
    }
    else
    {
      this.holder = ((ZhidaoViewHolder)convertView.getTag());
    }
    if (item != null)
    {
      ((Integer)item.get("zhidaoid")).intValue();
      String datetime = (String)item.get("datetime");
      String username = (String)item.get("username");
      ((Integer)item.get("uid")).intValue();
      // 1 marks the entry as read. The key must be present, because unboxing null throws.
      int isRead = (Integer)item.get("isread");
      String title = (String)item.get("title");
      String content = (String)item.get("content");
      ((Integer)item.get("answernum")).intValue();
      this.answers = ((ArrayList)item.get("answers"));
      // Reset on every bind so that a row whose question has no answers shows no images.
      this.answerContent = new ArrayList();
      if (this.answers.size() > 0)
      {
        HashMap firstAnswer = (HashMap)this.answers.get(0);
        ((Integer)firstAnswer.get("answerid")).intValue();
        ((Integer)firstAnswer.get("userid")).intValue();
        // With at least one answer, the row's username becomes the first answer's author instead
        // of the question's.
        username = (String)firstAnswer.get("username");
        this.answerContent = ((ArrayList)firstAnswer.get("content"));
      }
        // Each img part adds its option value followed by a comma, and other part types are
        // skipped. For example, parts img a.jpg, text, img b.jpg produce "a.jpg,b.jpg,".
        StringBuilder imageUrls = new StringBuilder();
        String[] images = new String[0];
        if (this.answerContent.size() > 0)
        {
          int i = 0;
          while (i < this.answerContent.size())
          {
            HashMap part = (HashMap)this.answerContent.get(i);
            String type = (String)part.get("t");
            String option = (String)part.get("option");
            if (type.equals("img"))
              imageUrls.append(option + ",");
            i++;
          }
        }
        new DateUtils(this.context);
        this.holder.time.setText(DateUtils.formatTimestamp(datetime));
        this.holder.title.setText(title);
        this.holder.username.setText(username);
        // The title is reset to black here and turned silvery only for read items, because
        // recycled rows keep their last colors.
        this.holder.title.setTextColor(this.context.getResources().getColor(R.color.black));
        if (isRead == 1)
        {
          this.holder.content.setTextColor(this.context.getResources().getColor(R.color.silvery));
          this.holder.title.setTextColor(this.context.getResources().getColor(R.color.silvery));
          this.holder.username.setTextColor(this.context.getResources().getColor(R.color.silvery));
          this.holder.time.setTextColor(this.context.getResources().getColor(R.color.silvery));
        }
        else
        {
          this.holder.content.setTextColor(this.context.getResources().getColor(R.color.black));
          this.holder.username.setTextColor(this.context.getResources().getColor(R.color.black));
          this.holder.time.setTextColor(this.context.getResources().getColor(R.color.black));
        }
        // split drops the trailing empty string, so "a.jpg,b.jpg," yields two URLs and an
        // imageCount of 2.
        String imageList = imageUrls.toString();
        int imageCount;
        if ((imageList != null) && (imageList.length() > 0))
        {
          Log.v("imageurl", imageUrls.toString());
          images = imageList.split(",");
          imageCount = images.length;
        }
        else
        {
          imageCount = 0;
        }
        // Screen width sets the thumbnail height at 3/14 of widthPixels, using integer division.
        // For example, a 1080 px wide screen gives 3*1080/14 = 231 px.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // With one or two images, only the first is shown, at full width, and the question text is
        // hidden.
        if ((imageCount == 1) || (imageCount == 2))
        {
          this.holder.photoLayout.setVisibility(View.VISIBLE);
          // removeAllViews clears images left over from the previous binding of this recycled row.
          this.holder.photoLayout.removeAllViews();
          FrameLayout frame = new FrameLayout(this.context);
          LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
          // The 4 is in pixels, not density-independent units.
          frameParams.setMargins(4, 0, 0, 0);
          frame.setLayoutParams(frameParams);
          frame.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_photo_border));
          ImageView imageView = new ImageView(this.context);
          imageView.setScaleType(ImageView.ScaleType.FIT_XY);
          LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * metrics.widthPixels / 14);
          imageView.setLayoutParams(imageParams);
          imageView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.pic_loading));
          frame.addView(imageView);
          this.holder.photoLayout.addView(frame);
          this.imageLoader.displayImage(images[0], imageView, this.displayOptions);
          this.holder.content.setVisibility(View.GONE);
          this.holder.imageLayout.setVisibility(View.GONE);
        }
        else if (imageCount >= 3)
        {
          this.holder.photoLayout.setVisibility(View.GONE);
          this.holder.content.setVisibility(View.GONE);
          this.holder.imageLayout.setVisibility(View.VISIBLE);
          this.holder.imageLayout.removeAllViews();
          int j = 0;
          // Only the first three URLs are shown, each in a frame with weight 1.0 inside
          // imageLayout. Any further URLs are not displayed.
          while (j < 3)
          {
            FrameLayout frame = new FrameLayout(this.context);
            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
            frameParams.setMargins(4, 0, 0, 0);
            frame.setLayoutParams(frameParams);
            frame.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_photo_border));
            ImageView imageView = new ImageView(this.context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * metrics.widthPixels / 14);
            imageView.setLayoutParams(imageParams);
            imageView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.pic_loading));
            this.imageLoader.displayImage(images[j], imageView, this.displayOptions);
            frame.addView(imageView);
            this.holder.imageLayout.addView(frame);
            j++;
          }
        }
        else if (imageCount == 0)
        {
          // With no images, the question text is shown in place of thumbnails, and this is the
          // only branch that sets it.
          this.holder.photoLayout.setVisibility(View.GONE);
          this.holder.content.setVisibility(View.VISIBLE);
          this.holder.content.setText(content);
          this.holder.imageLayout.setVisibility(View.GONE);
        }
    }
    System.gc();
    return convertView;
  }
}
