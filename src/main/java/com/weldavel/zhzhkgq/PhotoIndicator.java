/*
 * Keeps a caption in step with a ViewFlow: onSwitched puts the Remark of the photo at the new
 * position into the given TextView, so positions must stay inside the photo list. The other two
 * callbacks do nothing.
 */
package com.weldavel.zhzhkgq;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weldavel.zhzhkgq.message.Msg_PhotoDetaile;

import java.util.List;

import org.taptwo.android.widget.FlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class PhotoIndicator implements FlowIndicator {
		private Context context;
		private List<Msg_PhotoDetaile> photoDetaile;
		private TextView tv;
		PhotoIndicator(Context context,List<Msg_PhotoDetaile> photoDetaile,TextView tv){
			this.context=context;
			this.photoDetaile=photoDetaile;
			this.tv=tv;
		}
		@Override
		public void onSwitched(View view, int position) {
			tv.setText(photoDetaile.get(position).Remark);
		}

		@Override
		public void setViewFlow(ViewFlow view) {
			
		}

		@Override
		public void onScrolled(int h, int v, int oldh, int oldv) {
			
		}

}
