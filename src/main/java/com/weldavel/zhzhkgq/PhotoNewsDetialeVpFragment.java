package com.weldavel.zhzhkgq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavel.zhzhkgq.message.Msg_PhotoDetaile;

import org.taptwo.android.widget.AsyncImageLoader;
import org.taptwo.android.widget.ImageCallback;
import org.taptwo.android.widget.ZoomableImageView;

/**
 * The lint check is suppressed because the Fragment takes its Context and photo item through this
 * constructor. The photo item is kept in the arguments too, so that a fragment that the system
 * restores through the empty constructor shows it again.
 */
@SuppressLint("ValidFragment")
public class PhotoNewsDetialeVpFragment extends Fragment{
	
	private Context ctx;
	private Msg_PhotoDetaile photoItem;
	private TextView textView;
	private ZoomableImageView zoomImg;
	
	public PhotoNewsDetialeVpFragment(){
	}
	public PhotoNewsDetialeVpFragment(Context ctx,Msg_PhotoDetaile photoItem){
		this.ctx=ctx;
		this.photoItem=photoItem;
		Bundle args=new Bundle();
		args.putSerializable("photoItem",photoItem);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if(photoItem==null){
			ctx=getActivity();
			photoItem=(Msg_PhotoDetaile)getArguments().getSerializable("photoItem");
		}
		// Inflated with the stored ctx and no parent, so the container passed in is not used for
		// layout parameters.
		View view=View.inflate(ctx, R.layout.photo_frag_item_detaile,null);
		textView=(TextView)view.findViewById(R.id.photo_text);
		zoomImg=(ZoomableImageView)view.findViewById(R.id.zoomimgview);
		textView.setText(photoItem.Remark);
		try{
			AsyncImageLoader imgloder=new AsyncImageLoader();
			// The callback writes the loaded drawable to this fragment's zoomImg field, not to the
			// imageView argument.
			imgloder.loadDrawable(photoItem.Path, zoomImg, new ImageCallback() {
				
				@Override
				public void imageLoaded(Drawable imageDrawable, ImageView imageView,
						String imageUrl) {
					zoomImg.setImageDrawable(imageDrawable);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}

	
	
	
}
