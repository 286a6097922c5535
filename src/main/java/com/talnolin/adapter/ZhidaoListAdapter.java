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
  private ArrayList answerContent = new ArrayList();
  private ArrayList answers = new ArrayList();

  public ZhidaoListAdapter(Context paramContext, ArrayList paramArrayList)
  {
    this.items = paramArrayList;
    this.context = paramContext;
    this.displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.pic_loading).cacheInMemory().cacheOnDisc().build();
    new AvatarLoader(this.context);
    this.imageLoader = ImageLoader.getInstance();
    this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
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
    HashMap localHashMap = (HashMap)this.items.get(paramInt);
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.context).inflate(R.layout.zhidao_list_item, paramViewGroup, false);
      this.holder = new ZhidaoViewHolder(this);
      this.holder.title = ((TextView)paramView.findViewById(R.id.title));
      this.holder.username = ((TextView)paramView.findViewById(R.id.username));
      this.holder.time = ((TextView)paramView.findViewById(R.id.time));
      this.holder.content = ((TextView)paramView.findViewById(R.id.content));
      paramView.findViewById(R.id.item);
      paramView.findViewById(R.id.up);
      this.holder.imageLayout = ((LinearLayout)paramView.findViewById(R.id.image_linearlayout));
      this.holder.photoLayout = ((LinearLayout)paramView.findViewById(R.id.linear_photo));
      paramView.setTag(this.holder);
    }
    else
    {
      this.holder = ((ZhidaoViewHolder)paramView.getTag());
    }
    if (localHashMap != null)
    {
      ((Integer)localHashMap.get("zhidaoid")).intValue();
      String str1 = (String)localHashMap.get("datetime");
      String str4 = (String)localHashMap.get("username");
      ((Integer)localHashMap.get("uid")).intValue();
      int k = ((Integer)localHashMap.get("isread")).intValue();
      localHashMap.get("pubsite");
      localHashMap.get("fromdevice");
      String str2 = (String)localHashMap.get("title");
      String str3 = (String)localHashMap.get("content");
      localHashMap.get("imgurl");
      localHashMap.get("imgurl_big");
      ((Integer)localHashMap.get("answernum")).intValue();
      this.answers = ((ArrayList)localHashMap.get("answers"));
      this.answerContent = new ArrayList();
      if (this.answers.size() > 0)
      {
        HashMap localHashMap2 = (HashMap)this.answers.get(0);
        ((Integer)localHashMap2.get("answerid")).intValue();
        ((Integer)localHashMap2.get("userid")).intValue();
        str4 = (String)localHashMap2.get("username");
        localHashMap2.get("userhead");
        this.answerContent = ((ArrayList)localHashMap2.get("content"));
      }
        StringBuilder localStringBuilder = new StringBuilder();
        String[] arrayOfString = new String[0];
        if (this.answerContent.size() > 0)
        {
          int m = 0;
          while (m < this.answerContent.size())
          {
            HashMap localHashMap3 = (HashMap)this.answerContent.get(m);
            String str5 = (String)localHashMap3.get("t");
            String str6 = (String)localHashMap3.get("option");
            if (str5.equals("img"))
              localStringBuilder.append(str6 + ",");
            m++;
          }
        }
        new DateUtils(this.context);
        this.holder.time.setText(DateUtils.formatTimestamp(str1));
        this.holder.title.setText(str2);
        this.holder.username.setText(str4);
        this.holder.title.setTextColor(this.context.getResources().getColor(R.color.black));
        if (k == 1)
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
        String str7 = localStringBuilder.toString();
        int n;
        if ((str7 != null) && (str7.length() > 0))
        {
          Log.v("imageurl", localStringBuilder.toString());
          arrayOfString = str7.split(",");
          n = arrayOfString.length;
        }
        else
        {
          n = 0;
        }
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        if ((n == 1) || (n == 2))
        {
          this.holder.photoLayout.setVisibility(0);
          this.holder.photoLayout.removeAllViews();
          FrameLayout localFrameLayout2 = new FrameLayout(this.context);
          LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -1);
          localLayoutParams2.setMargins(4, 0, 0, 0);
          localFrameLayout2.setLayoutParams(localLayoutParams2);
          localFrameLayout2.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_photo_border));
          ImageView localImageView2 = new ImageView(this.context);
          localImageView2.setScaleType(ImageView.ScaleType.FIT_XY);
          LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, 3 * localDisplayMetrics.widthPixels / 14);
          localImageView2.setLayoutParams(localLayoutParams3);
          localImageView2.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.pic_loading));
          localFrameLayout2.addView(localImageView2);
          this.holder.photoLayout.addView(localFrameLayout2);
          this.imageLoader.displayImage(arrayOfString[0], localImageView2, this.displayOptions);
          this.holder.content.setVisibility(8);
          this.holder.imageLayout.setVisibility(8);
        }
        else if (n >= 3)
        {
          this.holder.photoLayout.setVisibility(8);
          this.holder.content.setVisibility(8);
          this.holder.imageLayout.setVisibility(0);
          this.holder.imageLayout.removeAllViews();
          int i2 = 0;
          while (i2 < 3)
          {
            FrameLayout localFrameLayout1 = new FrameLayout(this.context);
            LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-1, -1, 1.0F);
            localLayoutParams4.setMargins(4, 0, 0, 0);
            localFrameLayout1.setLayoutParams(localLayoutParams4);
            localFrameLayout1.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_photo_border));
            ImageView localImageView3 = new ImageView(this.context);
            localImageView3.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(-1, 3 * localDisplayMetrics.widthPixels / 14);
            localImageView3.setLayoutParams(localLayoutParams5);
            localImageView3.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.pic_loading));
            this.imageLoader.displayImage(arrayOfString[i2], localImageView3, this.displayOptions);
            localFrameLayout1.addView(localImageView3);
            this.holder.imageLayout.addView(localFrameLayout1);
            i2++;
          }
        }
        else if (n == 0)
        {
          this.holder.photoLayout.setVisibility(8);
          this.holder.content.setVisibility(0);
          this.holder.content.setText(str3);
          this.holder.imageLayout.setVisibility(8);
        }
    }
    System.gc();
    return paramView;
  }
}
