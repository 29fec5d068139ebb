/*
 * Draws a pollutant concentration as a needle on a 200-degree dial using XCL-Charts' DialChart.
 * Each constructor calls chartRender, which sets up the dial for PM2.5 with the needle at zero and
 * a bottom caption showing the current date and time. onSizeChanged hands the view size to the
 * chart, and render draws it. setCurrentStatus is the live-data entry point: it turns a reading
 * into a fraction of a fixed full scale for each pollutant, stores it in mPercentage, then clears
 * the chart and rebuilds the axes, the pointer and the captions. The single DialChart and
 * mPercentage are shared state, and mPercentage must be set before addPointer and addAttrInfo2
 * run, because both read it.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.android.common.utils.DensityUtil;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.util.PMUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xclcharts.chart.DialChart;
import org.xclcharts.common.MathHelper;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.RoundAxis;
import org.xclcharts.renderer.plot.PlotAttrInfo;
import org.xclcharts.renderer.plot.Pointer;
import org.xclcharts.view.GraphicalView;

public class DialChart01View extends GraphicalView {
	private String TAG = "DialChart03View";
	private Context mContext;
	/**
	 * Formats the moment addAttrInfo runs; the pattern puts literal characters after the year, the
	 * month and the day.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
	private DialChart chart = new DialChart();//仪表盘
	
	/**
	 * Needle position as a fraction of the pollutant's full scale. setCurrentStatus caps it at 1
	 * but sets no lower bound.
	 */
	private float mPercentage = 0.f;//指针百分比
	
	public DialChart01View(Context context) { 
		super(context); 
		mContext = context;
		initView();
	} 
	public DialChart01View(Context context, AttributeSet attrs) 
	{ 
		super(context, attrs); 
		mContext = context;
		initView();
	} 
	public DialChart01View(Context context, AttributeSet attrs, 
			int defStyle) 
	{ 
		super(context, attrs, defStyle); 
		mContext = context;
		initView();
	} 
	private void initView(){
		chartRender();	
	}
	/**
	 * The chart keeps its own drawing range, so it has to be told every new view size or it draws
	 * with the old bounds.
	 */
	@Override 
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{ 
		super.onSizeChanged(w, h, oldw, oldh); 
		//设置图所占范围大小
		chart.setChartRange(w, h);
	} 
	/**
	 * Default setup for PM2.5 with mPercentage still 0. Any exception is logged and swallowed, so
	 * a failure partway through leaves the dial partly configured.
	 */
	public void chartRender()
	{
		try {
			//设置总的角度
			chart.setTotalAngle(200);
			//设置仪表盘开始角度
	        chart.setStartAngle(170);	
	        
	        chart.setApplyBackgroundColor(false);
	        chart.setBackgroundColor(setColor(0xffffff));
	        
	        chart.getPointer().setPercentage(mPercentage);
	        chart.getPointer().setLength(0.75f);
	        
	        //更新显示对应的PM值
	        addAxis("pm2.5");
	        
	        //画指针	        
	        addPointer();
	        
	        //显示日期
	        addAttrInfo();
	        
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		
	}
	/**
	 * Keeps only the low 24 bits and rebuilds the colour with Color.rgb, which forces full
	 * opacity. For example, 0xffffff gives opaque white, and a resource colour with half alpha
	 * comes back opaque.
	 */
	public int setColor(int color){
		return Color.rgb((color & 0xff0000) >> 16, (color & 0x00ff00) >> 8,(color & 0x0000ff)) ;
	}
	/**
	 * Adds two axes in this order: the coloured ring becomes plot axis 0 and the tick axis becomes
	 * plot axis 1. The casts below depend on that order and on no older axes being left in the
	 * list. Six segments need six colours, one per level, and the seven labels mark the segment
	 * boundaries. An unknown pollutant name gives empty lists.
	 */
	public void addAxis(String airPollutant){
		List<Float> datapercentage = getRingPercentage(airPollutant);		
		List<Integer> colors = new ArrayList<Integer>();
		colors.add(setColor(mContext.getResources().getColor(R.color.you)));
		colors.add(setColor(mContext.getResources().getColor(R.color.liang)));
		colors.add(setColor(mContext.getResources().getColor(R.color.qingdu)));
		colors.add(setColor(mContext.getResources().getColor(R.color.zhongdu)));
		colors.add(setColor(mContext.getResources().getColor(R.color.zzhongdu)));
		colors.add(setColor(mContext.getResources().getColor(R.color.yanzhong)));	
		// The ring is a band between 0.9 and 0.8 of the radius, and the tick axis below starts at
		// its inner edge.
		chart.addStrokeRingAxis(0.9f,0.8f,  datapercentage, colors);
		
		List<String> labels = getRLabels(airPollutant);		
		chart.addInnerTicksAxis(0.8f, labels, datapercentage);
		
		((RoundAxis)chart.getPlotAxis().get(0)).getFillAxisPaint().setColor(setColor(0xffffff));
		((RoundAxis)chart.getPlotAxis().get(1)).getFillAxisPaint().setColor(setColor(0xffffff));
		((RoundAxis)chart.getPlotAxis().get(1)).getTickLabelPaint().setColor(Color.BLACK);
		((RoundAxis)chart.getPlotAxis().get(1)).getTickMarksPaint().setColor(Color.BLACK);
        ((RoundAxis)chart.getPlotAxis().get(1)).hideAxisLine();
        ((RoundAxis)chart.getPlotAxis().get(1)).setDetailModeSteps(3);
	}
	/**
	 * Each entry is one level's width divided by the pollutant's full scale. For every pollutant
	 * the widths add up to that divisor, so the six fractions fill the whole arc. For PM2.5,
	 * 35+40+40+35+100+50 = 300, and the first segment is 35/300 ≈ 0.117.
	 */
	private List<Float> getRingPercentage(String airPollutant){
		/**
		 * 六个等级在量程中所占的百分比
		 */
		List<Float> datapercentage = new ArrayList<Float>();	
		// The divisors here (300, 500, 1800, 600, 40, 1000) must match the max values in
		// setCurrentStatus and the multipliers in addAttrInfo2. Otherwise the needle and the ring
		// disagree.
		if(airPollutant.equalsIgnoreCase("pm2.5")){
			datapercentage.add(MathHelper.getInstance().div(35.f, 300.0f));
			datapercentage.add(MathHelper.getInstance().div(40.f, 300.0f));
			datapercentage.add(MathHelper.getInstance().div(40.f, 300.0f));
			datapercentage.add(MathHelper.getInstance().div(35.f, 300.0f));
			datapercentage.add(MathHelper.getInstance().div(100.f, 300.0f));
			datapercentage.add(MathHelper.getInstance().div(50.f, 300.0f));
		}else if(airPollutant.equalsIgnoreCase("pm10")){
			datapercentage.add(MathHelper.getInstance().div(50.f, 500.0f));
			datapercentage.add(MathHelper.getInstance().div(100.f, 500.0f));
			datapercentage.add(MathHelper.getInstance().div(100.f, 500.0f));
			datapercentage.add(MathHelper.getInstance().div(100.f, 500.0f));
			datapercentage.add(MathHelper.getInstance().div(70.f, 500.0f));
			datapercentage.add(MathHelper.getInstance().div(80.f, 500.0f));
		}else if(airPollutant.equalsIgnoreCase("so2")){
			datapercentage.add(MathHelper.getInstance().div(50.f, 1800.0f));
			datapercentage.add(MathHelper.getInstance().div(100.f, 1800.0f));
			datapercentage.add(MathHelper.getInstance().div(325.f, 1800.0f));
			datapercentage.add(MathHelper.getInstance().div(325.f, 1800.0f));
			datapercentage.add(MathHelper.getInstance().div(800.f, 1800.0f));
			datapercentage.add(MathHelper.getInstance().div(200.f, 1800.0f));
		}else if(airPollutant.equalsIgnoreCase("no2")){
			datapercentage.add(MathHelper.getInstance().div(40.f, 600.0f));
			datapercentage.add(MathHelper.getInstance().div(40.f, 600.0f));
			datapercentage.add(MathHelper.getInstance().div(100.f, 600.0f));
			datapercentage.add(MathHelper.getInstance().div(100.f, 600.0f));
			datapercentage.add(MathHelper.getInstance().div(285.f, 600.0f));
			datapercentage.add(MathHelper.getInstance().div(35.f, 600.0f));
		}else if(airPollutant.equalsIgnoreCase("co")){
			datapercentage.add(MathHelper.getInstance().div(2.f, 40.0f));
			datapercentage.add(MathHelper.getInstance().div(2.f, 40.0f));
			datapercentage.add(MathHelper.getInstance().div(10.f, 40.0f));
			datapercentage.add(MathHelper.getInstance().div(10.f, 40.0f));
			datapercentage.add(MathHelper.getInstance().div(12.f, 40.0f));
			datapercentage.add(MathHelper.getInstance().div(4.f, 40.0f));
		}else if(airPollutant.equalsIgnoreCase("o3")){
			datapercentage.add(MathHelper.getInstance().div(160.f, 1000.0f));
			datapercentage.add(MathHelper.getInstance().div(40.f, 1000.0f));
			datapercentage.add(MathHelper.getInstance().div(100.f, 1000.0f));
			datapercentage.add(MathHelper.getInstance().div(100.f, 1000.0f));
			datapercentage.add(MathHelper.getInstance().div(400.f, 1000.0f));
			datapercentage.add(MathHelper.getInstance().div(200.f, 1000.0f));
		}
		return datapercentage;
	}
	/**
	 * Labels are running totals of the widths in getRingPercentage, starting at 0, so each one
	 * falls on a segment edge. For PM2.5, 35, 35+40=75, 75+40=115 and so on up to 300.
	 */
	private List<String> getRLabels(String airPollutant){
		List<String> labels = new ArrayList<String>();
		if(airPollutant.equalsIgnoreCase("pm2.5")){
			labels.add("0");labels.add("35");labels.add("75");labels.add("115");labels.add("150");labels.add("250");labels.add("300");
		}else if(airPollutant.equalsIgnoreCase("pm10")){
			labels.add("0");labels.add("50");labels.add("150");labels.add("250");labels.add("350");labels.add("420");labels.add("500");
		}else if(airPollutant.equalsIgnoreCase("so2")){
			labels.add("0");labels.add("50");labels.add("150");labels.add("475");labels.add("800");labels.add("1600");labels.add("1800");
		}else if(airPollutant.equalsIgnoreCase("no2")){
			labels.add("0");labels.add("40");labels.add("80");labels.add("180");labels.add("280");labels.add("565");labels.add("600");
		}else if(airPollutant.equalsIgnoreCase("co")){
			labels.add("0");labels.add("2");labels.add("4");labels.add("14");labels.add("24");labels.add("36");labels.add("40");
		}else if(airPollutant.equalsIgnoreCase("o3")){
			labels.add("0");labels.add("160");labels.add("200");labels.add("300");labels.add("400");labels.add("800");labels.add("1000");
		}
		return labels;
	}
	
	/**
	 * Styles the chart's default pointer and then adds a pointer to the plot.
	 */
	public void addPointer() {
		//设置指针
        chart.getPointer().setPointerStyle(XEnum.PointerStyle.TRIANGLE);
        chart.getPointer().getPointerPaint().setStrokeWidth(6);
        chart.getPointer().getPointerPaint().setStyle(Paint.Style.FILL);
        chart.getPointer().getPointerPaint().setColor(Color.rgb(75, 75, 75));
          
        //设置指针的基础底盘
        chart.getPointer().getBaseCirclePaint().setColor(Color.rgb(36, 36, 36));            	            
        chart.getPointer().setBaseRadius(6);        
         
        //添加指针到图表中
        chart.addPointer();


        List<Pointer> pointerList = chart.getPlotPointer();        
        // Index 0 is taken to be the pointer just added. The chart clears its contents before
        // setCurrentStatus calls this method, so earlier pointers are not expected in the list.
        Pointer pointer0 = pointerList.get(0);
        // 设置指针0对应的百分比范围
        pointer0.setPercentage(mPercentage);

        // 设置指针0的基础底盘
        pointer0.setBaseRadius(3f);
        // The needle gets a shorter length than the default set in chartRender, and its base
        // circle is hidden, so the 3-pixel radius set above does not show.
        pointer0.setLength(0.72f,0.1f);
        pointer0.hideBaseCircle();
	}
	
	/**
	 * The date is placed at the bottom, 0.3 of the radius from the centre. The 14dp text size is
	 * converted to pixels so it looks the same size on screens of any density.
	 */
	private void addAttrInfo() {
		PlotAttrInfo info = chart.getPlotAttrInfo();	
		
		Paint p = new Paint();
		p.setColor(mContext.getResources().getColor(R.color.black));
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(DensityUtil.dip2px(mContext, 14));
		p.setAntiAlias(true);
		
		Date date = new Date();
		String strDate = dateFormat.format(date);
		//中下部
		info.addAttributeInfo(XEnum.Location.BOTTOM,strDate,0.3f,p);
    }
	
	/**
	 * The bottom caption is the raw reading plus its unit, for example 80 and "μg/m³" give
	 * "80μg/m³". The top caption is the level text when state is true, or a fixed disconnected
	 * label when it is false.
	 */
	private void addAttrInfo2(boolean state,int barValue,String airPollutant,String unit) {
		String strBarValue = barValue + unit;
		
		String strAttr = "";
		if(state)
			strAttr = PMUtil.getPmLevelString(barValue,mContext,airPollutant,1);
		else
			strAttr = "断线";
		
		PlotAttrInfo info = chart.getPlotAttrInfo();	
		
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(DensityUtil.dip2px(mContext, 14));
		p.setAntiAlias(true);
		//中下部
		info.addAttributeInfo(XEnum.Location.BOTTOM,strBarValue,0.2f,p);
		
		Paint p2 = new Paint();
		p2.setTextSize(DensityUtil.dip2px(mContext, 18));
		// The colour is worked out from mPercentage times the full scale, not from barValue, so
		// readings above full scale are coloured as the top value. For example, PM2.5 at 420 gives
		// mPercentage 1, and the colour is looked up for 300 while the text still shows 420. For
		// an unknown pollutant with state true, p2 keeps its default colour.
		if(state){
			if(airPollutant.equalsIgnoreCase("pm2.5")){
				p2.setColor(PMUtil.getPmLevelColorId(mContext,airPollutant,mPercentage * 300,1));
			}else if(airPollutant.equalsIgnoreCase("pm10")){
				p2.setColor(PMUtil.getPmLevelColorId(mContext,airPollutant,mPercentage * 500,1));
			}else if(airPollutant.equalsIgnoreCase("so2")){
				p2.setColor(PMUtil.getPmLevelColorId(mContext,airPollutant,mPercentage * 1800,1));
			}else if(airPollutant.equalsIgnoreCase("no2")){
				p2.setColor(PMUtil.getPmLevelColorId(mContext,airPollutant,mPercentage * 600,1));
			}else if(airPollutant.equalsIgnoreCase("co")){
				p2.setColor(PMUtil.getPmLevelColorId(mContext,airPollutant,mPercentage * 40,1));
			}else if(airPollutant.equalsIgnoreCase("o3")){
				p2.setColor(PMUtil.getPmLevelColorId(mContext,airPollutant,mPercentage * 1000,0));
			}
		}else{
			p2.setColor(mContext.getResources().getColor(R.color.black_6));
		}
		
		p2.setTextAlign(Paint.Align.CENTER);
		p2.setAntiAlias(true);
		//XXX指数
		info.addAttributeInfo(XEnum.Location.TOP,strAttr,0.3f,p2);
    }
	
	/**
     * 设置图的了解数据及范围
     * @param barValue 污染物浓度值
     * @param max 污染物浓度值范围
     */
	
	public void setCurrentStatus(boolean state,int barValue,String airPollutant,float max,String unit) {
        // 设置指针的显示对应的数值
		if(airPollutant.equalsIgnoreCase("pm2.5")){
			// The six known pollutants replace the caller's max with their fixed full scale, so
			// the max argument is used only for other names.
			max =  300;
		}else if(airPollutant.equalsIgnoreCase("pm10")){
			max = 500;
		}else if(airPollutant.equalsIgnoreCase("so2")){
			max = 1800;
		}else if(airPollutant.equalsIgnoreCase("no2")){
			max = 600;
		}else if(airPollutant.equalsIgnoreCase("co")){
			max = 40;
		}else if(airPollutant.equalsIgnoreCase("o3")){
			max = 1000;
		}
        // This is float division because max is a float. PM2.5 at 90 gives 0.3. PM2.5 at 400 gives
        // about 1.33, which is capped to 1 so the needle stops at the end of the arc.
        mPercentage = (barValue / max);
        if(mPercentage > 1){
        	mPercentage = 1;
        }
        chart.getPointer().setPercentage(mPercentage);
        
        //更新显示对应的PM值
        chart.clearAll();
        addAxis(airPollutant);
        addPointer();
        // Runs last because it reads mPercentage, which was set above.
        addAttrInfo2(state,barValue,airPollutant,unit);
           
    }



	/**
	 * An exception while drawing is logged and the frame is left incomplete. It does not crash the
	 * view.
	 */
	@Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		
	}
}
