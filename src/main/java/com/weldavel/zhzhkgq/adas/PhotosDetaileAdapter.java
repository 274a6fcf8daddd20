/*
 * Adapts a list of photo records to image rows. Each row shows a placeholder at once and asks the
 * shared loader for the picture at the record's Path. The loader either returns a bitmap it
 * already holds or sets the picture on the view later. The path stored as the view's tag lets the
 * loader tell whether the row still shows that photo.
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

import com.weldavel.zhzhkgq.R;
import com.weldavel.zhzhkgq.message.Msg_PhotoDetaile;
import com.weldavel.zhzhkgq.util.AsyncImageLoader;

import java.util.List;

/**
 * The photo flow's adapter: one picture per photo of the set.
 */
public class PhotosDetaileAdapter extends BaseAdapter {
	private List<Msg_PhotoDetaile> photos;
	private LayoutInflater inflater;
	private AsyncImageLoader imageLoader;

	public PhotosDetaileAdapter(Context context, List<Msg_PhotoDetaile> photos, String from) {
		this.photos = photos;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int posi) {
		return photos.get(posi);
	}

	@Override
	public long getItemId(int posi) {
		return posi;
	}

	@Override
	public View getView(int posi, View converview, ViewGroup group) {
		if (converview == null) {
			converview = inflater.inflate(R.layout.image_item, group, false);
		}
		ImageView img = (ImageView) converview.findViewById(R.id.imgView);
		String path = photos.get(posi).Path;
		// The tag must be in place before loadImage, whose late callback compares against it.
		img.setTag(path);
		// The placeholder replaces whatever a recycled view showed, so an empty path or a pending
		// fetch never shows another item's picture.
		img.setImageResource(R.drawable.xxx);
		if (!TextUtils.isEmpty(path)) {
			Bitmap bitmap = imageLoader.loadImage(img, path);
			if (bitmap != null) {
				img.setImageBitmap(bitmap);
			}
		}
		return converview;
	}
}
