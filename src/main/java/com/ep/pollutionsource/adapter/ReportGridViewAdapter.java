/*
 * Shows report attachments as grid cells, with one extra "add" cell at the end when the adapter is
 * built in add mode. setFiles first fills each attachment's download and image URLs and then keeps
 * the list and notifies the grid. In add mode these URLs are the attachment's own file and
 * thumbnail paths; otherwise the thumbnail is a server URL built from the attachment's id. getView
 * picks a layout from the attachment's suffix: image and video cells load the thumbnail, video and
 * audio cells show a duration, and unknown kinds show the default picture. Cells are inflated anew
 * on every call, and exceptions are logged, returning the incoming convertView.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.utils.FileUtils;
import com.ep.pollutionsource.Const;
import com.ep.pollutionsource.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 该控件为举报的Adapter
 */
public class ReportGridViewAdapter extends BaseAdapter
{
	private BitmapDisplayConfig config;
	/**
	 * True means files are being added: getCount then reports one cell more than the list holds,
	 * and setFiles uses the files' own paths.
	 */
	private boolean addOperate;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	private List<AttachModel> models = new ArrayList();
	private int selectedIndex = -1;

	public ReportGridViewAdapter(Context context, boolean addoperate)
	{
		this.addOperate = addoperate;
		this.inflater = LayoutInflater.from(context);
		this.bitmapUtils = new BitmapUtils(context);
		this.config = new BitmapDisplayConfig();
		this.config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.default_report));
		this.config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.default_report));
	}

	public List<AttachModel> getFiles()
	{
		return models;
	}

	public void setFiles(List<AttachModel> files)
	{
		if(this.addOperate)
		{
			// The attachments themselves are modified, and the same list object is then kept
			// without a copy.
			for(AttachModel file : files)
			{
				file.setSetUpDownloadUrl(file.getAttPath());
				file.setSetUpImageUrl(file.getThumbnailPath());
			}
		}
		else
		{
			setDownLoadUrl(files);
		}
		models = files;
		this.notifyDataSetChanged();
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public int getCount()
	{
		//添加模式下末尾多一个“添加”格
		if(addOperate)
			return models.size() + 1;
		return models.size();
	}

	@Override
	public Object getItem(int position)
	{
		// The add cell's position equals models.size(), so calling getItem for it throws
		// IndexOutOfBoundsException; only attachment positions may be passed.
		return models.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public String getItemViewTypeStr(int position)
	{
		String type = "";
		if (position < models.size())
		{
			type = models.get(position).getAttSuffix();
			// Positions past the end, such as the add cell, return "" and so match no type.
			type = FileUtils.checkAttachType(type);
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		try
		{
			// In add mode, the single position equal to the list size falls into the else branch
			// and becomes the add cell.
			if (models.size() > position)
			{
				String type = getItemViewTypeStr(position);
				AttachModel localFile = models.get(position);
				ViewHolderImage holderImage = null;
				ViewHolderVideo holderVideo = null;
				ViewHolderAudio holderAudio = null;

				if (FileUtils.FileType.IMAGE.getType().equals(type))
				{
					view = inflater.inflate(R.layout.pollution_layout_report_gridview_item_type_img, null);
					holderImage = new ViewHolderImage();
					holderImage.image = (ImageView) view.findViewById(R.id.report_item_image);
					
					// config shows default_report while the thumbnail loads and again if loading
					// fails.
					bitmapUtils.display(holderImage.image, localFile.getSetUpImageUrl(),config);
				}
				else if (FileUtils.FileType.VIDEO.getType().equals(type))
				{
					view = inflater.inflate(R.layout.pollution_layout_report_gridview_item_type_video, null);
					holderVideo = new ViewHolderVideo();
					holderVideo.image = (ImageView) view.findViewById(R.id.report_item_video_image);
					holderVideo.timeTv = (TextView) view.findViewById(R.id.report_item_video_time);
					bitmapUtils.display(holderVideo.image, localFile.getSetUpImageUrl(),config);
					// The attachment's time length is shown as minutes and seconds through
					// parseTimeLength.
					holderVideo.timeTv.setText(parseTimeLength(localFile.getTimelength()));
				}
				else if (FileUtils.FileType.AUDIO.getType().equals(type))
				{
					view = inflater.inflate(R.layout.pollution_layout_report_gridview_item_type_audio, null);
					holderAudio = new ViewHolderAudio();
					holderAudio.timeTv = (TextView) view.findViewById(R.id.report_item_audio_time);
					holderAudio.timeTv.setText(parseTimeLength(localFile.getTimelength()));
				}
				else
				{
					view = inflater.inflate(R.layout.pollution_layout_report_gridview_item_type_img, null);
					holderImage = new ViewHolderImage();
					holderImage.image = (ImageView) view.findViewById(R.id.report_item_image);
					holderImage.image.setImageResource(R.drawable.default_report);
				}
			}
			else
			{
				//“添加”格
				view = inflater.inflate(R.layout.pollution_layout_report_gridview_item_type_img, null);
				ViewHolderImage holderImage = new ViewHolderImage();
				holderImage.image = (ImageView) view.findViewById(R.id.report_item_image);
				holderImage.image.setImageResource(R.drawable.icon_add_report);
			}
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
		return view;
	}

	/**
	 * Formats seconds as minutes and seconds, each padded to two digits: 5 gives "00:05" and 75
	 * gives "01:15".
	 */
	private CharSequence parseTimeLength(int length)
	{
		// Minutes are padded to two digits but not capped: 6000 gives "100:00".
		String ret = (length / 60 < 10 ? "0" : "") + length / 60 + ":";
		if (length % 60 < 10)
			ret += "0";
		return ret + length % 60;
	}

	final class ViewHolderAudio
	{
		TextView timeTv;
	}

	final class ViewHolderImage
	{
		ImageView image;
	}

	final class ViewHolderVideo
	{
		TextView timeTv;
		ImageView image;
	}
	/**
	* @Description: 设置下载路径
	 */
	protected void setDownLoadUrl(List<AttachModel> files) {
		// The download URL is the attachment's path, while the thumbnail is requested from the
		// server as Const.REQUEST_OL_THUMFILE followed by the attachment id.
		for(AttachModel file : files)
		{
			file.setSetUpDownloadUrl(file.getAttPath());
			file.setSetUpImageUrl(Const.REQUEST_OL_THUMFILE+file.getId());
		}
	}
}
