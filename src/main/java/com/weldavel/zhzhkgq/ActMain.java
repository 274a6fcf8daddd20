/*
 * Builds the launcher screen with a custom title bar whose text it sets. It then gives each tile
 * and both title-bar buttons a click listener that starts one fixed screen. initListener has to
 * run after setContentView, because the listeners are attached to views that are looked up by id.
 */
package com.weldavel.zhzhkgq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 首页：每个方块打开一个栏目，标题栏左边打开导航，右边打开关于。
 */
public class ActMain extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom-title feature must be requested before setContentView, or Android refuses it;
		// the title layout can only be set after the content.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main_act);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_main);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_show);
		tvTitle.setText("郑州航空港区");
		initListener();
	}

	private void initListener() {
		open(R.id.line_title_back, Dh.class);
		open(R.id.line_title_exit, About.class);
		open(R.id.line_item_1_1, Qqgl.class);
		open(R.id.line_item_1_2, Zwyw.class);
		open(R.id.line_item_1_3, Tzxy.class);
		open(R.id.line_item_2_1, Zwfw.class);
		open(R.id.line_item_2_2, Mtbd.class);
		open(R.id.line_item_2_3, Tzgs.class);
		open(R.id.line_item_3_2, PhotoNewsLs.class);
		open(R.id.line_item_3_3, ActVideo.class);
	}

	/**
	 * The listener keeps the class it was given, so each view always starts the same screen
	 * through an explicit intent.
	 */
	private void open(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActMain.this, screen));
			}
		});
	}
}
