/*
 * Gathers in one place the local storage locations and the web-service paths the app uses. The
 * storage root is fixed once, when the class loads, from the external storage directory, and the
 * update folder and per-file locations are built under it. Every service entry holds only a path
 * that starts with a slash and has no host, so a caller must join it to a base address before
 * making a request. Two entries, CARINFO_LIST_CHANGE_DETAIL and BMW_SPECIAL_PRODUCT, hold exactly
 * the same path.
 */
package com.michael.wheel.protocol;

import android.content.Context;
import android.os.Environment;

import com.michael.util.FileUtil;

import java.io.File;

public class API {
	/**
	 * Resolved once at class load from Environment.getExternalStorageDirectory(). The string ends
	 * in a slash, so appending a subfolder name such as "update/" yields a child directory path
	 * directly.
	 */
	public static String FILEPATH = Environment.getExternalStorageDirectory()
			+ "/轮酷/";
	/**
	 * Built from FILEPATH only at class load. Assigning a new FILEPATH later leaves this path
	 * pointing at the old root, while getFile picks up the new root on its next call.
	 */
	public static String PATH_APK = FILEPATH + "update/";
	/** 每页条数 */
	public static final int PAGE_SIZE = 20;

	/**
	 * Returns a File inside the files subfolder of the storage root. For name "a.png" the path is
	 * FILEPATH followed by "files/a.png", and a null name becomes the literal "files/null".
	 * Nothing is created or checked on disk, so a missing folder is the caller's concern.
	 */
	public static File getFile(String name) {
		return new File(FILEPATH, "files/" + name);
	}

	/**
	 * Passes the update directory to FileUtil.deleteDir only when it exists, so when the directory
	 * is absent the call does nothing.
	 */
	public static void deleteApkFiles(Context ctx) {
		File f = new File(PATH_APK);
		if (f.exists()) {
			FileUtil.deleteDir(f);
		}
	}

	// 用户相关
	/** 注册验证码 */
	public static String USER_SMS = "/Member.asmx/User_register_smscode";
	/** 注册 */
	public static String USER_REG = "/Member.asmx/User_register";
	/** 登录 */
	public static String USER_LOGIN_SINGLE = "/Member.asmx/SingleUser_login";
	/** 修改密码 */
	public static String USER_PWD_UPDATE = "/Member.asmx/User_UpdatePwd";
	/** 忘记密码 */
	public static String USER_PWD_GET = "/Member.asmx/user_repassword";
	/** 留言 */
	public static String USER_MESSAGE_ADD = "/UsersMessage.asmx/AddUser_UsersMessage";
	/** 留言列表 */
	public static String USER_MESSAGE_LIST = "/UsersMessage.asmx/GetUser_UsersMessage";
	/** 改装方案 */
	public static String USER_GAIZHUANG_ADD = "/AddUser_CarRetrofitScheme.ashx";
	/**
	 * The list and detail entries go through the CarRetrofitScheme .asmx service, unlike the add
	 * entry above, which points at a root-level .ashx handler.
	 */
	public static String USER_GAIZHUANG_LIST = "/CarRetrofitScheme.asmx/GetUser_CarRetrofitScheme";
	public static String USER_GAIZHUANG_DETAIL = "/CarRetrofitScheme.asmx/GetCarRetrofitSchemeByCRSID";

	// 资讯
	/** 资讯列表 */
	public static String NEWS_LIST = "/IndustryNews.asmx/GetIndustryNews";
	/** 轮播新闻 */
	public static String NEWS_SLIDE = "/IndustryNews.asmx/GetSlideList";
	/** 分类 */
	public static String NEWS_CATEGORY = "/IndustryNews.asmx/GetIndustryNewCate";
	/** 分类列表 */
	public static String NEWS_LIST_CATEGORY = "/IndustryNews.asmx/GetIndustryNewsByCateID";
	/** 详情 */
	public static String NEWS_DETAIL = "/IndustryNews.asmx/GetIndustryNewsByID";

	//home
	/** 首页图片 */
	public static String HOME_IMG = "/HomePageInfo.asmx/GetHomePageImgUrl";

