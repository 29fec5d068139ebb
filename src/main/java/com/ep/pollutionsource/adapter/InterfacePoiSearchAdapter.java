/*
 * Serves one search result list whose rows can be companies, reports, complaint advice or air
 * sites, chosen by a search type that defaults to COMPANY. Each type keeps its own list, and every
 * accessor switches on the current type. Call setSearchType before setPoiInfos or appendPoiInfos.
 * The lists passed in must hold that type's model, because the unchecked casts only fail later
 * when an element is read. Changing the type leaves the other lists as they were, so switching
 * back shows that type's earlier results. getView fills a shared row layout with the name and
 * address of the active model.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.PollutionBusinessTools;
import com.ep.pollutionsource.models.EntListModel;
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.ep.pollutionsource.models.SiteListModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 采用统一的接口适配器
 */
public class InterfacePoiSearchAdapter extends BaseAdapter {

    private Context context;
    //此adapter使用的数据
    private List<EntListModel> entList = new ArrayList<>();
    private List<ReportInfoModel> reportList = new ArrayList<>();
    private List<MassComplainAdvice> adviceList = new ArrayList<>();
    private List<SiteListModel> airList = new ArrayList<>();

    //使用时需要设置搜索类型
    private PollutionBusinessTools.SearchType searchType = PollutionBusinessTools.SearchType.COMPANY;

    public InterfacePoiSearchAdapter(Context context) {
        this.context = context;
    }

    public void setSearchType(PollutionBusinessTools.SearchType searchType) {
        this.searchType = searchType;
    }

    /**
     * Replaces the active type's list with the caller's object, and a null argument is ignored
     * without a refresh. The previous list is cleared before the reference is swapped, which also
     * empties it for anyone else holding that object. The identity check skips the clear when the
     * same list is passed again, since clearing it would wipe the new data.
     */
    public void setPoiInfos(List<?> infoList) {
        if (infoList != null) {
            switch (searchType) {
                case COMPANY:
                    if (entList != infoList) {
                        entList.clear();
                    }
                    entList = (List<EntListModel>) infoList;
                    break;
                case BIRDREPORT:
                    if (reportList != infoList) {
                        reportList.clear();
                    }
                    reportList = (List<ReportInfoModel>) infoList;
                    break;
                case ADVICE:
                    if (adviceList != infoList) {
                        adviceList.clear();
                    }
                    adviceList = (List<MassComplainAdvice>) infoList;
                    break;
                case AIR:
                    if (airList != infoList) {
                        airList.clear();
                    }
                    airList = (List<SiteListModel>) infoList;
                    break;
                default:
                    break;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list of the current type, not a copy, so changes made through it appear
     * after notifyDataSetChanged.
     */
    public List<?> getPoiInfos() {
        switch (searchType) {
            case COMPANY:
                return entList;
            case BIRDREPORT:
                return reportList;
            case ADVICE:
                return adviceList;
            case AIR:
                return airList;
            default:
                break;
        }
        return null;
    }

    /**
     * Adds to whichever list the current type selects. The argument must be non-null and hold that
     * type's model.
     */
    public void appendPoiInfos(List<?> infoList) {
        switch (searchType) {
            case COMPANY:
                entList.addAll((Collection<? extends EntListModel>) infoList);
                break;
            case BIRDREPORT:
                reportList.addAll((Collection<? extends ReportInfoModel>) infoList);
                break;
            case ADVICE:
                adviceList.addAll((Collection<? extends MassComplainAdvice>) infoList);
                break;
            case AIR:
                airList.addAll((Collection<? extends SiteListModel>) infoList);
                break;
            default:
                break;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The count follows the current type. For example, with 3 companies and 5 reports loaded,
        // COMPANY gives 3 and BIRDREPORT gives 5.
        switch (searchType) {
            case COMPANY:
                return entList.size();
            case BIRDREPORT:
                return reportList.size();
            case ADVICE:
                return adviceList.size();
            case AIR:
                return airList.size();
            default:
                break;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        switch (searchType) {
            case COMPANY:
                return entList.get(position);
            case BIRDREPORT:
                return reportList.get(position);
            case ADVICE:
                return adviceList.get(position);
            case AIR:
                return airList.get(position);
            default:
                break;
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the three row views once, in its constructor.
     */
    class ViewHolder {

        TextView poisearch_name;
        TextView poisearch_address;
        TextView poisearch_distance;

        public ViewHolder(View convertView){
            this.poisearch_name = (TextView) convertView.findViewById(R.id.poisearch_name);
            this.poisearch_address = (TextView) convertView.findViewById(R.id.poisearch_address);
            this.poisearch_distance = (TextView) convertView.findViewById(R.id.poisearch_distance);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated only when none is recycled, and the holder travels in the tag for
        // reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pollution_layout_poisearch_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        switch (searchType) {
            case COMPANY:
                EntListModel entListModel = entList.get(position);
                // A null company name is shown as an empty string. The address is passed through
                // as the model returns it.
                if (entListModel.getEntName() != null) {
                    holder.poisearch_name.setText(entListModel.getEntName());
                } else {
                    holder.poisearch_name.setText("");
                }
                holder.poisearch_address.setText(entListModel.getEntAddress());
                break;
            case BIRDREPORT:
                ReportInfoModel reportInfoModel = reportList.get(position);
                // Reports and advice turn a null name or address into an empty string. Advice uses
                // the pollution source as the name and the pollution address as the address.
                holder.poisearch_name.setText(reportInfoModel.getEntName() == null ? ""
                        : reportInfoModel.getEntName());
                holder.poisearch_address.setText(reportInfoModel.getEntAddress() == null ? ""
                        : reportInfoModel.getEntAddress());
                break;
            case ADVICE:
                MassComplainAdvice massComplainAdvice = adviceList.get(position);
                holder.poisearch_name.setText(massComplainAdvice.getPollutionSources() == null ? ""
                        : massComplainAdvice.getPollutionSources());
                holder.poisearch_address.setText(massComplainAdvice.getPollutionAddress() == null ? ""
                        : massComplainAdvice.getPollutionAddress());
                break;
            case AIR:
                SiteListModel siteListModel = airList.get(position);
                break;
            default:
                break;
        }


        return convertView;
    }

}
