/*
 * Adapts a list of Msg_PhotoTitle entries to rows showing a name and a picture. getView inflates
 * photols_item only when no recycled view is given, and caches its views in a VholdPhos tag. It
 * then sets the name, resets the image to a placeholder and asks the AsyncImageLoader for the
 * picture at Path.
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
import com.weldavel.zhzhkgq.message.Msg_PhotoTitle;
import com.weldavel.zhzhkgq.util.AsyncImageLoader;

import java.util.List;

public class PhotoLsAda extends BaseAdapter{
	 private 	List<Msg_PhotoTitle>lsdata;
	 private LayoutInflater infalter;
	     private	AsyncImageLoader imageLoader;
	 
	 public PhotoLsAda(Context context,List<Msg_PhotoTitle>lsdata){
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
		VholdPhos vholder;
		Msg_PhotoTitle phoTitle = lsdata.get(posi);
		String  path = phoTitle.Path;   //图片地址
		
		// A fresh row is inflated and its views are looked up once; recycled rows reuse the holder
		// stored in their tag.
		if(converview==null){
			vholder=new VholdPhos();
			converview= infalter.inflate(R.layout.photols_item, null);
			
			vholder.img = (ImageView) converview.findViewById(R.id.photo_img);
			vholder.title= (TextView) converview.findViewById(R.id.title);
			
			converview.setTag(vholder);
		}else{
			vholder = (VholdPhos) converview.getTag();
		}
		//图片异步加载
		vholder.title.setText(phoTitle.Name);
		
		vholder.img.setTag(path);    
		    // A recycled row would still show the previous item's picture, so the placeholder is
		    // set first.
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
