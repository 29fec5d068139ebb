/*
 * Shows a complaint's attachments as grid cells. Each cell's kind comes from the attachment's file
 * extension: images are loaded from their URL with a placeholder, and other files get an icon for
 * video, Word or PDF. setFiles swaps the list and notifies the grid to redraw. getView inflates a
 * new cell on every call instead of reusing convertView, and logs any exception, in which case it
 * returns the incoming convertView unchanged.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.common.utils.FileUtils;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.MassComplainAttach;
import com.ep.pollutionsource.views.PollutionSourceTextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ReportAttachGridViewAdapter extends BaseAdapter
{
	private BitmapDisplayConfig config;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	private List<MassComplainAttach> models = new ArrayList();
	private int selectedIndex = -1;

	public ReportAttachGridViewAdapter(Context context)
	{
		this.inflater = LayoutInflater.from(context);
		this.bitmapUtils = new BitmapUtils(context);
		this.config = new BitmapDisplayConfig();
		// Both the loading and the failure placeholder are default_report, so a pending image and
		// a failed one look the same.
		this.config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.default_report));
		this.config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.default_report));
	}

	public List<MassComplainAttach> getFiles()
	{
		return models;
	}

	public void setFiles(List<MassComplainAttach> files)
	{
		// The caller's list becomes the backing list without a copy.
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
		return models.size();
	}

	@Override
	public MassComplainAttach getItem(int position)
	{
		return models.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public String getItemViewTypeStr(int position)
	{
		// Positions past the end return "", which matches no file type. Dots are stripped before
		// classification, so ".jpg" and "jpg" are classified alike.
		String type = "";
		if (position < models.size())
		{
			type = models.get(position).getFileExt();
			if (type.contains("."))
				type = type.replace(".", "");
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
			String type = getItemViewTypeStr(position);
			MassComplainAttach localFile = models.get(position);
			ViewHolderFile holderFile = null;
			ViewHolderImage holderImage = null;

			if (FileUtils.FileType.IMAGE.getType().equals(type))
			{
				view = inflater.inflate(R.layout.pollution_layout_report_gridview_item_type_img, null);
				holderImage = new ViewHolderImage();
				holderImage.image = (ImageView) view.findViewById(R.id.report_item_image);
				// The default picture is set first so the cell shows it until BitmapUtils finishes
				// loading the URL.
				holderImage.image.setImageResource(R.drawable.default_report);
				bitmapUtils.display(holderImage.image, localFile.getFileUrl(), config);
			}
			else
			{
				view = inflater.inflate(R.layout.pollution_layout_reportattach_item, null);
				holderFile = new ViewHolderFile();
				holderFile.iconFile = (PollutionSourceTextView) view.findViewById(R.id.report_attach_image_icon);

				// Types other than video, Word and PDF keep whatever icon text the layout defines.
				if (FileUtils.FileType.VIDEO.getType().equals(type))
				{
					holderFile.iconFile.setText(R.string.ps_icon_attach_video);
				}
				else if (FileUtils.FileType.WORD.getType().equals(type))
				{
					holderFile.iconFile.setText(R.string.ps_icon_attach_word);
				}
				else if (FileUtils.FileType.PDF.getType().equals(type))
				{
					holderFile.iconFile.setText(R.string.ps_icon_attach_pdf);
				}
			}

		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
		return view;
	}

	private String parseFileSize(long length)
	{
		// Under 10 bytes gives "", 10 to 1023 prints plain bytes, and larger sizes use KB, MB or
		// GB. Decimals are dropped above 100 units, so 1536 gives "1.5 KB" and 153600 gives "150
		// KB".
		if (length < 10)
			return "";
		if (length >= 1024 * 1024 * 1024)
		{
			float v = (float) length / (1024 * 1024 * 1024);
			return String.format("%.1f GB", v);
		}
		else if (length >= 1024 * 1024)
		{
			float v = (float) length / (1024 * 1024);
			return String.format(v > 100 ? "%.0f MB" : "%.1f MB", v);
		}
		else if (length >= 1024)
		{
			float v = (float) length / (1024);
			return String.format(v > 100 ? "%.0f KB" : "%.1f KB", v);
		}
		else
		{
			return String.format("%d B", length);
		}
	}

	private CharSequence parseTimeLength(int length)
	{
		// Only the seconds are padded, behind a fixed "00:" prefix: 7 gives "00:07" and 42 gives
		// "00:42".
		String ret = "00:";
		if (length < 10)
			ret += "0";
		return ret + length;
	}

	final class ViewHolderFile
	{
		PollutionSourceTextView iconFile;//文件图标
	}

	final class ViewHolderImage
	{
		ImageView image;
	}

}