	// 供应
	/** 提交供应信息 */
	public static String SUPPLY_ADD = "/SupplyContent.asmx/AddUser_SupplyContent";
	/** 供应信息首页列表 */
	public static String SUPPLY_HOME = "/SupplyContent.asmx/GetHomeSupplyContent";
	/** 供应信息列表 */
	public static String SUPPLY_CATEGORY = "/SupplyContent.asmx/GetSupplyContent";
	/** 供应信息详情 */
	public static String SUPPLY_DETAIL = "/SupplyContent.asmx/GetSupplyContentBySCDID";
	/** 供应信息下单 */
	public static String SUPPLY_ORDER = "/SupplyContent.asmx/AddUser_SupplyOrder";

	// 车品
	/** 首页车检品牌爆改风格 */
	public static String CARINFO_HOME_CHANGE = "/CarInfo.asmx/GetHomeExplosiveChangeModelList";
	/** 首页品牌 */
	public static String CARINFO_HOME_BRAND = "/CarInfo.asmx/GetCarBrand";
	/** 车型 */
	public static String CARINFO_MODELS = "/CarInfo.asmx/GetCarModels";
	/** 车型style */
	public static String CARINFO_STYLES = "/CarInfo.asmx/GetCarModelseEntityByCMID";
	/**
	 * Uses the same CarInfo service as CARINFO_STYLES but is keyed by CSID. The next entry is this
	 * path's method name with HubType appended.
	 */
	public static String CARINFO_LIST_STYLES = "/CarInfo.asmx/GetCarModelseEntityByCSID";
	public static String CARINFO_LIST_HUBTYPE = "/CarInfo.asmx/GetCarModelseEntityByCSIDHubType";
	/** style相册 */
	public static String CARINFO_ALBUMS = "/CarInfo.asmx/GetProductToCarModels_albums";
	// 车品爆改车型
	/** 爆改风格 */
	public static String CARINFO_LIST_CHANGE = "/CarInfo.asmx/GetExplosiveChangeModelList";
	/** 爆改车型详情 */
	public static String CARINFO_LIST_CHANGE_DETAIL = "/CarInfo.asmx/GetProductByCarModelseCMID";
	/** style详情 */
	public static String CARINFO_DETAIL = "/CarInfo.asmx/GetProductToCarModels";

	// 商品
	/** 首页推荐商品 */
	public static String PRODUCT_HOME_HOT = "/Product.asmx/GetHomeHotProduct";
	/** 个性化 */
	public static String PRODUCT_HOME_PERSONALIZED = "/Product.asmx/GetHomePersonalizedCusProduct";
	/** 推荐商品 */
	public static String PRODUCT_LIST_HOT = "/Product.asmx/GetHotProduct";
	/** 颜色 */
	public static String PRODUCT_LIST_COLOR = "/Product.asmx/GetProductByHCID";
	/** 风格 */
	public static String PRODUCT_LIST_STYLE = "/Product.asmx/GetProductByHSID";
	/** 商品详情 */
	public static String PRODUCT_DETAIL = "/Product.asmx/GetProductInfoByID";
	/** 个性化定制 */
	public static String PRODUCT_CUSTOMIZED = "/Product.asmx/BuildIndCustomizedOrder";
	/** 颜色列表 */
	public static String PRODUCT_HUB_COLOR = "/HubStyleColor.asmx/GetHubColor";
	/** 风格列表 */
	public static String PRODUCT_HUB_STYLE = "/HubStyleColor.asmx/GetHubStyle";
	/** 个性化定制说明 */
	public static String PRODUCT_DESC = "/Product.asmx/GetGXHDZDesc";

	// 对比方案
	/** 添加对比 */
	public static String CONTRAST_ADD = "/ProductContrastScheme.asmx/AddProductContrastScheme";
	/** 删除对比 */
	public static String CONTRAST_DELETE = "/ProductContrastScheme.asmx/DeleProductContrastScheme";
	/** 对比列表 */
	public static String CONTRAST_LIST = "/ProductContrastScheme.asmx/GetProductContrastScheme";
	/** 对比详情 */
	public static String CONTRAST_COMPARE = "/ProductContrastScheme.asmx/GetProductContrastSchemeContent";

