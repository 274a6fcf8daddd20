/*
 * Adapts a list of Msg_PhotoSub entries to rows with a name, a picture count and a picture. It
 * inflates the same photols_item layout, caching three views in a VholdPhoSub tag on recycled
 * rows. getView sets both texts, resets the image to a placeholder and asks the AsyncImageLoader
 * for the picture at Path.
 */
package com.weldavel.zhzhkgq.adas;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavel.zhzhkgq.R;
import com.weldavel.zhzhkgq.message.Msg_PhotoSub;
import com.weldavel.zhzhkgq.util.AsyncImageLoader;

import java.util.List;

public class PhotoSubAda extends BaseAdapter{
	 private 	List<Msg_PhotoSub>lsdata;
	 private LayoutInflater infalter;
	     private	AsyncImageLoader imageLoader;
	 
	 public PhotoSubAda(Context context,List<Msg_PhotoSub>lsdata){
		 // The caller's list is kept by reference, so count and items follow that list.
		 this.lsdata=lsdata;
		 infalter =(LayoutInflater) context.getSystemService(   
	               Context.LAYOUT_INFLATER_SERVICE); 
		   imageLoader = new AsyncImageLoader(context);    //创建异步加载类的实例
	 }
	@Override
	public int getCount() {
		return lsdata.size();
	}

	@Override
	public Object getItem(int posi) {
		return lsdata.get(posi);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int posi, View converview, ViewGroup group) {
		VholdPhoSub vholder;
		Msg_PhotoSub phoTitle = lsdata.get(posi);
		String  path = phoTitle.Path;   //图片地址
		
		// A fresh row is inflated and its three views are looked up once; recycled rows reuse the
		// holder from their tag.
		if(converview==null){
			vholder=new VholdPhoSub();
			converview= infalter.inflate(R.layout.photols_item, null);
			
			vholder.img = (ImageView) converview.findViewById(R.id.photo_img);
			vholder.title= (TextView) converview.findViewById(R.id.title);
			vholder.title2= (TextView) converview.findViewById(R.id.title2);
			
			converview.setTag(vholder);
		}else{
			vholder = (VholdPhoSub) converview.getTag();
		}
		//图片异步加载
		vholder.title.setText(phoTitle.Name);
		// The count is shown followed by the unit 张, so a Count of 12 displays as "12张".
		vholder.title2.setText(phoTitle.Count+"张");
		vholder.img.setTag(path);    
		    // The placeholder is set first, so a recycled row does not keep the previous entry's
		    // picture.
		    vholder.img.setImageResource(R.drawable.xxx);  
		             
		             
		                  
		             if(!TextUtils.isEmpty(path)) { 
		                      //如果图片地址已经赋值，则加载图片  
		                      Bitmap bitmap = imageLoader.loadImage(vholder.img, path);  
		                       // A non-null bitmap is shown at once; on null, the placeholder
		                       // stays until the loader acts.
		                       if(bitmap != null) {  
		                          vholder.img.setImageBitmap(bitmap);  
		                    }  
		              }  
		                           
		       
		return converview;
	}
	

}
