/*
 * Stand-in for the shop's server (the web services behind com.michael.wheel.protocol.API), which
 * cannot be had here: a small working replacement on the JDK's HTTP server and Gson, for 127.0.0.1 only.
 * The catalogue comes from catalogue.json on the class path; what users change (accounts, cart,
 * compare centre, orders, messages, posts, plans, sign-ups) is kept in memory while it runs.
 * Start: ShopServer.start(port) (0 = a free port), or java -cp ... shopserver.ShopServer 8093.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer implements HttpHandler {

	/** 一个接口：参数（表单、multipart 或 JSON 请求体）和上传的文件 -> 回复 */
	interface Api {
		JsonObject call(Map<String, String> p, Map<String, byte[]> files);
	}

	private static final String LOGIN = "请先登录";
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, Api> apis = new HashMap<>();
	/** 目录的各表（catalogue.json）和运行中新增的表：users, cart, compares, orders, messages ... */
	private final Map<String, List<JsonObject>> tables = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Random random = new Random();
	private JsonObject catalogue, appVer;
	private HttpServer server;
	private ExecutorService pool;
	private String base;
	private int seq = 1000;

	public static ShopServer start(int port) {
		ShopServer s = new ShopServer();
		try {
			s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.base = "http://127.0.0.1:" + s.getPort();
		s.load();
		s.routes();
		s.pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "shopserver");
			t.setDaemon(true);
			return t;
		});
		s.server.setExecutor(s.pool);
		s.server.createContext("/", s);
		s.server.start();
		System.out.println("ShopServer listening on " + s.base + "/Services");
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** 新版本信息：AppVersion 大于应用的 versionCode (1) 时应用提示升级；necessary 1 = 强制 */
	public synchronized void setAppVersion(int appVersion, int necessary) {
		appVer.addProperty("AppVersion", appVersion);
		appVer.addProperty("Necessary", necessary);
	}

	/** 最近发给该手机号的短信验证码（也写在日志里） */
	public synchronized String lastSms(String mobile) {
		return smsCodes.get(mobile);
	}

	/** 客服回复某用户的一条留言：ReplyState 1（已回复）和回复内容 */
	public synchronized void reply(String userId, String message, String reply) {
		for (JsonObject m : where(where("messages", "UserID", userId), "Message", message)) {
			m.addProperty("ReplyState", 1);
			m.addProperty("MessageReply", reply);
		}
	}

	public static void main(String[] args) {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
	}

	private void load() {
		try (Reader r = new InputStreamReader(ShopServer.class.getResourceAsStream("catalogue.json"), UTF_8)) {
			catalogue = JsonParser.parseReader(r).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		expand(catalogue);
		for (Map.Entry<String, JsonElement> e : catalogue.entrySet()) {
			if (e.getValue().isJsonArray()) {
				for (JsonElement x : e.getValue().getAsJsonArray()) t(e.getKey()).add(x.getAsJsonObject());
			}
		}
		appVer = catalogue.getAsJsonObject("appVer");
		// 车款的名称和图片取自车型；产品与车款的对应 (PTCMID) 由产品的 Fits 生成
		for (JsonObject st : t("styles")) {
			JsonObject m = find("models", "CMID", s(st, "CMID"));
			st.addProperty("CMName", s(m, "CMName"));
			st.addProperty("WebImgUrl", s(m, "WebImgUrl"));
		}
		for (JsonObject pro : t("products")) {
			for (JsonElement csid : pro.remove("Fits").getAsJsonArray()) {
				int ptcmid = csid.getAsInt() * 100 + pro.get("ProID").getAsInt();
				t("fits").add(row("PTCMID", String.valueOf(ptcmid), "CSID", csid.getAsString(), "ProID", s(pro, "ProID")));
			}
		}
	}

	/** 图片名 (…ImgUrl) 变成本服务的地址 */
	private void expand(JsonElement e) {
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) expand(x);
		} else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			for (String k : new ArrayList<>(o.keySet())) {
				if (k.endsWith("ImgUrl") && o.get(k).isJsonPrimitive()) o.addProperty(k, img(o.get(k).getAsString()));
				else expand(o.get(k));
			}
		}
	}

	private void on(String path, Api api) {
		apis.put(path, api);
	}

	private void routes() {
		// ---- 用户 ----
		on("/Member.asmx/User_register_smscode", (p, f) -> {
			String mobile = p.get("mobile");
			if (empty(mobile)) return fail("请输入手机号");
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, code);
			// No SMS leaves this server: the code is only printed and kept in smsCodes, where
			// code() and lastSms read it.
			System.out.println("SMS to " + mobile + ": 您的验证码是" + code + "，请勿泄露给他人。");
			return ok("验证码已发送");
		});
		on("/Member.asmx/User_register", (p, f) -> {
			String mobile = p.get("Mobile"), err = newPwd(p);
			if (empty(mobile)) return fail("请输入手机号");
			if (err != null) return fail(err);
			if (find("users", "Mobile", mobile) != null) return fail("该手机号已注册");
			if (!code(mobile, p.get("Invitecode"))) return fail("验证码错误");
			t("users").add(row("UserID", next(), "UserName", mobile, "Nick_name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)),
					"Mobile", mobile, "Password", p.get("Password")));
			return ok("注册成功");
		});
		on("/Member.asmx/SingleUser_login", (p, f) -> {
			JsonObject u = find("users", "Mobile", p.get("UserName"));
			if (u == null) return fail("该手机号尚未注册");
			if (!s(u, "Password").equals(p.get("Password"))) return fail("密码错误");
			u.addProperty("phone_id", p.get("phone_id"));
			JsonObject info = u.deepCopy();
			info.remove("Password");
			info.remove("phone_id");
			JsonObject r = ok("登录成功");
			r.add("UserInfo", info);
			return r;
		});
		on("/Member.asmx/User_UpdatePwd", (p, f) -> {
			JsonObject u = find("users", "Mobile", p.get("Mobile"));
			String err = newPwd(p);
			if (u == null) return fail("该手机号尚未注册");
			if (!s(u, "Password").equals(p.get("OldPassword"))) return fail("原密码错误");
			if (err != null) return fail(err);
			u.addProperty("Password", p.get("Password"));
			return ok("密码修改成功，请重新登录");
		});
		on("/Member.asmx/user_repassword", (p, f) -> {
			JsonObject u = find("users", "Mobile", p.get("Mobile"));
			String err = newPwd(p);
			if (u == null) return fail("该手机号尚未注册");
			if (err != null) return fail(err);
			if (!code(p.get("Mobile"), p.get("Invitecode"))) return fail("验证码错误");
			u.addProperty("Password", p.get("Password"));
			return ok("密码已重置，请用新密码登录");
		});
		on("/AppVer.asmx/GetAppVerInfo", (p, f) -> {
			JsonObject r = one(appVer, null);
			r.addProperty("Url", base + "/apk/app_" + s(appVer, "AppVersion") + ".apk");
			return r;
		});

		// ---- 留言 ----
		on("/UsersMessage.asmx/AddUser_UsersMessage", (p, f) -> {
			if (user(p) == null) return fail(LOGIN);
			if (empty(p.get("Message"))) return fail("留言内容不能为空");
			t("messages").add(0, row("MessageID", next(), "UserID", p.get("UserID"), "Message", p.get("Message"),
					"ReplyState", 0, "MessageReply", "", "RegDt", now()));
			return ok("留言成功，客服会尽快回复");
		});
		on("/UsersMessage.asmx/GetUser_UsersMessage", (p, f) -> list(where("messages", "UserID", p.get("UserID")), p));

		// ---- 改装方案（multipart：Filedata 为封面，File0..n 为其他图片）----
		on("/AddUser_CarRetrofitScheme.ashx", (p, f) -> {
			if (user(p) == null) return fail(LOGIN);
			if (empty(p.get("Title"))) return fail("标题不能为空");
			if (empty(p.get("Content"))) return fail("描述不能为空");
			if (!f.containsKey("Filedata")) return fail("请上传封面图片");
			String id = next();
			JsonArray pics = new JsonArray();
			pics.add(upload("plan" + id, f.get("Filedata")));
			for (int i = 0; f.containsKey("File" + i); i++) pics.add(upload("plan" + id + "-" + i, f.get("File" + i)));
			JsonObject plan = row("CRSID", id, "UserID", p.get("UserID"), "Title", p.get("Title"), "Content", p.get("Content"),
					"WebImgUrl", pics.get(0).getAsString(), "RegDt", now());
			plan.add("Pictures", pics);
			t("plans").add(0, plan);
			return ok("改装方案提交成功");
		});
		on("/CarRetrofitScheme.asmx/GetUser_CarRetrofitScheme", (p, f) -> list(where("plans", "UserID", p.get("UserID")), p));
		on("/CarRetrofitScheme.asmx/GetCarRetrofitSchemeByCRSID", (p, f) -> {
			JsonObject plan = find("plans", "CRSID", p.get("CRSID"));
			if (plan == null) return fail("该改装方案不存在");
			StringBuilder html = new StringBuilder("<p>" + s(plan, "Content") + "</p>");
			for (JsonElement pic : plan.getAsJsonArray("Pictures")) html.append("<p><img src=\"").append(pic.getAsString()).append("\"/></p>");
			JsonObject r = one(plan, null);
			r.addProperty("Content", html.toString());
			return r;
		});

		// ---- 资讯 ----
		on("/IndustryNews.asmx/GetIndustryNews", (p, f) -> list(t("news"), p));
		on("/IndustryNews.asmx/GetSlideList", (p, f) -> list(where("news", "Slide", "1"), p));
		on("/IndustryNews.asmx/GetIndustryNewCate", (p, f) -> list(t("newsCates"), p));
		on("/IndustryNews.asmx/GetIndustryNewsByCateID", (p, f) -> list(all(p.get("CateID")) ? t("news") : where("news", "CateID", p.get("CateID")), p));
		on("/IndustryNews.asmx/GetIndustryNewsByID", (p, f) -> one(find("news", "NewID", p.get("id")), "该资讯不存在"));

		// ---- 供需 ----
		on("/SupplyContent.asmx/AddUser_SupplyContent", (p, f) -> {
			if (user(p) == null) return fail(LOGIN);
			if (empty(p.get("Title"))) return fail("标题不能为空");
			if (empty(p.get("content"))) return fail("内容不能为空");
			// 应用不发 SCID，没有时归入 1（轮毂需求）
			t("supplies").add(0, row("SCDID", next(), "SCID", num(p.get("SCID"), 1), "Title", p.get("Title"), "RegDate", today(),
					"content", p.get("content"), "UserID", p.get("UserID")));
			return ok("发布成功");
		});
		on("/SupplyContent.asmx/GetHomeSupplyContent", (p, f) -> list(t("supplies"), p));
		on("/SupplyContent.asmx/GetSupplyContent", (p, f) -> list(where("supplies", "SCID", p.get("SCID")), p));
		on("/SupplyContent.asmx/GetSupplyContentBySCDID", (p, f) -> one(find("supplies", "SCDID", p.get("SCDID")), "该信息不存在"));
		on("/SupplyContent.asmx/AddUser_SupplyOrder", (p, f) -> {
			if (user(p) == null) return fail(LOGIN);
			if (find("supplies", "SCDID", p.get("SCDID")) == null) return fail("该信息不存在");
			if (!where(where("supplyOrders", "UserID", p.get("UserID")), "SCDID", p.get("SCDID")).isEmpty()) return fail("您已经下过单了");
			t("supplyOrders").add(row("UserID", p.get("UserID"), "SCDID", p.get("SCDID"), "RegDt", now()));
			return ok("下单成功，对方会尽快与您联系");
		});

		// ---- 车品：品牌、车型、车款、产品 ----
		on("/CarInfo.asmx/GetCarBrand", (p, f) -> list(t("brands"), p));
		on("/CarInfo.asmx/GetCarModels", (p, f) -> {
			JsonObject b = find("brands", "CBID", p.get("CBID"));
			if (b == null) return fail("该品牌不存在");
			JsonArray cates = new JsonArray();
			for (JsonObject c : t("modelCates")) {
				List<JsonObject> ms = where(where("models", "CBID", p.get("CBID")), "CMCID", s(c, "CMCID"));
				if (ms.isEmpty()) continue;
				JsonObject cc = c.deepCopy();
				cc.add("CarModelseEntityList", array(ms));
				cates.add(cc);
			}
			JsonObject r = one(b, null);
			r.add("CarModelsCateEntityList", cates);
			return r;
		});
		on("/CarInfo.asmx/GetCarModelseEntityByCMID", (p, f) -> {
			JsonObject m = find("models", "CMID", p.get("CMID"));
			if (m == null) return fail("该车型不存在");
			JsonObject r = one(m, null);
			r.add("CarStylesEntityList", array(where("styles", "CMID", p.get("CMID"))));
			return r;
		});
		on("/CarInfo.asmx/GetCarModelseEntityByCSID", (p, f) -> list(products(where("fits", "CSID", p.get("CSID"))), p));
		on("/CarInfo.asmx/GetCarModelseEntityByCSIDHubType", (p, f) -> list(where(products(where("fits", "CSID", p.get("CSID"))), "HubType", p.get("HubType")), p));
		on("/CarInfo.asmx/GetProductToCarModels_albums", (p, f) -> {
			JsonObject fit = fit(p);
			if (fit == null) return fail("该车款没有这个产品");
			List<JsonObject> l = new ArrayList<>();
			for (int i = 1; i <= 3; i++) {
				String url = img("album" + s(fit, "PTCMID") + "-" + i);
				l.add(row("PTCMID", s(fit, "PTCMID"), "WebThumb_path", url, "WebImgUrl", url));
			}
			return list(l, p);
		});
		on("/CarInfo.asmx/GetProductToCarModels", (p, f) -> {
			JsonObject fit = fit(p);
			if (fit == null) return fail("该车款没有这个产品");
			JsonObject r = one(products(List.of(fit)).get(0), null);
			r.addProperty("content", s(r, "Content"));
			return r;
		});
		Api change = (p, f) -> list(where("models", "Change", "1"), p);
		on("/CarInfo.asmx/GetExplosiveChangeModelList", change);
		on("/CarInfo.asmx/GetHomeExplosiveChangeModelList", change);
		// 爆改车型详情和车迷车型的产品（同一路径）：该车型各车款的产品
		on("/CarInfo.asmx/GetProductByCarModelseCMID", (p, f) -> {
			List<JsonObject> fits = new ArrayList<>();
			for (JsonObject st : where("styles", "CMID", p.get("CMID"))) fits.addAll(where("fits", "CSID", s(st, "CSID")));
			return list(distinct(products(fits), "ProID"), p);
		});

		// ---- 商品 ----
		on("/Product.asmx/GetHotProduct", (p, f) -> list(map(where("products", "Hot", "1"), pro -> {
			JsonObject c = pro.deepCopy();
			c.add("CarStylesEntityList", array(map(where("fits", "ProID", s(pro, "ProID")), fit -> find("styles", "CSID", s(fit, "CSID")))));
			return c;
		}), p));
		on("/Product.asmx/GetHomeHotProduct", (p, f) -> list(where("products", "Hot", "1"), p));
		on("/Product.asmx/GetHomePersonalizedCusProduct", (p, f) -> list(where("products", "HubType", "2"), p));
		on("/Product.asmx/GetProductByHCID", (p, f) -> list(where("products", "HCID", p.get("HCID")), p));
		on("/Product.asmx/GetProductByHSID", (p, f) -> list(where("products", "HSID", p.get("HSID")), p));
		on("/Product.asmx/GetProductInfoByID", (p, f) -> one(find("products", "ProID", p.get("ProID")), "该产品不存在"));
		on("/Product.asmx/BuildIndCustomizedOrder", (p, f) -> {
			if (user(p) == null) return fail(LOGIN);
			if (find("products", "ProID", p.get("ProID")) == null) return fail("该产品不存在");
			t("customs").add(row("UserID", p.get("UserID"), "ProID", p.get("ProID"), "RegDt", now()));
			return ok("定制订单已提交，客服会尽快与您联系");
		});
		on("/HubStyleColor.asmx/GetHubColor", (p, f) -> list(t("hubColors"), p));
		on("/HubStyleColor.asmx/GetHubStyle", (p, f) -> list(t("hubStyles"), p));
		on("/Product.asmx/GetGXHDZDesc", (p, f) -> ok(catalogue.get("personalizeDesc").getAsString()));

		// ---- 对比中心 ----
		on("/ProductContrastScheme.asmx/AddProductContrastScheme", (p, f) -> {
			if (user(p) == null) return fail(LOGIN);
			// 车款页发 PTCMID（产品与车款的对应），ContrastModel.add 发 ProID
			JsonObject fit = p.containsKey("PTCMID") ? find("fits", "PTCMID", p.get("PTCMID")) : null;
			String proId = fit != null ? s(fit, "ProID") : p.get("ProID");
			if (find("products", "ProID", proId) == null) return fail("该产品不存在");
			if (!where(where("compares", "UserID", p.get("UserID")), "ProID", proId).isEmpty()) return fail("该产品已在对比中心");
			t("compares").add(row("PCSID", next(), "UserID", p.get("UserID"), "ProID", proId, "CSID", fit == null ? "" : s(fit, "CSID")));
			return ok("已加入对比中心");
		});
		on("/ProductContrastScheme.asmx/DeleProductContrastScheme", (p, f) -> {
			JsonObject c = find("compares", "PCSID", p.get("PCSID"));
			if (c == null) return fail("该对比项不存在");
			t("compares").remove(c);
			return ok("删除成功");
		});
		on("/ProductContrastScheme.asmx/GetProductContrastScheme", (p, f) -> list(map(where("compares", "UserID", p.get("UserID")), this::compared), p));
		on("/ProductContrastScheme.asmx/GetProductContrastSchemeContent", (p, f) -> {
			JsonObject a = find("compares", "PCSID", p.get("PCSID")), b = find("compares", "PCSID", p.get("ToPCSID"));
			if (a == null || b == null) return fail("请选择两个对比项");
			return list(map(List.of(a, b), this::compared), p);
		});

		// ---- 购物车 ----
		on("/ShoppingTrolley.asmx/AddShoppingTrolley", (p, f) -> {
			if (user(p) == null) return fail(LOGIN);
			if (find("products", "ProID", p.get("ProID")) == null) return fail("该产品不存在");
			JsonObject c = cart(p);
			if (c == null) t("cart").add(row("UserID", p.get("UserID"), "ProID", p.get("ProID"), "Pro_Amount", 1));
			else c.addProperty("Pro_Amount", c.get("Pro_Amount").getAsInt() + 1);
			return ok("已加入购物车");
		});
		on("/ShoppingTrolley.asmx/DeleShoppingTrolley", (p, f) -> {
			JsonObject c = cart(p);
			if (c == null) return fail("购物车中没有该产品");
			t("cart").remove(c);
			return ok("删除成功");
		});
		on("/ShoppingTrolley.asmx/UpdateShoppingTrolleyAmount", (p, f) -> {
			JsonObject c = cart(p);
			if (c == null) return fail("购物车中没有该产品");
			int n = num(p.get("Pro_Amount"), 0);
			if (n < 1) return fail("购买数量不能小于1");
			c.addProperty("Pro_Amount", n);
			return ok("修改成功");
		});
		on("/ShoppingTrolley.asmx/GetShoppingTrolleyProduct", (p, f) -> list(map(where("cart", "UserID", p.get("UserID")), c -> {
			JsonObject pro = find("products", "ProID", s(c, "ProID")).deepCopy();
			pro.add("Pro_Amount", c.get("Pro_Amount"));
			return pro;
		}), p));

		// ---- 订单（orderJoson：OrderParam 的 JSON）----
		on("/ProductOrder.asmx/BuildProductOrder", (p, f) -> {
			if (empty(p.get("orderJoson"))) return fail("订单数据不能为空");
			JsonObject o = JsonParser.parseString(p.get("orderJoson")).getAsJsonObject();
			String uid = s(o, "UserID");
			if (find("users", "UserID", uid) == null) return fail(LOGIN);
			for (String k : new String[] {"accept_name", "mobile", "post_code", "address"}) {
				if (empty(s(o, k))) return fail("收货信息不完整");
			}
			JsonArray pros = o.has("proList") ? o.getAsJsonArray("proList") : new JsonArray();
			if (pros.size() == 0) return fail("请选择要购买的产品");
			JsonArray goods = new JsonArray();
			double total = 0;
			for (JsonElement e : pros) {
				JsonObject pro = find("products", "ProID", s(e.getAsJsonObject(), "ProID"));
				int n = num(s(e.getAsJsonObject(), "Amount"), 0);
				if (pro == null || n < 1) return fail("订单中的产品有误");
				total += Double.parseDouble(s(pro, "Sell_price")) * n;
				goods.add(row("ProID", s(pro, "ProID"), "Amount", String.valueOf(n), "ProductModel", s(pro, "ProductModel"),
						"WebImgUrl", s(pro, "WebImgUrl"), "Payment_fee", "0.00", "ExpressInfo", "待发货", "StatusInfo", "待付款"));
				JsonObject c = cart(row("UserID", uid, "ProID", s(pro, "ProID")));
				if (c != null) t("cart").remove(c);
			}
			String no = new SimpleDateFormat("yyyyMMdd").format(new Date()) + next();
			JsonObject order = row("OrderNo", no, "UserID", uid, "RegDt", now(), "Payment_fee", String.format("%.2f", total));
			for (String k : new String[] {"accept_name", "mobile", "telphone", "post_code", "address"}) order.addProperty(k, s(o, k));
			order.add("Order_GoodsList", goods);
			t("orders").add(0, order);
			return ok("订单提交成功，订单号：" + no);
		});
		on("/ProductOrder.asmx/UserProOrder", (p, f) -> list(where("orders", "UserID", p.get("UserID")), p));
		on("/ProductOrder.asmx/GetDefaultReceivingInfo", (p, f) -> {
			List<JsonObject> l = where("orders", "UserID", p.get("UserID"));
			JsonObject r = ok(l.isEmpty() ? "暂无默认收货地址" : "获取成功");
			for (String k : new String[] {"accept_name", "mobile", "telphone", "post_code", "address"}) r.addProperty(k, l.isEmpty() ? "" : s(l.get(0), k));
			return r;
		});

		// ---- 二手市场 (market) 和推荐文章 (articles)：同样的四种请求 ----
		String[][] shops = {
				{"market", "/Secondhand.asmx/GetSecondhands", "/Secondhand.asmx/GetSecondhandCate", "/Secondhand.asmx/GetSecondhandByCateID", "/Secondhand.asmx/GetSecondhandsByID"},
				{"articles", "/BMWArticles.asmx/GetBMWArticles", "/BMWArticles.asmx/GetBMWArticlesCate", "/BMWArticles.asmx/GetBMWArticlesByCateID", "/BMWArticles.asmx/GetBMWArticlesByID"}};
		for (String[] shop : shops) {
			String items = shop[0], cates = shop[0].equals("market") ? "marketCates" : "articleCates";
			on(shop[1], (p, f) -> list(where(items, "Hot", "1"), p));
			on(shop[2], (p, f) -> list(where(cates, "ParentID", p.get("parentID")), p));
			on(shop[3], (p, f) -> {
				List<JsonObject> l = new ArrayList<>();
				for (JsonObject it : t(items)) {
					// 大类包括其子类的商品
					JsonObject c = find(cates, "CateID", s(it, "CateID"));
					if (eq(it, "CateID", p.get("CateID")) || c != null && eq(c, "ParentID", p.get("CateID"))) l.add(it);
				}
				return list(l, p);
			});
			on(shop[4], (p, f) -> one(find(items, "ProID", p.get("id")), "该商品不存在"));
		}
		on("/BMWArticles.asmx/GetHomeBMWArticles", (p, f) -> list(where("articleCates", "Home", "1"), p));

		// ---- 车迷专区 ----
		on("/BMWSpecialRed.asmx/GetBMWSpecialRedList", (p, f) -> list(t("specials"), p));
		on("/BMWSpecialRed.asmx/GetBMWSpecialRedEntityByBSRID", (p, f) -> {
			JsonObject r = ok("获取成功");
			r.add("BMWSpecialRedToCarModelsList", array(map(where("specialModels", "BSRID", p.get("BSRID")), sm -> {
				JsonObject m = find("models", "CMID", s(sm, "CMID")).deepCopy();
				m.add("BSRCMID", sm.get("BSRCMID"));
				m.add("BSRID", sm.get("BSRID"));
				return m;
			})));
			return r;
		});

		// ---- 培训加油站 ----
		on("/CarGasStation.asmx/GetCarGasStationCate", (p, f) -> list(t("stationCates"), p));
		on("/CarGasStation.asmx/GetCarGasStationByCateID", (p, f) -> list(map(all(p.get("CateID")) ? t("stations") : where("stations", "CateID", p.get("CateID")), this::station), p));
		Api station = (p, f) -> one(station(find("stations", "ProID", p.get("id"))), "该活动不存在");
		on("/CarGasStation.asmx/GetCarGasStationByID", station);
		on("/CarGasStation.asmx/GetCarGasStationBaoMingInfoByID", station);
		on("/CarGasStation.asmx/InRegistrationBill", (p, f) -> {
			if (user(p) == null) return fail(LOGIN);
			if (find("stations", "ProID", p.get("ProID")) == null) return fail("该活动不存在");
			int n = num(p.get("InNumber"), 0);
			if (n < 1) return fail("报名人数不能小于1");
			t("signups").add(row("UserID", p.get("UserID"), "ProID", p.get("ProID"), "InNumber", n, "RegDt", now()));
			return ok("报名成功，共" + n + "人");
		});

		// ---- 数据查询：HPCD -> SIZE -> 车型 ----
		on("/Product.asmx/GetProDistinctHPCD", (p, f) -> list(distinct(map(t("products"), pro -> row("HPCD", s(pro, "HPCD"))), "HPCD"), p));
		on("/Product.asmx/GetProSIZEByHPCD", (p, f) -> list(distinct(map(where("products", "HPCD", p.get("HPCD")),
				pro -> row("HPCD", s(pro, "HPCD"), "SIZE", s(pro, "SIZE"))), "SIZE"), p));
		on("/Product.asmx/GetCarModelsByHPCDSIZE", (p, f) -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject pro : where(where("products", "HPCD", p.get("HPCD")), "SIZE", p.get("SIZE"))) {
				for (JsonObject fit : where("fits", "ProID", s(pro, "ProID"))) l.add(find("models", "CMID", s(find("styles", "CSID", s(fit, "CSID")), "CMID")));
			}
			return list(distinct(l, "CMID"), p);
		});

		// ---- 轮胎（model = 尺寸 "205/55-16"，TBID 0 = 全部品牌）----
		on("/TireManager.asmx/GetTireBrandEx", (p, f) -> {
			List<JsonObject> tires = empty(p.get("model")) ? t("tires") : where("tires", "Size", p.get("model"));
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject b : t("tireBrands")) {
				if (!where(tires, "TBID", s(b, "TBID")).isEmpty()) l.add(b);
			}
			return list(l, p);
		});
		on("/TireManager.asmx/GetTireContentList", (p, f) -> {
			List<JsonObject> l = where("tires", "Size", p.get("model"));
			return list(all(p.get("TBID")) ? l : where(l, "TBID", p.get("TBID")), p);
		});
		on("/TireManager.asmx/GetTireContent", (p, f) -> one(find("tires", "TCID", p.get("TCID")), "该轮胎不存在"));
	}

	// ---- 业务小工具 ----

	private JsonObject user(Map<String, String> p) {
		return find("users", "UserID", p.get("UserID"));
	}

	private String newPwd(Map<String, String> p) {
		if (empty(p.get("Password"))) return "密码不能为空";
		if (!p.get("Password").equals(p.get("ConfirmationPwd"))) return "两次输入的密码不一致";
		return null;
	}

	/** 核对并用掉验证码 */
	private boolean code(String mobile, String code) {
		if (empty(code) || !code.equals(smsCodes.get(mobile))) return false;
		smsCodes.remove(mobile);
		return true;
	}

	private JsonObject fit(Map<String, String> p) {
		List<JsonObject> l = where(where("fits", "CSID", p.get("CSID")), "ProID", p.get("ProID"));
		return l.isEmpty() ? null : l.get(0);
	}

	/** 车款上的产品：产品字段加 CSID 和 PTCMID */
	private List<JsonObject> products(List<JsonObject> fits) {
		return map(fits, fit -> {
			JsonObject pro = find("products", "ProID", s(fit, "ProID")).deepCopy();
			pro.addProperty("CSID", s(fit, "CSID"));
			pro.addProperty("PTCMID", s(fit, "PTCMID"));
			return pro;
		});
	}

	/** 对比项：产品字段加 PCSID 和车的品牌 CBName */
	private JsonObject compared(JsonObject c) {
		JsonObject pro = find("products", "ProID", s(c, "ProID")).deepCopy();
		JsonObject st = find("styles", "CSID", s(c, "CSID"));
		JsonObject brand = st == null ? null : find("brands", "CBID", s(find("models", "CMID", s(st, "CMID")), "CBID"));
		pro.addProperty("PCSID", s(c, "PCSID"));
		pro.addProperty("CSID", s(c, "CSID"));
		pro.addProperty("CBName", s(brand, "CBName"));
		return pro;
	}

	private JsonObject cart(Map<String, String> p) {
		return cart(row("UserID", p.get("UserID"), "ProID", p.get("ProID")));
	}

	private JsonObject cart(JsonObject key) {
		List<JsonObject> l = where(where("cart", "UserID", s(key, "UserID")), "ProID", s(key, "ProID"));
		return l.isEmpty() ? null : l.get(0);
	}

	/** 培训：已报名人数 = 原有人数 + 报名数 */
	private JsonObject station(JsonObject st) {
		if (st == null) return null;
		int sum = st.get("InSumNumber").getAsInt();
		for (JsonObject s : where("signups", "ProID", s(st, "ProID"))) sum += s.get("InNumber").getAsInt();
		JsonObject c = st.deepCopy();
		c.addProperty("InSumNumber", String.valueOf(sum));
		return c;
	}

	private String upload(String name, byte[] data) {
		uploads.put(name, data);
		return img(name);
	}

	private String img(String name) {
		return base + "/img/" + name + ".png";
	}

	private String next() {
		return String.valueOf(++seq);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// ---- 表、过滤、分页和回复 ----

	private List<JsonObject> t(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	private List<JsonObject> where(String table, String field, String value) {
		return where(t(table), field, value);
	}

	private List<JsonObject> where(List<JsonObject> rows, String field, String value) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : rows) {
			if (eq(o, field, value)) l.add(o);
		}
		return l;
	}

	private JsonObject find(String table, String field, String value) {
		List<JsonObject> l = where(table, field, value);
		return l.isEmpty() ? null : l.get(0);
	}

	private static List<JsonObject> map(List<JsonObject> rows, Function<JsonObject, JsonObject> fn) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : rows) l.add(fn.apply(o));
		return l;
	}

	/** 每个 field 值只留第一行 */
	private static List<JsonObject> distinct(List<JsonObject> rows, String field) {
		Map<String, JsonObject> m = new LinkedHashMap<>();
		for (JsonObject o : rows) m.putIfAbsent(s(o, field), o);
		return new ArrayList<>(m.values());
	}

	private static boolean eq(JsonObject o, String field, String value) {
		JsonElement e = o.get(field);
		return value != null && e != null && e.isJsonPrimitive() && e.getAsString().equals(value);
	}

	private static String s(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** 没有或 -1、0：全部 */
	private static boolean all(String id) {
		return empty(id) || id.equals("-1") || id.equals("0");
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static JsonObject row(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
			else o.addProperty((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1].toString());
		}
		return o;
	}

	private static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows) a.add(o);
		return a;
	}

	private static JsonObject ok(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		o.addProperty("msg", msg);
		return o;
	}

	private static JsonObject fail(String msg) {
		JsonObject o = ok(msg);
		o.addProperty("status", 0);
		return o;
	}

	/** 一条记录：status 1 加上它的字段；没有时 status 0 和 missing */
	private static JsonObject one(JsonObject row, String missing) {
		if (row == null) return fail(missing);
		JsonObject r = ok("获取成功");
		for (Map.Entry<String, JsonElement> e : row.entrySet()) r.add(e.getKey(), e.getValue().deepCopy());
		return r;
	}

	/** 列表放在 DataList 下，按 pageIndex（从 1 起）和 pageSize 分页；没有 pageSize 时全部 */
	private static JsonObject list(List<JsonObject> rows, Map<String, String> p) {
		int size = Math.max(1, num(p.get("pageSize"), Math.max(1, rows.size())));
		int index = Math.max(1, num(p.get("pageIndex"), 1));
		JsonArray a = new JsonArray();
		for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) a.add(rows.get(i).deepCopy());
		JsonObject r = ok("获取成功");
		r.add("DataList", a);
		return r;
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = "application/json; charset=utf-8";
		int code = 200;
		byte[] out;
		if (path.startsWith("/img/")) {
			String name = path.substring(5).replaceFirst("\\.png$", "");
			synchronized (this) {
				out = uploads.get(name);
			}
			// A name that was never uploaded still gets a 120×90 single-colour PNG whose colour
			// comes from the name's hash, so every image URL loads.
			if (out == null) out = png(120, 90, 0x404040 + (name.hashCode() & 0x7f7f7f));
			type = out.length > 1 && out[0] == (byte) 0xff && out[1] == (byte) 0xd8 ? "image/jpeg" : "image/png";
		} else if (path.startsWith("/apk/")) {
			out = apk(path);
			type = "application/vnd.android.package-archive";
		} else {
			if (path.startsWith("/Services/")) path = path.substring("/Services".length());
			Map<String, String> p = new LinkedHashMap<>();
			Map<String, byte[]> files = new LinkedHashMap<>();
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			form(ex.getRequestURI().getRawQuery(), p);
			if (ct.startsWith("multipart/")) multipart(body, ct.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"), p, files);
			else if (ct.contains("json") || body.length > 0 && body[0] == '{') json(new String(body, UTF_8), p);
			else form(new String(body, UTF_8), p);
			JsonObject r;
			synchronized (this) {
				StringBuilder log = new StringBuilder(ex.getRequestMethod() + " " + path + " " + p);
				for (Map.Entry<String, byte[]> e : files.entrySet()) log.append(" ").append(e.getKey()).append("=<").append(e.getValue().length).append(" bytes>");
				System.out.println(log);
				Api api = apis.get(path);
				if (api == null) {
					code = 404;
					r = fail("没有这个接口：" + path);
				} else {
					try {
						r = api.call(p, files);
					} catch (RuntimeException e) {
						System.out.println("  " + e);
						r = fail("请求参数有误");
					}
				}
				System.out.println("  -> " + r.get("status") + " " + s(r, "msg"));
			}
			out = gson.toJson(r).getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (empty(s)) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
		}
	}

	private static void json(String s, Map<String, String> p) {
		for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet()) {
			JsonElement v = e.getValue();
			p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
		}
	}

	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

	/** multipart/form-data：有 filename 的部分是文件，其他是字段 */
	private static void multipart(byte[] b, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		byte[] delim = ("--" + boundary).getBytes(ISO_8859_1);
		int i = indexOf(b, delim, 0);
		while (i >= 0) {
			int start = i + delim.length;
			if (start + 1 >= b.length || b[start] == '-' && b[start + 1] == '-') break;
			int next = indexOf(b, delim, start);
			int head = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
			if (next < 0 || head < 0 || head > next) break;
			String headers = new String(b, start, head - start, UTF_8);
			byte[] data = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
			Matcher name = NAME.matcher(headers);
			if (name.find()) {
				if (FILE.matcher(headers).find()) files.put(name.group(1), data);
				else p.put(name.group(1), new String(data, UTF_8));
			}
			i = next;
		}
	}

	private static int indexOf(byte[] b, byte[] x, int from) {
		outer:
		for (int i = from; i <= b.length - x.length; i++) {
			for (int j = 0; j < x.length; j++) {
				if (b[i + j] != x[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	/** 单色 PNG 占位图 */
	static byte[] png(int w, int h, int rgb) {
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(ISO_8859_1));
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes(ISO_8859_1));
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** 升级包的替身：一个小 zip */
	private static byte[] apk(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write(("stand-in update package " + path).getBytes(UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
