/*
 * Binds ViewAlbum.photoList to square grid cells of columnWidth: items flagged "addphoto" become
 * an add-photo cell and all others a thumbnail. Thumbnail cells reuse a recycled view only if it
 * carries a PhotoViewHolder tag. They load the small URL and attach a listener carrying the
 * photo's big URL, creation time, source and ids.
 */
package com.talnolin.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talnolin.R;

import java.util.HashMap;

/**
 * 图片列表
 */
public final class PhotoGridAdapter extends BaseAdapter {
	ViewAlbum viewAlbum;
	/**
	 * Reassigned on every thumbnail bind; it holds only the cell most recently bound.
	 */
	PhotoViewHolder holder;
	
	
	public PhotoGridAdapter(ViewAlbum viewAlbum) {
		this.viewAlbum=viewAlbum;
	}

	@Override
	public final int getCount() {
		return this.viewAlbum.photoList.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.viewAlbum.photoList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}


	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> currentItem=(HashMap<String, Object>)this.viewAlbum.photoList.get(position);
		String tag=(String) currentItem.get("flag");
		if(tag.equals("addphoto")){
			// The add-photo cell is inflated fresh on each call and gets no tag, so it is never
			// reused as a thumbnail.
			convertView = this.viewAlbum.getLayoutInflater().inflate(R.layout.item_grid_add_photo, null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
            		this.viewAlbum.columnWidth, this.viewAlbum.columnWidth);
            convertView.setLayoutParams(params);
            convertView.setOnClickListener(new AddPhotoListener(this));//添加图片
		}else{
			this.holder=null;
			if (convertView == null||convertView.getTag()==null) {
				this.holder=new PhotoViewHolder(this);
                convertView = this.viewAlbum.getLayoutInflater().inflate(R.layout.item_grid_image, null);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                		this.viewAlbum.columnWidth, this.viewAlbum.columnWidth);
                convertView.setLayoutParams(params);
                holder.imageView=(ImageView)convertView.findViewById(R.id.item_grid_image);
                convertView.setTag(holder);
            }else{
            	this.holder=(PhotoViewHolder)convertView.getTag();
            }
			// Every non-add item must hold url_s, url_b, creattime, source, pid and aid, with pid
			// and aid unboxed as Integer.
			String url_s=(String) currentItem.get("url_s");
			String url_b=(String) currentItem.get("url_b");
            this.viewAlbum.imageLoader.displayImage(url_s, this.holder.imageView, this.viewAlbum.displayOptions, new FadeInPhotoGridListener(this));
            String creatTime=(String) currentItem.get("creattime");
            String source=(String) currentItem.get("source");
            int pId=(Integer)currentItem.get("pid");
            int aId=(Integer)currentItem.get("aid");
            convertView.setOnClickListener(new OpenAlbumPhotoListener(this,pId,url_b,creatTime,source,aId));/*打开大图*/
		}
		return convertView;
	}

}
