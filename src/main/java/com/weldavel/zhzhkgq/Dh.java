/*
 * Builds a fixed navigation menu. onCreate sets up the custom title bar and back button, then runs
 * the init steps in order so that setViewData can inflate one row per label into the line_zwyw
 * container. Each row's click listener compares its captured label with the known labels and
 * starts the matching screen. The two web-page entries both open TYJZWY and pass a title and a web
 * address as extras.
 */
package com.weldavel.zhzhkgq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weldavel.zhzhkgq.util.CommonMethod;
import com.weldavel.zhzhkgq.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class Dh extends ActivityBase {
	class Tv_Item {
		TextView tv_title;
	}

	LinearLayout line_zwyw;
	private LayoutInflater inflater;
	
	TextView tv_home;
	LoadingDialog progressDialog;// 提示加载数据
	Gson gson;

	/**
	 * 功能：创建activity，初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and setFeatureInt
		// called after it, for the title layout to be applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.dh);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		//标题
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_show);
		tvTitle.setText("导航");
		CommonMethod.initTitle(Dh.this);
		LinearLayout btn_title_back = (LinearLayout) findViewById(R.id.line_title_back);//初始化返回按钮并监听其单击事件
		btn_title_back.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}			
		});
		
		// The order matters: initVariable creates the inflater that setViewData uses, and
		// initLayout finds line_zwyw before rows are added to it.
		initVariable();//初始化变量
		initLayout();//初始化控件
		initData();//初始化数据
		initListener();//初始化监听事件
		setViewData();//设置控件数据
	}

	/**
	 * 功能：重写回退键监听事件
	 * 
	 * @param 键码
	 * @param 事件
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press closes the screen with the slide animation;
		// returning false reports every key, back included, as not handled here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// 返回键功能
			finish();
			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		}
		return false;
	}

	/**
	 * 功能：初始化变量
	 */
	private void initVariable() {
		gson = new Gson();
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 填充器
	}

	/**
	 * 功能：初始化控件
	 */
	private void initLayout() {
		line_zwyw = (LinearLayout) this.findViewById(R.id.line_zwyw);
		tv_home = (TextView) findViewById(R.id.tv_home);
		// The home label just finishes this screen, without the slide animation that the back
		// button and back key use.
		tv_home.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();				
			}});
	}

	/**
	 * 功能：初始化数据
	 */
	private void initData() {
	}

	/**
	 * 功能：初始化监听事件
	 */
	private void initListener() {
	}

	/**
	 * 功能：设置控件数据
	 */
	private void setViewData() {
		// The list order sets the row order on screen. "政务服务" appears twice, and both rows open
		// the same page because the click handler matches by text.
		final List<String> list=new ArrayList<String>();
		list.add("区情概览");
		list.add("政务要闻");
		list.add("投资兴业");
		list.add("政务服务");
		list.add("乐活航空港");
		list.add("通知公示");
		list.add("政务服务");
		list.add("图说港区");
		list.add("视频专区");
		
		for (int i = 0; i < list.size(); i++) {
			// value is final so each row's anonymous listener captures its own label.
			final String value=list.get(i);
			final View v = inflater.inflate(R.layout.tv_dh_row_show, null);// 填充行内容
			v.setBackgroundColor(getResources().getColor(R.color.white_real));
			Tv_Item iv_tv_Item = new Tv_Item();
			iv_tv_Item.tv_title = (TextView) v.findViewById(R.id.tv_title);
			// The divider is hidden only under the last row; with these nine labels that is index
			// 8.
			if (i == list.size() - 1) {
				v.findViewById(R.id.iv_line).setVisibility(View.GONE);
			} else {
				v.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			}
			iv_tv_Item.tv_title.setText(value);
			line_zwyw.addView(v);
			line_zwyw.setVisibility(View.VISIBLE);
			v.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// The checks are separate ifs rather than else-if, but the labels compared are
					// distinct, so at most one branch runs per click.
					if (value.equals("区情概览")) {
						Intent intent = new Intent(Dh.this,Qqgl.class);
						startActivity(intent);
					}
					if (value.equals("政务要闻")) {
						Intent intent = new Intent(Dh.this,Zwyw.class);
						startActivity(intent);
					}
					if (value.equals("投资兴业")) {
						Intent intent = new Intent(Dh.this,Tzxy.class);
						startActivity(intent);
					}
					// Both web-page entries pass "title" and "url" extras to TYJZWY; only the
					// values differ.
					if (value.equals("政务服务")) {
						Intent intent = new Intent(Dh.this, TYJZWY.class);
						intent.putExtra("title", "政务服务");
						intent.putExtra("url", "http://hkg.public.zhengzhou.gov.cn/");
						startActivity(intent);
					}
					if (value.equals("乐活航空港")) {
						Intent intent = new Intent(Dh.this, TYJZWY.class);
						intent.putExtra("title", "乐活航空港");
						intent.putExtra("url", "http://new.zzhkgq.gov.cn/life/index.jhtml");
						startActivity(intent);
					}
					if (value.equals("通知公示")) {
						Intent intent = new Intent(Dh.this,Tzgs.class);
						startActivity(intent);
					}
					if (value.equals("图说港区")) {
						Intent intent = new Intent(Dh.this,PhotoNewsSub.class);
						startActivity(intent);
					}
					if (value.equals("视频专区")) {
						Intent intent = new Intent(Dh.this,ActVideo.class);
						startActivity(intent);
					}
				}});
		}
	}
}
