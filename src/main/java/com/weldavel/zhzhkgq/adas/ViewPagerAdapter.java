/*
 * Supplies a pager with one PhotoNewsDetialeVpFragment per Msg_PhotoDetaile entry.
 * FragmentStatePagerAdapter calls getItem whenever it needs a page and may discard pages that are
 * off screen.
 */
package com.weldavel.zhzhkgq.adas;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weldavel.zhzhkgq.PhotoNewsDetialeVpFragment;
import com.weldavel.zhzhkgq.message.Msg_PhotoDetaile;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter{

	private Context ctx;
	private List<Msg_PhotoDetaile>photoDetaile;
	public ViewPagerAdapter(FragmentManager fm,Context ctx,List<Msg_PhotoDetaile>photoDetaile) {
		
		
		
		super(fm);
		this.ctx=ctx;
		this.photoDetaile=photoDetaile;
	}

	@Override
	public Fragment getItem(int arg0) {
		
		// The position indexes the list directly, so it must stay below getCount, which reads the
		// same list.
		return new PhotoNewsDetialeVpFragment(ctx,photoDetaile.get(arg0));
	}

	@Override
	public int getCount() {
	
		return photoDetaile.size();
	}


	
}
