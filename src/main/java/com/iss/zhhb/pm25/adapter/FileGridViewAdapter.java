/*
 * Shows attachments as grid cells chosen by file type, with an optional trailing add cell.
 * setFiles first fills in each AttachModel's image and download URLs. getView then asks
 * FileUtils.checkAttachType for the type of the suffix and inflates an image, video or audio cell.
 * Images and video thumbnails load through xUtils BitmapUtils with the loading and failure
 * drawables set in the constructor. When addOperate is true, the count is one more than the file
 * count and that last position draws the add icon.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.utils.FileUtils;
import com.iss.zhhb.pm25.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

public class FileGridViewAdapter extends BaseAdapter {

	private BitmapDisplayConfig config;

	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount and getView work before setFiles is called.
	 */
	private List<AttachModel> models = new ArrayList<AttachModel>();
	private BitmapUtils bitmapUtils;

	private int selectedIndex = -1;

	/**
	 * When true, an extra cell after the files shows the add icon.
	 */
	private boolean addOperate;

	public FileGridViewAdapter(Context context, boolean addOperate) {
		this.addOperate = addOperate;
		this.inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		config = new BitmapDisplayConfig();
		
		Drawable loadingDrawable = context.getResources().getDrawable(R.drawable.icon_report_loading);
		config.setLoadingDrawable(loadingDrawable);
		Drawable failDrawable = context.getResources().getDrawable(R.drawable.icon_report_faild);
		config.setLoadFailedDrawable(failDrawable);
	}

	public List<AttachModel> getFiles() {
		return this.models;
	}

	/**
	 * A null list is ignored and the previous files stay in place.
	 */
	public void setFiles(List<AttachModel> models) {
		if (models == null)
			return;

		for (AttachModel model : models) {

			// A path that is already a web address or a local device path is used as-is for
			// download, with the thumbnail path as the image. Any other path is treated as a
			// server-side attachment, and both URLs are built from its id: one for the thumbnail
			// endpoint and one for the file download endpoint.
			if (model.getAttPath().startsWith("http:")
					|| model.getAttPath().startsWith("/storage") || model.getAttPath().startsWith("/system")) {
				model.setSetUpDownloadUrl(model.getAttPath());
				model.setSetUpImageUrl(model.getThumbnailPath());
			} else {
				String id = model.getId();
				String setUpImageUrl = "http://attach-server.example:9000/case/rest/attach/downloadThumBnail/" + id;
				model.setSetUpImageUrl(setUpImageUrl);
				String setUpDownUrl = "http://attach-server.example:9000/case/rest/attach/download/" + id;
				model.setSetUpDownloadUrl(setUpDownUrl);
			}
		}
		// The same list object is kept after its models were updated in place, so the caller and
		// this adapter share it.
		this.models = models;
		notifyDataSetChanged();
	}

	/**
	 * Stored only; nothing in this adapter reads it or redraws when it changes.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	public int getCount() {
		// With 3 files and addOperate set, this reports 4 cells, the fourth being the add cell.
		return addOperate ? models.size() + 1 : models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the type string derived from the file suffix, or an empty string at the add cell's
	 * position, which has no model.
	 */
	public String getItemViewTypeStr(int position) {
		String result = "";
		if (position < models.size()) {
			AttachModel model = models.get(position);
			result = FileUtils.checkAttachType(model.getAttSuffix());
		}
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call regardless of convertView, and the holder objects
		// serve only as local groupings.
		View view = null;
		try {
			if (models.size() > position) {
				String type = getItemViewTypeStr(position);
				AttachModel model = models.get(position);
				if (FileUtils.FileType.IMAGE.getType().equals(type)) {
					 view = inflater.inflate(R.layout.layout_task_gridview_item_type_img, null);
					 ViewHolderImage holer = null;
					 try{
						 holer = new ViewHolderImage();
						 holer.image = (ImageView) view.findViewById(R.id.report_item_image);
						 String url = model.getSetUpImageUrl();
						 bitmapUtils.display(holer.image, url, config);
					 }catch(Exception e){
						 e.printStackTrace();
					 }
				} else if (FileUtils.FileType.VIDEO.getType().equals(type)) {
					 view = inflater.inflate(R.layout.layout_task_gridview_item_type_video, null);
					 ViewHolderVideo holder = null;
					 try{
						 holder = new ViewHolderVideo();
						 holder.image = (ImageView) view.findViewById(R.id.report_item_video_image);
						 holder.timeTv = (TextView) view.findViewById(R.id.report_item_video_time);

						 String url = model.getSetUpImageUrl();
						 bitmapUtils.display(holder.image, url, config);
						 int timelength = model.getTimelength();
						 // Duration is shown as mm:ss; for 600 seconds, 600/60 = 10 needs no
						 // padding and 600%60 = 0 is padded, giving '10:00'.
						 holder.timeTv.setText(parseTimeLength(timelength));
					 }catch(Exception e){
						 e.printStackTrace();
					 }
				} else if (FileUtils.FileType.AUDIO.getType().equals(type)) {
					 view = inflater.inflate(R.layout.layout_task_gridview_item_type_audio, null);
					 ViewHolderAudio holder = null;
					 try{
						 holder = new ViewHolderAudio();
						 holder.timeTv = (TextView) view.findViewById(R.id.report_item_audio_time);
						int timelength = model.getTimelength();
						 holder.timeTv.setText(parseTimeLength(timelength));
					 }catch(Exception e){
						 e.printStackTrace();
					 }
				} else {
					 view = inflater.inflate(R.layout.layout_task_gridview_item_type_img, null);
					 ViewHolderImage holer = null;
					 try{
						 holer = new ViewHolderImage();
						 holer.image = (ImageView) view.findViewById(R.id.report_item_image);
						 bitmapUtils.display(holer.image, "", config);
					 }catch(Exception e){
						 e.printStackTrace();
					 }
				}
			}else{
				view = inflater.inflate(R.layout.layout_task_gridview_item_type_img, null);
				 try{
					 ImageView addImageView= (ImageView) view.findViewById(R.id.report_item_image);
					 addImageView.setImageResource(R.drawable.icon_add_report);
				 }catch(Exception e){
					 e.printStackTrace();
				 }
			}
		} catch (Exception e) {
			// If anything outside the inner handlers throws, the recycled view is returned
			// instead, which is null when none was passed.
			view = convertView;
			e.printStackTrace();
		}
		return view;
	}

	final class ViewHolderImage {
		ImageView image;
	}

	final class ViewHolderVideo {
		ImageView image;
		TextView timeTv;
	}

	final class ViewHolderAudio {
		TextView timeTv;
	}

	
	/**
	 * Formats timelength in seconds as minutes and seconds, each padded to two digits:
	 * 7 gives "00:07", 42 gives "00:42" and 75 gives "01:15".
	 */
	private CharSequence parseTimeLength(int timelength) {
		String time = (timelength / 60 < 10 ? "0" : "") + timelength / 60 + ":";
		if(timelength % 60 < 10){
			time += "0";
		}
		time += timelength % 60;
		return time;
	}
}
