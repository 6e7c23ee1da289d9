/*
 * Lists the products for one HPCD and SIZE, grouped by car model, in a paged pull-to-refresh grid.
 * On view binding it requests the car models. The first model becomes current, and _loadData shows
 * its name and image and requests its product page. setData then either installs a new
 * ProductAdapter for page 1 or appends to the existing one. The model label opens an OptionWindow
 * for switching models. A password dialog unlocks prices; on success the same screen is relaunched
 * with the "price" extra set to true, and that flag is passed to ProductAdapter.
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

/**
 * 数据搜索详情
 */
@EActivity(R.layout.activity_new_product_detail)
public class DataSearchDetailActivity extends _PullRefreshActivity<GridView> implements BusinessResponse,
        AdapterView.OnItemClickListener, OptionWindow.OnOptionSelectedListener {

    @ViewById
    PullToRefreshGridView pullListView;
    @ViewById
    ViewPager imagePager;
    @ViewById
    TextView carModelView;

    /**
     * Filled from the DataList field of the models response; currentModel is only ever set to one
     * of its entries, first by that response and later by onOptionSelected.
     */
    private List<SpecialModelInfo> modelList;
    private SpecialModelInfo currentModel;
    private OptionWindow optionWindow;
    private String HPCD, SIZE;

    CarModel model;
    /**
     * False unless the launching intent set the "price" extra; it decides the right-button state
     * and is passed to every ProductAdapter this screen builds.
     */
    private boolean price;

    @AfterViews
    void onAfterViews() {
        model = new CarModel(this);
        model.addResponseListener(this);

        HPCD = getIntent().getStringExtra("HPCD");
        SIZE = getIntent().getStringExtra("SIZE");
        price = getIntent().getBooleanExtra("price", false);
        // The second flag is the inverse of price, so an unlocked screen differs from a locked one
        // in the right button, which opens the password dialog.
        setBtnVisibility(false, !price);
        setActionBarTitle(HPCD);
        model.getDataSearchModels(HPCD, SIZE);

        int height = UIHelper.getHeightScale(this, 0.51282054f);

        aq.find(R.id.imageContainer).height(height, false);
        optionWindow = new OptionWindow(this);
        optionWindow.setOnOptionSelectedListener(this);
    }

    @Override
    protected void onRightButtonClicked() {
        validDialog.show();
    }

    @Click
    void carModelViewClicked() {
        // The options are built from modelList, so the position returned to onOptionSelected
        // indexes that same list.
        optionWindow.show(SpecialModelInfo.toArray(modelList), carModelView, 0);
    }

    @Override
    public void onFinish(AlertDialog dialog, EditText input) {
        String text = input.getText().toString();
        // On a wrong password the dialog stays open and only a toast is shown; on success it is
        // dismissed and a new copy of this screen starts with the same HPCD and SIZE and with
        // price set to true.
        if (AppContext.canViewPrice(text)) {
            Intent intent = new Intent(this, DataSearchDetailActivity_.class);
            intent.putExtra("HPCD", HPCD);
            intent.putExtra("SIZE", SIZE);
            intent.putExtra("price", true);
            dialog.dismiss();
            startRightIn(intent);
        }
        else {
            showToast("密码输入错误");
        }
    }

    @Override
    protected void _loadData() {
        // Does nothing until a model has been chosen, so a pull made before the models response
        // arrives sends no request.
        if (currentModel != null) {
            carModelView.setText(currentModel.getCMName());
            aq.find(R.id.image).image(currentModel.getWebImgUrl(), R.drawable.none);
            // The page index read here is the one setData advances after each page arrives.
            model.getSpecProducts(getPageIndex(pullListView), currentModel.getCMID());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onOptionSelected(int position) {
        currentModel = modelList.get(position);
        // Reloading is left to the base class's onLoadData, called with the pull view.
        onLoadData(pullListView);
    }

    private void setData(JSONObject jo) {
        Type type = new TypeToken<List<ProductInfo>>() {
        }.getType();
        List<ProductInfo> temp = JsonUtil.getList(jo, type);

        GridView lv = pullListView.getRefreshableView();
        registerForContextMenu(lv);

        // Example: the first response sees page 1, builds a new adapter and stores 2; the next
        // pull sees 2, appends to the adapter already on the grid and stores 3.
        int pageIndex = getPageIndex(pullListView);
        if (pageIndex == 1) {
            ProductAdapter adapter = new ProductAdapter(this, price, temp);
            // Cart additions go through the same CarModel, so their response reaches
            // OnMessageResponse, where a URL containing CART_ADD is shown as an alert.
            adapter.setOnProductClickListener(new ProductAdapter.OnProductClickListener() {

                @Override
                public void onAdd2Cart(String proId) {
                    model.add2Cart(proId);
                }
            });
            lv.setAdapter(adapter);
        }
        else {
            ProductAdapter adapter = (ProductAdapter) lv.getAdapter();
            adapter.addList(temp);
        }

        // Called with the page index as it was before the increment below.
        showTip(pageIndex, getArray(jo));

        pullListView.onRefreshComplete();

        setPageIndex(pullListView, ++pageIndex);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (isSuccess(jo)) {
            if (url.indexOf(API.DATASEARCH_MODELS) != -1) {
                Type type = new TypeToken<List<SpecialModelInfo>>() {
                }.getType();
                modelList = JsonUtil.getList("DataList", jo, type);
                // An empty model list leaves currentModel null, so no product request is made.
                if (modelList.size() == 0) {
                    showToast(R.string.error_empty);
                }
                else {
                    currentModel = modelList.get(0);
                    _loadData();
                }
            }
            else if (url.indexOf(API.BMW_SPECIAL_PRODUCT) != -1) {
                setData(jo);
            }
            else if (url.indexOf(API.CART_ADD) != -1) {
                showAlert(getMsg(jo));
            }

        }
    }

}
