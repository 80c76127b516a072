/*
 * Shows the detail of one car model, identified by the INFO_ID extra, as a dotted image gallery, a
 * strip of version types and a WebView page. Each onResume starts a thread whose getData POSTs the
 * id with an empty carid, parses the XML reply into a fresh GetInfoCarShowDe and posts it to
 * mHandler. On the main thread, mHandler stores that result and runs setValues for a full rebuild.
 * Tapping a type repeats the request with that type's id, and its reply goes through setNewValues,
 * which redraws only the images, the dots and the page. A failure posts a third message that stops
 * the bar and shows a network error toast.
 */
package com.mitavo.child.activity.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitavo.data.AppConstants;
import com.mitavo.activity.adapter.InfoCarShowDeAdapter;
import com.mitavo.activity.adapter.MyTopGalleryAdapterTemp;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.InfoCarShowTopBean;
import com.mitavo.net.GetInfoCarShowDe;
import com.mitavo.view.GuideGallery;
import com.mitavo.view.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Info_CarShowDetailActivity extends BaseActivity {

    private GuideGallery mGuideGallery;
    private Gallery type_Gallery;
    /**
     * Index of the highlighted dot in lay_start; setLayStart resets it to 0 and changePointView
     * moves it.
     */
    private int position = 0;
    /**
     * Index in infoCarShowTopBeans of the type currently marked clicked; it starts at 0, the first
     * type that setValues marks.
     */
    private int top_type_id = 0;
    private LinearLayout lay_start;
    private MyTopGalleryAdapterTemp myTopGalleryAdapter;
    private WebView webView;
    private String Car_ID;
    private RelativeLayout back;

    private InfoCarShowDeAdapter carShowDeAdapter;
    private GetInfoCarShowDe getInfoCarShowDe;
    /**
     * Shared by the type strip's adapter and the click listener; setValues refills it in place,
     * and onDestroy nulls it to signal the handler.
     */
    private ArrayList<InfoCarShowTopBean> infoCarShowTopBeans = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carshow_detail);
        startBar();
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Info_CarShowDetailActivity.this.finish();
            }
        });

        type_Gallery.setOnItemClickListener (new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The marks are flipped on the shared beans and the adapter redraws; top_type_id
                // then moves to the tapped index so that the next tap clears this one.
                infoCarShowTopBeans.get(position).setClick(true);
                infoCarShowTopBeans.get(top_type_id).setClick(false);
                carShowDeAdapter.notifyDataSetChanged();
                top_type_id = position;
                // Cleared until the handler stores the next reply; it is read only from code the
                // handler runs.
                getInfoCarShowDe = null;
                startBar();
                // Read here, as a resume reply's setValues may refill the list while the request
                // runs.
                final String carid = infoCarShowTopBeans.get(top_type_id).getId();
                // The request blocks on the network, which Android does not allow on the main
                // thread, so it runs on a plain thread and reports back through mHandler.
                new Thread(){
                    @Override
                    public void run() {
                        getData(Car_ID,carid);
                    }
                }.start();
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including a return from another screen, so the page is fetched
        // again with an empty carid and fully rebuilt each time.
        new Thread() {
            @Override
            public void run() {
                getData(Car_ID,"");
            }
        }.start();
        super.onResume();
    }

    public void init() {
        Bundle bundle = getIntent().getExtras();
        // Expects extras carrying INFO_ID; getExtras returns null when the intent has none, and
        // this line then throws.
        Car_ID = bundle.getString("INFO_ID");
        back = (RelativeLayout) findViewById(R.id.carshow_detail_top_left);
        type_Gallery = (Gallery) findViewById(R.id.carshow_detail_top_container);
        mGuideGallery = (GuideGallery) findViewById(R.id.carshow_detail_gallery);
        lay_start = (LinearLayout) findViewById(R.id.carshow_detail_lay_start);
        webView = (WebView) findViewById(R.id.carshow_detail_content);
    }

    /**
     * Full rebuild from the latest parse. setLayStart resets position to 0, so the first type is
     * marked clicked; a car model without versions has none to mark.
     */
    public void setValues() {
        setLayStart();
        infoCarShowTopBeans.clear();
        infoCarShowTopBeans.addAll(getInfoCarShowDe.getInfoCarShowDeBean().getInfoCarShowTopBeans());
        ArrayList<String> topurl = new ArrayList<>();
        for (int i = 0; i < getInfoCarShowDe.getInfoCarShowDeBean().getInfoCarShowMainBeans().size(); i++) {
            topurl.add(getInfoCarShowDe.getInfoCarShowDeBean().getInfoCarShowMainBeans().get(i).getBig_url());
        }
        // One image URL per main bean, in order, so that image i lines up with dot i built by
        // setLayStart.
        myTopGalleryAdapter = new MyTopGalleryAdapterTemp(Info_CarShowDetailActivity.this, topurl);
        mGuideGallery.setAdapter(myTopGalleryAdapter);

        if (!infoCarShowTopBeans.isEmpty()) {
            infoCarShowTopBeans.get(position).setClick(true);
        }
        carShowDeAdapter = new InfoCarShowDeAdapter(Info_CarShowDetailActivity.this,
                infoCarShowTopBeans);
        type_Gallery.setAdapter(carShowDeAdapter);

        webView.loadUrl(getInfoCarShowDe.getInfoCarShowDeBean().getUrl());
    }

    /**
     * Used for type replies: the type list and its clicked marks stay as they are, while the
     * images, the dots and the page come from the new parse.
     */
    public void setNewValues() {
        setLayStart();
        ArrayList<String> topurl = new ArrayList<>();
        for (int i = 0; i < getInfoCarShowDe.getInfoCarShowDeBean().getInfoCarShowMainBeans().size(); i++) {
            topurl.add(getInfoCarShowDe.getInfoCarShowDeBean().getInfoCarShowMainBeans().get(i).getBig_url());
        }
        myTopGalleryAdapter = null;
        myTopGalleryAdapter = new MyTopGalleryAdapterTemp(Info_CarShowDetailActivity.this, topurl);
        mGuideGallery.setAdapter(myTopGalleryAdapter);
        myTopGalleryAdapter.notifyDataSetChanged();
        webView.loadUrl(getInfoCarShowDe.getInfoCarShowDeBean().getUrl());

    }

    public void setLayStart() {
        // The dots are rebuilt from scratch, one per main bean, with the first marked current; for
        // example, three beans give three dots with dot 0 highlighted.
        lay_start.removeAllViews();
        position = 0;
        for (int i = 0; i < getInfoCarShowDe.getInfoCarShowDeBean().getInfoCarShowMainBeans().size(); i++) {
            ImageView mImageView = new ImageView(this);
            if (i == position) {
                mImageView.setBackgroundResource(R.drawable.selector_cur);
            } else {
                mImageView.setBackgroundResource(R.drawable.selector_normal);
            }
            lay_start.addView(mImageView);
        }
    }

    /**
     * Moves the highlight from the dot at position to the one at cur and updates position only
     * when both children exist; an out-of-range cur changes nothing.
     */
    public void changePointView(int cur) {

        View view = lay_start.getChildAt(position);
        View curView = lay_start.getChildAt(cur);
        if (view != null && curView != null) {
            ImageView mImageView = (ImageView) view;
            ImageView mImageView1 = (ImageView) curView;
            mImageView.setBackgroundResource(R.drawable.selector_normal);
            mImageView1.setBackgroundResource(R.drawable.selector_cur);
            position = cur;
        }
    }


    //获得数据 同时判读是第几次调用
    public void getData(String Car_ID, String carid) {
        String result = null;
        SAXParserFactory spf = null;
        SAXParser sp = null;
        XMLReader xr = null;
        InputSource is = null;
        InputStreamReader isr = null;
        ByteArrayInputStream in = null;
        try {
            String url = AppConstants.URL_ROOT + "/index.php?do=information&act=car_type&show=view";
            //创建HttpPost对象
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The form is sent as UTF-8: id carries Car_ID, and carid carries the tapped type's
            // id, or is empty for the resume load.
            params.add(new BasicNameValuePair("id", Car_ID));
            params.add(new BasicNameValuePair("carid", carid));
            //创建URL编码实体
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            //将URL编码实体添加到HTTP POST对象中
            httpPost.setEntity(entity);
            HttpClient httpClient = new DefaultHttpClient();//创建HttpClient
            HttpResponse httpResponse = httpClient.execute(httpPost);//执行POST方法
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
                spf = SAXParserFactory.newInstance();
                sp = spf.newSAXParser();
                xr = sp.getXMLReader();
                // Never resolve external entities from the server response
                xr.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                // Each request parses into its own result and hands it over with its message, so
                // overlapping requests and a type click cannot swap or clear it before it is shown.
                GetInfoCarShowDe parsed = new GetInfoCarShowDe();
                xr.setContentHandler(parsed);
                in = new ByteArrayInputStream(result.getBytes());
                isr = new InputStreamReader(in);
                is = new InputSource(isr);  //字符输入流
                xr.parse(is);
                // The message kind follows the carid length: the empty resume request, or any
                // one-character id such as "7", goes to the full rebuild 0x123, while "12" goes to
                // the type update 0x1234.
                if (carid.length() <= 1) {
                    mHandler.obtainMessage(0x123, parsed).sendToTarget();
                }else{
                    mHandler.obtainMessage(0x1234, parsed).sendToTarget();
                }
            }else {
                mHandler.sendEmptyMessage(0x12345);
                runOnUiThread(new Runnable() { public void run() { ToastUtil.showErrorNet(Info_CarShowDetailActivity.this); } });
            }
        } catch (Exception e) {
            // Any thrown failure, including connection and XML parse errors, posts the failure
            // message so that the bar stops.
            mHandler.sendEmptyMessage(0x12345);
            e.printStackTrace();
        } finally {
            // The streams are closed whether or not parsing succeeded; a failure to close is only
            // logged.
            try {
                if(isr != null) {
                    isr.close();
                }
                if(in != null){
                    in.close();
                }
            } catch(IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        getInfoCarShowDe = null;
        // The handler takes this null as the sign that the activity is gone.
        infoCarShowTopBeans = null;
        myTopGalleryAdapter = null;
        carShowDeAdapter = null;
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press finishes the activity, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Created on the main thread while the activity is constructed, so it is bound to the main
     * looper and every message below is handled there, where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after onDestroy finds the list gone and is dropped.
            if (infoCarShowTopBeans == null) {
                return;
            }
            // The three codes are exclusive; each branch stores the parse carried in obj before
            // any method reads getInfoCarShowDe.
            if (msg.what == 0x123) {
                getInfoCarShowDe = (GetInfoCarShowDe) msg.obj;
                setValues();
                stopBar();
            }
            if (msg.what == 0x1234) {
                getInfoCarShowDe = (GetInfoCarShowDe) msg.obj;
                setNewValues();
                stopBar();
            }
            if (msg.what == 0x12345){
                stopBar();
                ToastUtil.showErrorNet(Info_CarShowDetailActivity.this);
            }
            super.handleMessage(msg);
        }
    };
}
