/*
 * Shows one product's details, chosen by the pid extra, and lets a signed-in user add or remove it
 * as a favourite, share it or open its source page. onCreate reads uid from the shared preferences
 * and hides share and mark when none is stored. Only if a network is active does it fetch the
 * details once and fill the title, price, image, HTML description and mark button label. The
 * static helpers take this activity and read its package-private fields: addTab and deleteTab send
 * userId and goodsId, loadBuyPage opens sourceUrl, and shareGoods passes goodsName to EditBlog.
 * Back returns the tabed value to the caller.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.view.CustomWebView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GoodsDetails extends Activity {
    private TalnoLin talnoLin;
    private Button backButton;
    private Button buyButton;
    private Button shareButton;
    private TextView brandView;
    private TextView priceView;
    ImageView goodsImage;
    private ScrollView scrollView;
    WebView buyWebView;
    /**
     * tabed is 1 when the product is marked for this user; it stays 0 if the details were not
     * loaded.
     */
    int goodsId, userId, tabed;
    String goodsName, sourceUrl;
    private String priceText, imageUrl, contentHtml;
    private SharedPreferences sharedPreferences;
    Button markButton;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    JsonRequester requestHelper;

    /**
     * uidKey and pidKey name request parameters; the other keys name fields of the details reply.
     */
    static String uidKey = "uid";
    static String pidKey = "pid";
    private static String pnameKey = "pname";
    private static String ppriceKey = "pprice";
    private static String contentKey = "p_content";
    private static String imageKey = "p_img";
    private static String successKey = "success";
    static String messageKey = "message";
    private static String tabedKey = "isTabed";
    private static String sourceUrlKey = "p_sourceurl";

    private View.OnClickListener clickListener = new GoodsDetailsClickListener(this);

    // 取消收藏
    static void deleteTab(GoodsDetails details) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("o", "deleteTab"));
        params.add(new BasicNameValuePair(uidKey, String.valueOf(details.userId)));
        params.add(new BasicNameValuePair(pidKey, String.valueOf(details.goodsId)));
        // Both tab calls show only the server's message; a null reply or a missing message throws
        // and is logged, and neither call changes tabed or the button label.
        JSONObject jsonObject = details.requestHelper.request(
                "http://api.app-server.example/share.php", "GET", params);
        try {
            Toast.makeText(details, jsonObject.getString(messageKey), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    // 添加收藏
    static void addTab(GoodsDetails details) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("o", "addTab"));
        params.add(new BasicNameValuePair(uidKey, String.valueOf(details.userId)));
        params.add(new BasicNameValuePair(pidKey, String.valueOf(details.goodsId)));
        JSONObject jsonObject = details.requestHelper.request(
                "http://api.app-server.example/share.php", "GET", params);
        try {
            Toast.makeText(details, jsonObject.getString(messageKey), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    // 在购买页WebView中打开商品来源地址
    static void loadBuyPage(GoodsDetails details) {
        // The page loads with JavaScript and zoom enabled and the default cache mode, using the
        // app cache when allowed.
        WebSettings settings = details.buyWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // sourceUrl comes only from a successful details reply in onCreate, so this must run after
        // that load.
        details.buyWebView.loadUrl(details.sourceUrl);
    }

    // 打开编辑页分享商品
    static void shareGoods(GoodsDetails details) {
        // goodsName fills the placeholder of the share_goods_text resource, and the result travels
        // to EditBlog as the share extra.
        String shareText = details.getResources().getString(R.string.share_goods_text, details.goodsName);
        Intent intent = new Intent();
        intent.putExtra("share", shareText);
        intent.setClass(details, EditBlog.class);
        details.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("GoodsDetails", "========onCreate=======");

        // 获取全局上下文
        talnoLin = (TalnoLin) getApplicationContext();
        talnoLin.addActivity(this);

        setContentView(R.layout.goods_details);

        requestHelper = new JsonRequester(this);
        // 从首选项文件中获取用户信息
        sharedPreferences = this.getSharedPreferences("com.talnolin",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // 获取数据
        userId = sharedPreferences.getInt("uid", -1);

        Intent intent = getIntent();
        // 0 is used when no pid extra is present, and is then sent as the product id.
        goodsId = intent.getIntExtra("pid", 0);

        // 获取ImageLoader的实例并初始化
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a single shared instance, so init is applied here before any displayImage
        // call.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // 初始化加载图片的配置
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_image)
                .showImageForEmptyUri(R.drawable.pic_loading).cacheInMemory()
                .cacheOnDisc().build();

        // 获取控件
        backButton = (Button) findViewById(R.id.btn_goods);
        markButton = (Button) findViewById(R.id.btn_mark);
        brandView = (TextView) findViewById(R.id.text_view_goods_brand);
        priceView = (TextView) findViewById(R.id.text_view_goods_price);
        goodsImage = (ImageView) findViewById(R.id.img_goods);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.setVerticalScrollBarEnabled(false);
        buyButton = (Button) findViewById(R.id.btn_buy);
        shareButton = (Button) findViewById(R.id.btn_share);
        buyWebView = (WebView) findViewById(R.id.web_view_buy);

        // -1 means no stored uid, so the actions that need a user, share and mark, are hidden.
        if (userId == -1) {
            shareButton.setVisibility(View.GONE);
            markButton.setVisibility(View.GONE);
        }

        // 为goods添加点击事件
        backButton.setOnClickListener(clickListener);
        markButton.setOnClickListener(clickListener);
        buyButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        
        // 取得ConnectivityManager对象
        ConnectivityManager conMan = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 取得NetworkInifo对象
        NetworkInfo networkInfo = conMan.getActiveNetworkInfo();

        // With no active or available network the request and every view update are skipped,
        // leaving the layout's defaults and showing a toast.
        if (networkInfo != null && networkInfo.isAvailable()) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("o", "details"));
            params.add(new BasicNameValuePair(uidKey, String.valueOf(userId)));
            params.add(new BasicNameValuePair(pidKey, String.valueOf(goodsId)));
            // The reply is used as soon as request returns; with a null reply getInt throws and
            // the catch logs it.
            JSONObject jsonObject = requestHelper.request(
                    "http://api.app-server.example/share.php", "GET", params);

            try {
                int success = jsonObject.getInt(successKey);
                String message = jsonObject.getString(messageKey);
                if (success == 1) {
                    goodsName = jsonObject.getString(pnameKey);
                    // Price arrives as an integer scaled by 100, so 12345 becomes 123.45 and shows
                    // as ￥123.45.
                    int price = jsonObject.getInt(ppriceKey);
                    // 格式化价格
                    DecimalFormat df = new DecimalFormat("###.00");
                    double finalPrice = price / 100.0;
                    priceText = "￥" + df.format(finalPrice);
                    imageUrl = jsonObject.getString(imageKey);
                    contentHtml = jsonObject.getString(contentKey);
                    // tabed sets the mark button label below and is what Back sends to the caller.
                    tabed = jsonObject.getInt(tabedKey);
                    sourceUrl = jsonObject.getString(sourceUrlKey);
                } else {
                    // On a failure reply the detail fields stay as they were, and the UI steps
                    // below still run with them.
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }

            // 更新UI
            brandView.setText(goodsName);
            priceView.setText(priceText);
            // Skips both a missing URL and the text null, which getString returns for a JSON null.
            if (imageUrl != null && !imageUrl.equals("null")) {
                imageLoader.displayImage(imageUrl, goodsImage, options,
                        new GoodsDetailsImageLoadListener(this));
            }

            String noTitleText = contentHtml;

            CustomWebView webView = (CustomWebView) this
                    .findViewById(R.id.web_view);
            webView.setBackgroundColor(Color.TRANSPARENT);
            // The transparent colour is set first and then replaced by the bg_app_type drawable as
            // the background.
            webView.setBackgroundResource(R.drawable.bg_app_type);

            WebSettings settings = webView.getSettings();
            settings
                    .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setDefaultTextEncodingName("utf-8");

            settings.setAppCacheEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // The description HTML is passed directly as page content in utf-8 rather than fetched
            // from a URL.
            webView.loadDataWithBaseURL(noTitleText, noTitleText,
                    "text/html", "utf-8", null);

            if (tabed == 1) {
                markButton.setText(getString(R.string.delete_mark));
            } else {
                markButton.setText(getString(R.string.make_mark));
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        Log.v("GoodsDetails", "========onDestroy=======");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back puts the current tabed value into the return extra with RESULT_OK, so the
            // opening screen can learn whether the product is still marked.
            Intent intent = new Intent();
            intent.putExtra("return", tabed);
            GoodsDetails.this.setResult(RESULT_OK, intent);

            finish();

            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        // The lifecycle overrides only log their stage under the GoodsDetails tag.
        Log.v("GoodsDetails", "========onPause=======");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log.v("GoodsDetails", "========onRestart=======");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.v("GoodsDetails", "========onResume=======");
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.v("GoodsDetails", "========onStart=======");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.v("GoodsDetails", "========onStop=======");
        super.onStop();
    }
}
