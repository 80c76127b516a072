/*
 * Shows one saved fuel-up record, passed in as the "data" extra, first read-only and then
 * editable, and sends either the edited record or a deletion to the server. onCreate binds the
 * views and listeners (findView), copies the record into them (setValues), then makes them
 * read-only (lock). The save button switches the screen into edit mode on its first press through
 * unlock; on later presses it validates the form and uploads it through sendOilAdd. The three
 * fuel-type buttons take their labels from the "OIL" shared preferences and set OilTypeStr, which
 * is the type that gets saved. A successful save or delete closes the activity.
 */
package com.mitavo.child.activity.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.MemOilAddBean;
import com.mitavo.netnew.GetOilDeleteInfo;
import com.mitavo.netnew.GetOilUpdataInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.view.ToastUtil;
import com.mitavo.view.wheel.MemMyDataView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Member_CalculateShowAddActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Record being shown; its id identifies the record in both the update and the delete request,
	 * and its other fields only seed the views.
	 */
	private MemOilAddBean bean ;
	private RelativeLayout back;
	private MemMyDataView dataView;
	
	private Button save;
	private Button delete;
	private TextView time;
	private RelativeLayout timeBtn;
	private EditText dis;
	private Button oil1;
	private Button oil2;
	private Button oil3;
	private EditText price;
	private EditText vol;
	private EditText sum;
	private EditText info;
	
	/**
	 * Fuel type that will be saved: it starts as the record's own type and is replaced by a
	 * button's preference label when that button is tapped.
	 */
	private String OilTypeStr;
	 Button tabButtonSelected;
	 private int MaxXSLC = 1 ;
	 
	 /**
	  * Labels of the three fuel buttons, read from preferences in setValues; each is "00" when its
	  * key is missing.
	  */
	 private String oilType1 ;
	 private String oilType2 ;
	 private String oilType3 ;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_member_calculateaddshow);
		// Needs intent extras holding a MemOilAddBean under "data": with no extras this line
		// throws, and with no "data" entry setValues throws on the null bean.
		bean =  (MemOilAddBean) getIntent().getExtras().getSerializable("data");
		// findView must come first because setValues and lock use the views it binds. setValues
		// must run before lock, since TextView.setText passes text through the view's input
		// filters and the lock filters would turn any new text into an empty string.
		findView();
		setValues();
		lock();
		
		// The watcher is attached after setValues, so loading the stored volume does not recompute
		// the sum and the record's stored amount is shown as is. Only edits to the volume field
		// trigger it; edits to the price alone leave the sum as it was.
		vol.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try 
				{
					// Example: price "8" and volume "2.5" give the float 20.0, so sumPric is
					// "20.0". An empty or non-numeric field throws NumberFormatException, which
					// the catch below logs, leaving the sum field unchanged.
					String sumPric =  String.valueOf(Float.parseFloat(price.getText().toString())*Float.parseFloat(vol.getText().toString()));
					
					// Building the BigDecimal from the float's printed form rounds the digits
					// shown, such as "20.0", and not the float's binary value; the exponent form
					// that Float.toString gives for large values is also accepted.
					BigDecimal decimal=new BigDecimal(sumPric);      
					 

				  // Rounds to two decimals, half up: "20.0" becomes "20.00" and "12.345" becomes
				  // "12.35".
				  sumPric=""+decimal.setScale(2,BigDecimal.ROUND_HALF_UP);

					sum.setText(sumPric);
				    
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) 
		{
			case R.id.member_calculateadd_top_left://返回 上一页  
				this.finish();
				break;
			case R.id.member_calculateadd_save://保存
				// The button doubles as edit and finish. While it reads "编辑", a press relabels it
				// "完成" and unlocks the fields without sending anything; any press after that runs
				// validation and the upload. The mode is decided by comparing the label text.
				if(save.getText().toString().equalsIgnoreCase("编辑"))
				{
					save.setText("完成");
					unlock();
				}
				else 
				{
					sendOilAdd();
				}
					
				break;
			case R.id.calculateadd_timebtn://设置时间
				
				getTimeView();
				
				break;
			// The three oil cases choose the fuel type and restyle the buttons.
			case R.id.oil1:
				// The saved type becomes whatever text that preference key held, including the
				// default "00".
				OilTypeStr = oilType1;
				
				oil1.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_left_shape_style)) ;
				oil2.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_center_shape_d_style)) ;
				oil3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_right__shape_d_style)) ;
				
				oil1.setTextColor(getResources().getColor(R.color.title_white));
				oil2.setTextColor(getResources().getColor(R.color.info_gray));
				oil3.setTextColor(getResources().getColor(R.color.info_gray));
				
				break;
			case R.id.oil2:
				OilTypeStr = oilType2;
				oil1.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_left_shape_d_style)) ;
				oil2.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_center_shape_style)) ;
				oil3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_right__shape_d_style)) ;
				
				oil2.setTextColor(getResources().getColor(R.color.title_white));
				oil1.setTextColor(getResources().getColor(R.color.info_gray));
				oil3.setTextColor(getResources().getColor(R.color.info_gray));
				break;
			case R.id.oil3:
				OilTypeStr = oilType3;
				oil1.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_left_shape_d_style)) ;
				oil2.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_center_shape_d_style)) ;
				oil3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_right__shape_style)) ;
				
				oil3.setTextColor(getResources().getColor(R.color.title_white));
				oil1.setTextColor(getResources().getColor(R.color.info_gray));
				oil2.setTextColor(getResources().getColor(R.color.info_gray));
				break;
			case R.id.calculateaddshow_delete://删除
				deleteOil();
				break;
			default:
				break;
		}
		
	}

	
	public void findView()
	{
		back = (RelativeLayout) this.findViewById(R.id.member_calculateadd_top_left);
		save = (Button) this.findViewById(R.id.member_calculateadd_save);
		delete = (Button)this.findViewById(R.id.calculateaddshow_delete);
		time = (TextView) this.findViewById(R.id.calculateadd_time);
		timeBtn = (RelativeLayout) this.findViewById(R.id.calculateadd_timebtn);
		dis = (EditText) this.findViewById(R.id.calculateadd_distance);
		oil1 = (Button) this.findViewById(R.id.oil1);
		oil2 = (Button) this.findViewById(R.id.oil2);
		oil3 = (Button) this.findViewById(R.id.oil3);
		price = (EditText) this.findViewById(R.id.calculateadd_price);
		vol = (EditText) this.findViewById(R.id.calculateadd_vol);
		sum = (EditText) this.findViewById(R.id.calculateadd_sum);
		info = (EditText) this.findViewById(R.id.calculateadd_info);
		// Today's date is only a placeholder; setValues replaces it with the record's own time
		// right after.
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd");
		time.setText(sdf.format(new Date()));
		
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		timeBtn.setOnClickListener(this);
		delete.setOnClickListener(this);
		oil1.setOnClickListener(this);
		oil2.setOnClickListener(this);
		oil3.setOnClickListener(this);
		
		
		// Lower bound for the mileage check in sendOilAdd: the mileage of the record before this
		// one, 0 for the oldest.
		MaxXSLC = getIntent().getExtras().getInt("OIL");
	}
	
	/**
	 * Copies the record into the views and picks the fuel button to highlight by comparing the
	 * record's type, ignoring case, with the three labels in order. If two labels are equal the
	 * first one wins, and if none matches, all three keep the look they have before any selection.
	 */
	public void setValues()
	{
		time.setText(bean.getRecodeTime());
		dis.setText(bean.getXingshiLC());
		oil1= (Button) this.findViewById(R.id.oil1);
		oil2= (Button)this.findViewById(R.id.oil2);
		oil3 = (Button)this.findViewById(R.id.oil3);
		
		price.setText(bean.getPrice());
		vol.setText(bean.getAddoil());
		sum.setText(bean.getOilmeony());
		info.setText(bean.getContent());
		// getQiyouXH must not be null here, because the equalsIgnoreCase calls below are made on
		// it.
		OilTypeStr=bean.getQiyouXH();
		
		
		// Keys "1", "2" and "3" of the "OIL" preferences hold the three button labels.
		SharedPreferences pref = getSharedPreferences("OIL", MODE_PRIVATE);
		oilType1 = pref.getString("1","00") ;
		oilType2 = pref.getString("2","00") ;
		oilType3 = pref.getString("3","00") ;
		
		oil1.setText(oilType1);
		oil2.setText(oilType2);
		oil3.setText(oilType3);
		 
		if(OilTypeStr.equalsIgnoreCase(oilType1))
		{
			oil1.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_left_shape_style)) ;
			oil2.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_center_shape_d_style)) ;
			oil3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_right__shape_d_style)) ;
			
			oil1.setTextColor(getResources().getColor(R.color.title_white));
			oil2.setTextColor(getResources().getColor(R.color.info_gray));
			oil3.setTextColor(getResources().getColor(R.color.info_gray));
		}
		else if(OilTypeStr.equalsIgnoreCase(oilType2))
		{
			oil1.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_left_shape_d_style)) ;
			oil2.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_center_shape_style)) ;
			oil3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_right__shape_d_style)) ;
			
			oil2.setTextColor(getResources().getColor(R.color.title_white));
			oil1.setTextColor(getResources().getColor(R.color.info_gray));
			oil3.setTextColor(getResources().getColor(R.color.info_gray));
		}
		else if(OilTypeStr.equalsIgnoreCase(oilType3))
		{
			oil1.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_left_shape_d_style)) ;
			oil2.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_center_shape_d_style)) ;
			oil3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_right__shape_style)) ;
			
			oil3.setTextColor(getResources().getColor(R.color.title_white));
			oil1.setTextColor(getResources().getColor(R.color.info_gray));
			oil2.setTextColor(getResources().getColor(R.color.info_gray));
		}
		
	}
	
	/**
	 * Only the confirm button changes the shown date, setting it to dataView.getTime(); cancel
	 * writes the current text back unchanged.
	 */
	public void getTimeView()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// This first dialog is created only to borrow its context for the view; the dialog that is
		// shown is built again by builder.create() at the end.
		dataView = new MemMyDataView(builder.create()
				.getContext());				
		builder.setView(dataView);	
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						time.setText(time.getText().toString());
					}
				});
		
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						time.setText(dataView.getTime());
					}
				});
		
		builder.create().show();		
	}
		
	/**
	 * Runs the checks in order and stops at the first one that fails, with a toast. Only after all
	 * of them pass does it start the progress bar and send an update for bean's id built from the
	 * current view values. Every callback branch stops the bar: result 1 closes the screen, 0
	 * reports bad data, and any other value reports a network error.
	 */
	public void sendOilAdd()
	{
		
		try
		{
			//检测数据完整性
			if(dis.getText().toString().length()==0)
			{
				ToastUtil.showToastText(Member_CalculateShowAddActivity.this, "请输入行驶里程");
				return ;
			}
			// Mileage must parse as an int and be at least MaxXSLC. With MaxXSLC 1200, "1150" is
			// rejected and "1200" passes. A decimal such as "1200.5" throws NumberFormatException,
			// which the catch below reports as bad data.
			if(Integer.parseInt(dis.getText().toString())<MaxXSLC)
			{
				ToastUtil.showToastText(Member_CalculateShowAddActivity.this, "行驶里程必须大于一次输入，请重新输入");
				return ;
			}
			// A null OilTypeStr throws here and also ends in the catch below.
			if(OilTypeStr.length()<1)
			{
				ToastUtil.showToastText(Member_CalculateShowAddActivity.this, "请选择油型类别");
				return ;
			}
			if(price.getText().toString().length()==0)
			{
				ToastUtil.showToastText(Member_CalculateShowAddActivity.this, "请输入油价");
				return ;
			}
			if(vol.getText().toString().length()==0)
			{
				ToastUtil.showToastText(Member_CalculateShowAddActivity.this, "请输入加油量");
				return ;
			}
				
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ToastUtil.showToastText(Member_CalculateShowAddActivity.this, "数据有误，请重新输入");
			return ;
		}
		
		
		
		// The bar starts only after every check has passed, so the early returns leave no bar
		// running.
		startBar();
		GetOilUpdataInfo.Request req = new GetOilUpdataInfo.Request() ;
		req.setAddoil(vol.getText().toString());//加油量
		req.setContent(info.getText().toString());
		req.setId(bean.getId());//记录ID
		// The amount sent is the sum field's text, whether it came from the record or from the
		// volume watcher.
		req.setOilmeony(sum.getText().toString());//金额
		req.setPrice(price.getText().toString());//单价
		req.setQiyouXH(OilTypeStr);//油号型
		req.setRecodeTime(time.getText().toString());//录入时间
		req.setXingshiLC(dis.getText().toString());//行驶里程
		
		GetOilUpdataInfo updataInfo = new GetOilUpdataInfo(req, 
				new GetOilUpdataInfo.Response(),
				null,
				new UtuiiProtocol.OnCompleteListener() {
					@Override
					public void onComplete(Integer result, UtuiiProtocol.ResponseData resp,
							Object extra) {

						if (1 == result) {
							stopBar();
							ToastUtil.showToastText(Member_CalculateShowAddActivity.this,
									"保存成功");
							finish();

						} else if (0 == result) {
							stopBar();
							ToastUtil.showToastText(Member_CalculateShowAddActivity.this,
									"数据有误，请重新输入");

						} else {
							stopBar();
							ToastUtil.showErrorNet(Member_CalculateShowAddActivity.this);

						}

					}
				});
		updataInfo.execute();
	}
	
	/**
	 * Asks for confirmation first; only the confirm button calls delete, and cancel does nothing.
	 */
	public void deleteOil()
	{
		AlertDialog.Builder builder2 = new AlertDialog.Builder(Member_CalculateShowAddActivity.this);	
		builder2.setTitle("确认删除 记录吗？");	
		builder2.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int which) {
						 delete();

					}
				});
		builder2.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int which) {
						
					}
				});
		builder2.create().show();
	}
	
	/**
	 * Sends a delete request for bean's id. Result 1 shows success and closes the screen; every
	 * other result is reported as a network error, and stopBar runs in both branches.
	 */
	public void delete()
	{
		startBar();
		GetOilDeleteInfo.Request req = new GetOilDeleteInfo.Request() ;
		req.setId(bean.getId());//记录ID
		
		GetOilDeleteInfo deleteInfo = new GetOilDeleteInfo(req, 
				new GetOilDeleteInfo.Response(), 
				null,
				new UtuiiProtocol.OnCompleteListener() {
					@Override
					public void onComplete(Integer result, UtuiiProtocol.ResponseData resp,
							Object extra) {

						if (1 == result) {
							stopBar();
							ToastUtil.showToastText(Member_CalculateShowAddActivity.this, "删除成功");
							finish();

						} else {
							stopBar();
							ToastUtil.showErrorNet(Member_CalculateShowAddActivity.this);

						}

					}
				});
		deleteInfo.execute();	
	}
	
	
	 // Makes the fields editable again and lets all typed input through.
	 private void unlock()
	    {
	    	 dis.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    	 price.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    	 vol.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    	 sum.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    	 info.setInputType(InputType.TYPE_CLASS_TEXT);
	    	 
	    	 dis.setBackgroundDrawable(null);
	    	 price.setBackgroundDrawable(null);
	    	 vol.setBackgroundDrawable(null);
	    	 sum.setBackgroundDrawable(null);
	    	 info.setBackgroundDrawable(null);
	    	 
	   	     dis.requestFocus();
	   	     // Setting a new filter array replaces the lock filter installed earlier; a filter
	   	     // that returns null accepts the input unchanged.
	   	     dis.setFilters(new InputFilter[] {
				    new InputFilter() {
				        @Override
				        public CharSequence filter(
				                CharSequence source, int start, int end,
				                Spanned dest,
				                int dstart, int dend) {
				            return null;
				        }
				    }
				});
	   	     
	   	     price.setFilters(new InputFilter[] {
	    			    new InputFilter() {
	    			        @Override
	    			        public CharSequence filter(
	    			                CharSequence source, int start, int end,
	    			                Spanned dest,
	    			                int dstart, int dend) {
	    			            return null;
	    			        }
	    			    }
	    			});
	   	     
	   	     vol.setFilters(new InputFilter[] {
	    			    new InputFilter() {
	    			        @Override
	    			        public CharSequence filter(
	    			                CharSequence source, int start, int end,
	    			                Spanned dest,
	    			                int dstart, int dend) {
	    			            return null;
	    			        }
	    			    }
	    			});
	   	     
	   	     info.setFilters(new InputFilter[] {
	    			    new InputFilter() {
	    			        @Override
	    			        public CharSequence filter(
	    			                CharSequence source, int start, int end,
	    			                Spanned dest,
	    			                int dstart, int dend) {
	    			            return null;
	    			        }
	    			    }
	    			});

	  }
	
	
	 // Makes the fields read-only: inserted text is dropped, deletions keep the existing text.
	 private void lock()
	  {
	   	  // With TYPE_NULL, tapping the field brings up no soft keyboard.
	   	  dis.setInputType(InputType.TYPE_NULL);
	  	  price.setInputType(InputType.TYPE_NULL);
	  	  vol.setInputType(InputType.TYPE_NULL);
	  	  sum.setInputType(InputType.TYPE_NULL);
	  	  info.setInputType(InputType.TYPE_NULL);
	 	 
	  	  dis.setBackgroundDrawable(null);
	  	  price.setBackgroundDrawable(null);
	  	  vol.setBackgroundDrawable(null);
	  	  sum.setBackgroundDrawable(null);
	  	  info.setBackgroundDrawable(null);
	    	 
	  	  // Focus moves off the locked input fields onto the date view.
	  	  time.requestFocus();
	   	     dis.setFilters(new InputFilter[] {
				    new InputFilter() {
				        @Override
				        public CharSequence filter(
				                CharSequence source, int start, int end,
				                Spanned dest,
				                int dstart, int dend) {
				            // Example: deleting "5" from "125" passes an empty source, so the
				            // filter returns the removed "5" and the text stays "125". Typing "3"
				            // returns "", so nothing is inserted. setText on this field is
				            // filtered the same way, so any text set after locking comes out
				            // empty.
				            return source.length()<1 ? dest.subSequence(dstart, dend) : "";
				        }
				    }
				});
	   	     
	  	     price.setFilters(new InputFilter[] {
	   			    new InputFilter() {
	   			        @Override
	   			        public CharSequence filter(
	   			                CharSequence source, int start, int end,
	   			                Spanned dest,
	   			                int dstart, int dend) {
	   			    		return source.length()<1 ? dest.subSequence(dstart, dend) : "";
	   			        }
	   			    }
	   			});
	  	     
	  	     vol.setFilters(new InputFilter[] {
	   			    new InputFilter() {
	   			        @Override
	   			        public CharSequence filter(
	   			                CharSequence source, int start, int end,
	   			                Spanned dest,
	   			                int dstart, int dend) {
	   			    		return source.length()<1 ? dest.subSequence(dstart, dend) : "";
	   			        }
	   			    }
	   			});
	  	     
	  	   info.setFilters(new InputFilter[] {
	    			    new InputFilter() {
	    			        @Override
	    			        public CharSequence filter(
	    			                CharSequence source, int start, int end,
	    			                Spanned dest,
	    			                int dstart, int dend) {
	    			    		return source.length()<1 ? dest.subSequence(dstart, dend) : "";
	    			        }
	    			    }
	    			});

	 }
	
	
	
}