	// 购物车
	/** 添加购物车 */
	public static String CART_ADD = "/ShoppingTrolley.asmx/AddShoppingTrolley";
	/** 删除购物车 */
	public static String CART_DELETE = "/ShoppingTrolley.asmx/DeleShoppingTrolley";
	/** 修改购物车 */
	public static String CART_EDIT = "/ShoppingTrolley.asmx/UpdateShoppingTrolleyAmount";
	/** 购物车列表 */
	public static String CART_LIST = "/ShoppingTrolley.asmx/GetShoppingTrolleyProduct";

	// 商品订单
	/** 订单列表 */
	public static String ORDER_LIST = "/ProductOrder.asmx/UserProOrder";
	/** 创建订单 */
	public static String ORDER_CREATE = "/ProductOrder.asmx/BuildProductOrder";
	/* 获取收货地址 */
	public static String ORDER_ADDRESS = "/ProductOrder.asmx/GetDefaultReceivingInfo";

	// 二手市场
	public static String MARKET_HOT = "/Secondhand.asmx/GetSecondhands";
	/**
	 * The category, by-category list and detail entries all share the Secondhand service used by
	 * MARKET_HOT.
	 */
	public static String MARKET_CATEGORY = "/Secondhand.asmx/GetSecondhandCate";
	public static String MARKET_LIST = "/Secondhand.asmx/GetSecondhandByCateID";
	public static String MARKET_DETAIL = "/Secondhand.asmx/GetSecondhandsByID";

	// 推荐闻文章
	public static String BMW_HOME = "/BMWArticles.asmx/GetHomeBMWArticles";
	/**
	 * These four sit on the same BMWArticles service as BMW_HOME. The special-list entries below
	 * use a separate BMWSpecialRed service, except the product entry, which reuses a CarInfo path.
	 */
	public static String BMW_HOT = "/BMWArticles.asmx/GetBMWArticles";
	public static String BMW_CATEGORY = "/BMWArticles.asmx/GetBMWArticlesCate";
	public static String BMW_LIST = "/BMWArticles.asmx/GetBMWArticlesByCateID";
	public static String BMW_DETAIL = "/BMWArticles.asmx/GetBMWArticlesByID";

	// 宝藏级别车型
	/** 列表 */
	public static String BMW_SPECIAL_LIST = "/BMWSpecialRed.asmx/GetBMWSpecialRedList";
	/** 车型 */
	public static String BMW_SPECIAL_MODELS = "/BMWSpecialRed.asmx/GetBMWSpecialRedEntityByBSRID";
	// 宝藏车型商品
	public static String BMW_SPECIAL_PRODUCT = "/CarInfo.asmx/GetProductByCarModelseCMID";

	// 加油站
	public static String STATION_CATEGORY = "/CarGasStation.asmx/GetCarGasStationCate";
	/**
	 * The by-category list, the detail, the STATION_SIGN_INFO read and the STATION_SIGN submit all
	 * share the CarGasStation service.
	 */
	public static String STATION_LIST_CATEGORY = "/CarGasStation.asmx/GetCarGasStationByCateID";
	public static String STATION_DETAIL = "/CarGasStation.asmx/GetCarGasStationByID";
	public static String STATION_SIGN_INFO = "/CarGasStation.asmx/GetCarGasStationBaoMingInfoByID";
	public static String STATION_SIGN = "/CarGasStation.asmx/InRegistrationBill";

	// 数据查询
	public static String DATASEARCH_LIST = "/Product.asmx/GetProDistinctHPCD";
	/**
	 * Like DATASEARCH_LIST, these two call the Product service, the same service behind the
	 * PRODUCT_ entries.
	 */
	public static String DATASEARCH_SIZE = "/Product.asmx/GetProSIZEByHPCD";
	public static String DATASEARCH_MODELS = "/Product.asmx/GetCarModelsByHPCDSIZE";

	// 轮胎品牌相关
	/** 轮胎品牌 */
	public static String TIRE_BRANDS = "/TireManager.asmx/GetTireBrandEx";
	/** 轮胎资料 */
	public static String TIRE_LIST = "/TireManager.asmx/GetTireContentList";
	/** 轮胎资料 */
	public static String TIRE_DETAIL = "/TireManager.asmx/GetTireContent";

	/**
	 * The only entry on the AppVer service. It is separate from PATH_APK, which names a local
	 * folder, not a service path.
	 */
	public static String APPVER = "/AppVer.asmx/GetAppVerInfo";

}
