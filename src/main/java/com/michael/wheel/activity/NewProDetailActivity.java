/*
 * Shows one special-offer entry passed in the "data" extra: its image, a picker of car models and
 * a paged grid of products for the chosen model. onAfterViews requests the models, and
 * OnMessageResponse stores them, preselects the first and calls _loadData. The products response
 * for that model lands in setData. Picking another model in the option window replaces
 * currentModel and reloads through onLoadData. Prices follow the "price" extra; a password
 * accepted by AppContext.canViewPrice opens a fresh copy of this screen with that extra set to
 * true.
 */
package com.michael.wheel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.michael.framework.BusinessResponse;
import com.michael.util.JsonUtil;
import com.michael.util.UIHelper;
import com.michael.wheel.AppContext;
import com.michael.wheel.R;
import com.michael.wheel.adapter.ProductAdapter;
import com.michael.wheel.model.CarModel;
import com.michael.wheel.protocol.API;
import com.michael.wheel.protocol.ProductInfo;
import com.michael.wheel.protocol.SpecialInfo;
import com.michael.wheel.protocol.SpecialModelInfo;
import com.michael.wheel.view.OptionWindow;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_new_product_detail)
public class NewProDetailActivity extends _PullRefreshActivity<GridView> implements BusinessResponse, AdapterView.OnItemClickListener,
        OptionWindow.OnOptionSelectedListener {

    CarModel model;

    @ViewById
    PullToRefreshGridView pullListView;
    @ViewById
    ViewPager imagePager;
    @ViewById
    TextView carModelView;

    private SpecialInfo data;
    /**
     * Filled only by the models response; option-window positions index straight into it.
     */
    private List<SpecialModelInfo> modelList;
    /**
     * Model whose products the grid shows; null until the models response arrives, which keeps
     * _loadData from requesting anything before then.
     */
    private SpecialModelInfo currentModel;
    /**
     * Copied from the "price" extra and handed to each new ProductAdapter, so it holds for the
     * lifetime of this screen.
     */
    private boolean price;
    private OptionWindow optionWindow;

    @AfterViews
    void onAfterViews() {
        model = new CarModel(this);
        model.addResponseListener(this);
        data = (SpecialInfo) getIntent().getSerializableExtra("data");
        price = getIntent().getBooleanExtra("price", false);
        // The second flag is the negation of price, so the right button, which opens the password
        // dialog, is requested only while prices are hidden.
        setBtnVisibility(false, !price);
        setActionBarTitle(data.getBSRName());
        // Products are not requested here; they follow once the models response picks a current
        // model.
        model.getSpecModels(data.getBSRID());

        int height = UIHelper.getHeightScale(this, 0.51282054f);
        aq.find(R.id.imageContainer).height(height, false);
        aq.find(R.id.image).image(data.getWebImgUrl(), R.drawable.none);

        optionWindow = new OptionWindow(this);
        optionWindow.setOnOptionSelectedListener(this);
    }

    @Override
    protected void onRightButtonClicked(){
        validDialog.show();
    }

    @Click
    void carModelViewClicked(){
        int right = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        // Anchors the window to carModelView with names built from modelList, so it relies on the
        // models response having filled that list first.
        optionWindow.show(SpecialModelInfo.toArray(modelList), carModelView, 0);
    }

    @Override
    public void onFinish(AlertDialog dialog, EditText input) {
        String pwd = input.getText().toString();
        // On success the priced copy starts on top, with this screen left beneath it; otherwise a
        // toast reports the wrong password.
        if (AppContext.canViewPrice(pwd)) {
            Intent intent = new Intent(this, NewProDetailActivity_.class);
            intent.putExtra("data", data);
            intent.putExtra("price", true);
            dialog.dismiss();
            startRightIn(intent);
        } else {
            showToast("密码输入错误");
        }

    }

    @Override
    protected void _loadData() {
        if(currentModel != null){
            carModelView.setText(currentModel.getCMName());
            // Requests the page stored on pullListView for the current model's CMID; setData
            // advances that page number after each response.
            model.getSpecProducts(getPageIndex(pullListView), currentModel.getCMID());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onOptionSelected(int position) {
        // The window position is used directly as an index, so it must match the order toArray
        // produced from modelList.
        currentModel = modelList.get(position);
        onLoadData(pullListView);
    }

    private void setData(JSONObject jo){
        Type type = new TypeToken<List<ProductInfo>>() {}.getType();
        List<ProductInfo> items = JsonUtil.getList(jo, type);
        GridView actualListView = pullListView.getRefreshableView();
        registerForContextMenu(actualListView);
        int pageIndex = getPageIndex(pullListView);

        // Page 1 builds a new adapter, dropping rows from an earlier model or refresh; later pages
        // append, e.g. after page 1 the index becomes 2 and page 2's items go below.
        if (pageIndex == 1) {
            ProductAdapter adapter = new ProductAdapter(this, price, items);
            actualListView.setAdapter(adapter);

        } else {
            ProductAdapter adapter = (ProductAdapter) actualListView.getAdapter();
            adapter.addList(items);
        }

        showTip(pageIndex, getArray(jo));
        pullListView.onRefreshComplete();
        setPageIndex(pullListView, ++pageIndex);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (isSuccess(jo)) {
            // Responses are told apart by a substring match on the request URL; responses that
            // fail isSuccess are ignored.
            if (url.indexOf(API.BMW_SPECIAL_MODELS) != -1) {
                Type type = new TypeToken<List<SpecialModelInfo>>() {}.getType();
                modelList = JsonUtil.getList("BMWSpecialRedToCarModelsList", jo, type);
                // An empty model list shows a toast and leaves currentModel null, so no products
                // are loaded.
                if(modelList.size() == 0){
                    showToast(R.string.error_empty);
                }else{
                    currentModel = modelList.get(0);
                    _loadData();
                }
            } else if(url.indexOf(API.BMW_SPECIAL_PRODUCT) != -1){
                setData(jo);
            } else if (url.indexOf(API.CART_ADD) != -1) {

            }
        }
    }
}
