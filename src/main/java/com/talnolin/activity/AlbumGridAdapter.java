/*
 * Binds the flat list of maps in UserAlbum.items to grid cells, choosing each cell's layout from
 * its "flag" entry: album header, add-photo cell, invisible filler or thumbnail. Every cell is
 * forced square at columnWidth. Header, add and filler cells are inflated anew on each call, while
 * thumbnail cells reuse a recycled view through an ImageHolder tag. The click listeners built here
 * carry values read at bind time and reach the activity through the userAlbum field.
 */
package com.talnolin.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnolin.R;

import java.util.HashMap;

public final class AlbumGridAdapter extends BaseAdapter {
	/**
	 * Read by the listeners this adapter creates, for context, resources and user ids.
	 */
	UserAlbum userAlbum;
	/**
	 * Holds the holder of the cell currently being bound; it is reset on every thumbnail bind, so
	 * it carries nothing between calls.
	 */
	ImageHolder holder;
	
	public AlbumGridAdapter(UserAlbum albumActivity) {
		this.userAlbum=albumActivity;
	}

	@Override
	public final int getCount() {
		return userAlbum.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return userAlbum.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		String flag;
		// Each item is a HashMap built by LoadAlbumsTask; the casts below assume the keys each
		// flag needs are present.
		HashMap<String, Object> currentItem=(HashMap<String, Object>)userAlbum.items.get(position);
		flag=(String) currentItem.get("flag");
		// flag "0" is an album header carrying name, photonum, visible and aid.
		if(flag.equals("0")){
			convertView = userAlbum.getLayoutInflater().inflate(
                    R.layout.item_grid_text_head, null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
            		userAlbum.columnWidth, userAlbum.columnWidth);
            convertView.setLayoutParams(params);
            TextView titleText = (TextView) convertView.findViewById(R.id.txtview_grid_tltie);//相册标题
            TextView countText = (TextView) convertView.findViewById(R.id.txtview_grid_num);//相册里图片数量
            TextView privacyText = (TextView) convertView.findViewById(R.id.txtview_grid_type);//隐私设置
            RelativeLayout headText = (RelativeLayout) convertView
            		.findViewById(R.id.item_grid_title);//图文标题
            //获取相册标题，图片总数，隐私权限
            int albumId=(Integer)currentItem.get("aid");
            String name=(String)currentItem.get("name");
            titleText.setText(name);//相册标题
            countText.setText("["+(Integer)currentItem.get("photonum")+userAlbum.getResources().getString(R.string.piece_zhang)+"]");//相册里图片数量
            int privacy=(Integer)currentItem.get("visible");
            // privacy must be a valid index into labels; 0, 1 and 2 also pick a matching header
            // background, and any other index keeps the layout's own.
            privacyText.setText(userAlbum.labels[privacy]);//隐私设置
            switch(privacy){
            case 0:
            	headText.setBackgroundDrawable(userAlbum.getResources().getDrawable(
            			R.drawable.bg_photo_privacy_own));//仅自己可见时，显示不同颜色图文标题
            	break;
            case 1:
            	headText.setBackgroundDrawable(userAlbum.getResources().getDrawable(
            			R.drawable.bg_photo_privacy_friend));
            	break;
            case 2:
            	headText.setBackgroundDrawable(userAlbum.getResources().getDrawable(
            			R.drawable.bg_photo_privacy_all));
            	break;
            }
            // Tapping the header opens the album, while tapping only the privacy label opens its
            // settings.
            convertView.setOnClickListener(new OpenAlbumListener(this,albumId));//打开相册
            privacyText.setOnClickListener(new AlbumSettingsListener(this, albumId, name, privacy));//设置隐私
            
			}else if(flag.equals("1")){
				// flag "1" is the add-photo cell, added only for the user's own albums, so it
				// needs only aid.
				convertView = userAlbum.getLayoutInflater().inflate(
                        R.layout.item_grid_add_photo, null);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                		userAlbum.columnWidth, userAlbum.columnWidth);
                convertView.setLayoutParams(params);
                int albumId=(Integer)currentItem.get("aid");
                convertView.setOnClickListener(new AddPhotoClickListener(this,albumId));/*添加图片*/
			}else if(flag.equals("3")){
			    /*空白图片*/
				convertView = userAlbum.getLayoutInflater().inflate(
                        R.layout.item_grid_add_photo, null);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                		userAlbum.columnWidth, userAlbum.columnWidth);
                convertView.setLayoutParams(params);
                // flag "3" fills an album's row past its real photos; the cell keeps its space but
                // shows nothing and has no listener.
                convertView.setVisibility(View.INVISIBLE);
			}else{
				// Any other flag, in practice "2", is a thumbnail. Header, add and filler views
				// carry no tag, so a recycled one of those is inflated over rather than reused.
				this.holder=null;
				if (convertView == null||convertView.getTag()==null) {
					this.holder=new ImageHolder(this);
                    convertView = userAlbum.getLayoutInflater().inflate(R.layout.item_grid_image, null);
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    		userAlbum.columnWidth, userAlbum.columnWidth);
                    convertView.setLayoutParams(params);
                    holder.imageView=(ImageView)convertView.findViewById(R.id.item_grid_image);
                    convertView.setTag(holder);
                }else{
                	this.holder=(ImageHolder)convertView.getTag();
                }
				String urlBig=(String) currentItem.get("url_b");
				String urlSmall=(String) currentItem.get("url_s");
				int albumId=(Integer)currentItem.get("aid");
                // The small URL fills the cell, the big URL and photo fields go to the click
                // listener, and FadeInImageListener fades the image in once it loads.
                userAlbum.imageLoader.displayImage(urlSmall, this.holder.imageView, userAlbum.displayOptions, new FadeInImageListener(this));
                int photoId=(Integer)currentItem.get("pid");//图片id
                convertView.setOnClickListener(new OpenPhotoListener(this,photoId,urlBig,albumId,(String) currentItem.get("creattime"),(String) currentItem.get("source"))); /*打开大图*/
			}
		return convertView;
	}

}
