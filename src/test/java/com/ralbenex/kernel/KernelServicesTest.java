/*
 * Runs the app's kernel API classes against a KernelServer that each test starts on its own, with
 * BLNetwork pointed at it. Every request goes through a lambda in ask, which sends it and then
 * idles the main looper until one callback comes back. All callbacks record into one shared
 * Replies queue, so each ask reads exactly one reply, in the order replies arrive. Tests check
 * both the errCode in the status object and the payload in the data object. Some tests also stop
 * the server, clear the global Volley queue or switch the language header to force the failed
 * callbacks.
 */
package com.ralbenex.kernel;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.ralbenex.network.BLNetwork;
import com.ralbenex.network.GlobalHttpQueue;
import com.ralbenex.network.NetProCmd;
import com.ralbenex.network.NetProcesser;
import com.ralbenex.photoretouch.StartActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.server.KernelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kernel services against the stand-in kernel server, through NetProcesser and the Volley queue. */
@RunWith(RobolectricTestRunner.class)
public class KernelServicesTest {

    /**
     * Lets each call site hand the parsed request to one kernel method through a lambda; send may
     * throw JSONException, which the templet test expects from an empty request.
     */
    private interface Req {
        void send(JSONObject json) throws JSONException;
    }

    /**
     * Replaced for every test by startServer; some tests stop it, or swap it for a new one, before
     * stopServer runs.
     */
    private KernelServer server;
    /**
     * One recorder behind every callback proxy in a test, so replies from GoodsInfoCallBack,
     * FollowCallBack and the rest all land in the same queue that ask polls.
     */
    private final Replies replies = new Replies();

    @Before
    public void startServer() throws Exception {
        server = new KernelServer();
        server.start();
        // The address goes into the system property before BLNetwork.init, so the init below is
        // done with this test's server already known.
        System.setProperty(BLNetwork.SERVER_PROPERTY, server.address());
        BLNetwork.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sends one request and returns the one callback it brings, checking the method's name. */
    private Replies.Reply ask(Req req, String json, String method) throws Exception {
        req.send(new JSONObject(json));
        // A wall-clock limit of 10000 ms; each round below costs one looper idle plus at most 20
        // ms of waiting.
        long end = System.currentTimeMillis() + 10000;
        Replies.Reply r = null;
        while (r == null && System.currentTimeMillis() < end) {
            // Without this idle no reply would be delivered, and the loop would wait out the full
            // 10 seconds before failing on null.
            shadowOf(Looper.getMainLooper()).idle(); // Volley delivers on the main thread
            r = replies.poll(20);
        }
        // Null here means the time ran out with no callback at all.
        assertNotNull("no callback for " + method, r);
        // Only one reply is taken, so checking its name catches a success or failed callback
        // arriving where the other was expected; any extra reply would stay queued and be read by
        // the next ask.
        assertEquals(method, r.method);
        return r;
    }

    /**
     * For success replies whose data carries a "list" array: errCode must be 0, and the array is
     * returned, e.g. the single added item, whose index 0 holds its new id.
     */
    private JSONArray list(Req req, String json, String method) throws Exception {
        Replies.Reply r = ask(req, json, method);
        assertEquals(0, r.status.getInt("errCode"));
        return r.data.getJSONArray("list");
    }

    @Test
    public void addedItemsComeBackFromFetchListAndSearch() throws Exception {
        GoodsApi goods = new GoodsApi();
        GoodsInfoCallBack gcb = replies.as(GoodsInfoCallBack.class);
        // The id the server gave the lamp is kept so the collection step further down can refer to
        // the same goods.
        long lamp = list(j -> goods.addGoods(j, gcb), "{name:'Blue lamp',classid:3}", "onaddGoodsSuccess")
                .getJSONObject(0).getLong("id");
        list(j -> goods.addGoods(j, gcb), "{name:'Red chair',classid:4}", "onaddGoodsSuccess");
        // Only the lamp has classid 3, so the first item fetched for that class must be it.
        assertEquals("Blue lamp", list(j -> goods.fetchGoodsByClassId(j, gcb), "{classid:3}", "onGoodsChanged")
                .getJSONObject(0).getString("name"));
        // The hot list holds both goods added above, so its length is 2.
        assertEquals(2, list(j -> goods.fetchHotGoodsList(j, gcb), "{}", "onHotGoodsChanged").length());
        // 'LAMP' finds 'Blue lamp' but not 'Red chair', so the server's name search ignores case
        // and matches one item of two.
        assertEquals(1, list(j -> goods.searchGoods(j, gcb), "{name:'LAMP'}", "onsearchGoodsListSuccess").length());

        CustomDesign design = new CustomDesign();
        CustomDesignCallBack dcb = replies.as(CustomDesignCallBack.class);
        list(j -> design.addCustomDesign(j, dcb), "{uid:7,title:'Poster'}", "onAddCustomDesignSuccess");
        assertEquals("Poster", list(j -> design.fetchCustomDesign(j, dcb), "{uid:7}", "onFetchCustomDesignSuccess")
                .getJSONObject(0).getString("title"));

        FeedBack feedBack = new FeedBack();
        FeedBackCallBack fcb = replies.as(FeedBackCallBack.class);
        list(j -> feedBack.addFeedback(j, fcb), "{uid:7,text:'Crashes on save'}", "onAddFeedbackSuccess");
        assertEquals("Crashes on save", list(j -> feedBack.fetchFeedbackList(j, fcb), "{uid:7}",
                "onFetchFeedbackListSuccess").getJSONObject(0).getString("text"));

        Follow follow = new Follow();
        FollowCallBack wcb = replies.as(FollowCallBack.class);
        list(j -> follow.addFollow(j, wcb), "{uid:7,followuid:8}", "onAddFollowSuccess");
        // The follow added for uid 7 to 8 shows up from both sides: 8's followers hold uid 7 and,
        // below, 7's follow-to list holds followuid 8.
        assertEquals(7, list(j -> follow.fetchFollowerList(j, wcb), "{followuid:8}", "onFetchFollowerListSuccess")
                .getJSONObject(0).getInt("uid"));
        assertEquals(8, list(j -> follow.fetchFollowToList(j, wcb), "{uid:7}", "onFetchFollowToListSuccess")
                .getJSONObject(0).getInt("followuid"));

        GoodsCollection collection = new GoodsCollection();
        GoodsCollectionCallBack ccb = replies.as(GoodsCollectionCallBack.class);
        // The lamp's id from the first add is used as goodsid, and the fetch must return that same
        // id.
        list(j -> collection.addGoodsCollection(j, ccb), "{uid:7,goodsid:" + lamp + "}", "onGoodsCollectionAddSuccess");
        assertEquals(lamp, list(j -> collection.fetchGoodsCollection(j, ccb), "{uid:7}",
                "onGoodsCollectionFetchSuccess").getJSONObject(0).getLong("goodsid"));

        UserInfoCallBack ucb = replies.as(UserInfoCallBack.class);
        // The new user's id from the register reply is the key for the self-info fetch on the next
        // line.
        long uid = list(j -> new UserRegister().creatNewUser(j, replies.as(UserRegisterCallBack.class)),
                "{mail:'ann@mail.example',nick:'ann'}", "onRegisterSuccess").getJSONObject(0).getLong("id");
        assertEquals("ann", list(j -> new UserInfo().fetchSelfInfo(j, ucb), "{id:" + uid + "}", "onSelfInfoChanged")
                .getJSONObject(0).getString("nick"));

        // What only the server's operators add: config, goods classes, design templates.
        server.put(NetProCmd.CMD.COMMON_CONFIG, JsonParser.parseString("{name:'banner',value:'on'}").getAsJsonObject());
        server.put(NetProCmd.CMD.GOODS_CLASS, JsonParser.parseString("{name:'Lamps'}").getAsJsonObject());
        server.put(NetProCmd.CMD.DESIGN_TEMPLET, JsonParser.parseString("{dtcid:'42'}").getAsJsonObject());
        // The config row put straight into the server is found by its name, 'banner', and its
        // value comes back.
        assertEquals("on", list(j -> new CommonConfig().fetchCommonConfig(j, replies.as(CommonConfigCallBack.class)),
                "{name:'banner'}", "onFetchCommonConfigSuccess").getJSONObject(0).getString("value"));
        assertEquals("Lamps", list(j -> new GoodsClass().fetchClassList(j, replies.as(GoodsDataClassCallBack.class)),
                "{}", "onGoodsClassChanged").getJSONObject(0).getString("name"));
        assertEquals(1, list(j -> new DesignTemplet().fetchDesignTempletSysList(j,
                replies.as(DesignTempletCallBack.class)), "{}", "onFetchDesignTempletSysListSuccess").length());

        // The payment reply carries its result object in data, not a list, so ask is used rather
        // than list.
        JSONObject sign = ask(j -> new AopPay().fetchPaymentSign(j, replies.as(AopPayCallBack.class)),
                "{pubid:'abc',old:'123456789012345',tot:18.0,name:'VIP'}", "onfetchPaymentSignSuccess")
                .data.getJSONObject("result");
        // The 15-digit 'old' value of the request must come back as out_trade_no inside the signed
        // payment info.
        assertTrue(sign.getString("paymentInfoEnc").contains("out_trade_no=123456789012345"));
        assertTrue(sign.getString("signurlencode").length() > 0);
    }

    @Test
    public void changeAndDeleteTakeEffect() throws Exception {
        GoodsApi goods = new GoodsApi();
        GoodsInfoCallBack gcb = replies.as(GoodsInfoCallBack.class);
        long id = list(j -> goods.addGoods(j, gcb), "{name:'Lamp',price:9}", "onaddGoodsSuccess")
                .getJSONObject(0).getLong("id");
        // The price changes from 9 to 5; the fetch by id on the next line must see 5.
        list(j -> goods.changeGoods(j, gcb), "{id:" + id + ",price:5}", "onGoodsChanged");
        // This fetch by id reports through onHotGoodsChanged, not onGoodsChanged.
        assertEquals(5, list(j -> goods.fetchGoodsByPubid(j, gcb), "{id:" + id + "}", "onHotGoodsChanged")
                .getJSONObject(0).getInt("price"));

        CustomDesign design = new CustomDesign();
        CustomDesignCallBack dcb = replies.as(CustomDesignCallBack.class);
        long d = list(j -> design.addCustomDesign(j, dcb), "{uid:7,title:'Draft'}", "onAddCustomDesignSuccess")
                .getJSONObject(0).getLong("id");
        // The draft's title changes from 'Draft' to 'Final', and the fetch by its id must return
        // the new title.
        list(j -> design.changeCustomDesign(j, dcb), "{id:" + d + ",title:'Final'}", "onChangeCustomDesignSuccess");
        assertEquals("Final", list(j -> design.fetchCustomDesign(j, dcb), "{id:" + d + "}",
                "onFetchCustomDesignSuccess").getJSONObject(0).getString("title"));
        // A delete reply has a count in data instead of a list; 1 means exactly the one design was
        // removed.
        assertEquals(1, ask(j -> design.delCustomDesign(j, dcb), "{id:" + d + "}", "onDelCustomDesignSuccess")
                .data.getInt("count"));
        // This test's server holds no other design for uid 7, so after the delete the list is
        // empty.
        assertEquals(0, list(j -> design.fetchCustomDesign(j, dcb), "{uid:7}", "onFetchCustomDesignSuccess").length());

        Follow follow = new Follow();
        FollowCallBack wcb = replies.as(FollowCallBack.class);
        list(j -> follow.addFollow(j, wcb), "{uid:7,followuid:8}", "onAddFollowSuccess");
        // Only the callback's name is checked here; the empty follow-to list on the next line
        // proves the removal.
        ask(j -> follow.removeFollow(j, wcb), "{uid:7,followuid:8}", "onRemoveFollowSuccess");
        assertEquals(0, list(j -> follow.fetchFollowToList(j, wcb), "{uid:7}", "onFetchFollowToListSuccess").length());

        GoodsCollection collection = new GoodsCollection();
        GoodsCollectionCallBack ccb = replies.as(GoodsCollectionCallBack.class);
        list(j -> collection.addGoodsCollection(j, ccb), "{uid:7,goodsid:" + id + "}", "onGoodsCollectionAddSuccess");
        ask(j -> collection.removeGoodsCollection(j, ccb), "{uid:7,goodsid:" + id + "}",
                "onGoodsCollectionRemoveSuccess");
        assertEquals(0, list(j -> collection.fetchGoodsCollection(j, ccb), "{uid:7}",
                "onGoodsCollectionFetchSuccess").length());

        UserInfo user = new UserInfo();
        UserInfoCallBack ucb = replies.as(UserInfoCallBack.class);
        long uid = list(j -> new UserRegister().creatNewUser(j, replies.as(UserRegisterCallBack.class)),
                "{mail:'bo@mail.example',password:'one'}", "onRegisterSuccess").getJSONObject(0).getLong("id");
        // The user registered with password 'one' changes it to 'two'; the fetch by mail, not id,
        // must return the new one.
        list(j -> user.changeLoginInfo(j, ucb), "{id:" + uid + ",password:'two'}", "onChangeLoginInfoSuccess");
        assertEquals("two", list(j -> user.fetchSelfInfo(j, ucb), "{mail:'bo@mail.example'}", "onSelfInfoChanged")
                .getJSONObject(0).getString("password"));
    }

    @Test
    public void failedRequestsReachTheFailedCallbacks() throws Exception {
        CustomDesign design = new CustomDesign();
        CustomDesignCallBack dcb = replies.as(CustomDesignCallBack.class);
        // Design 999 was never added, so the delete ends in the failed callback.
        Replies.Reply r = ask(j -> design.delCustomDesign(j, dcb), "{id:999}", "onDelCustomDesignFailed");
        assertEquals(404, r.status.getInt("errCode"));
        assertEquals(999, r.data.getInt("id")); // the request that failed
        GoodsInfoCallBack gcb = replies.as(GoodsInfoCallBack.class);
        // A change to a missing goods id reports through onGoodsChanged, the same callback as
        // success, so only errCode 404 tells the two apart.
        assertEquals(404, ask(j -> new GoodsApi().changeGoods(j, gcb), "{id:999,price:1}", "onGoodsChanged")
                .status.getInt("errCode"));

        // With the server gone each request below fails in the network layer, which shows as
        // errCode -1 rather than a server code.
        server.stop();
        FeedBack feedBack = new FeedBack();
        FeedBackCallBack fcb = replies.as(FeedBackCallBack.class);
        assertEquals(-1, ask(j -> feedBack.addFeedback(j, fcb), "{uid:7,text:'x'}", "onAddFeedbackFailed")
                .status.getInt("errCode"));
        ask(j -> feedBack.fetchFeedbackList(j, fcb), "{uid:7}", "onFetchFeedbackListFailed"); // the service is free again
        // A different service, GoodsClass, also reaches its failed callback while the server is
        // down.
        ask(j -> new GoodsClass().fetchClassList(j, replies.as(GoodsDataClassCallBack.class)), "{}",
                "onGoodsClassListFailed");
        ask(j -> design.addCustomDesign(j, dcb), "{uid:7}", "onAddCustomDesignFailed");
    }

    @Test
    public void designTempletConfigComesThroughTheVolleyQueue() throws Exception {
        // The config file lies under the server's directory in a folder named for the language set
        // below, 'ch', with the dtcid as its name.
        File file = new File(server.dir(), "designtemplet/config/ch/42.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{dtcid:'42',tag:'poster',create:'2024-01-01',modify:'2024-02-01',"
                + "layers:[{type:'text'}]}").getBytes(StandardCharsets.UTF_8));
        DesignTemplet templet = new DesignTemplet();
        DesignTempletCallBack cb = replies.as(DesignTempletCallBack.class);
        NetProcesser.getInstance().setLanguadge("ch");
        try {
            // A request without dtcid throws at the call, and the caller sees the exception.
            assertThrows(JSONException.class, () -> templet.fetchDesignTempletConfig(new JSONObject("{}"), cb));
            JSONObject item = ask(j -> templet.fetchDesignTempletConfig(j, cb), "{dtcid:'42'}",
                    "onFetchDesignTempletConfigSuccess").data.getJSONObject("list");
            assertEquals("poster", item.getString("tag"));
            // The ext field carries the file's layers.
            assertTrue(item.getString("ext").contains("layers"));
            // A file holding only dtcid, unlike 42.json with its full set of fields, ends in the
            // failed callback.
            Files.write(new File(file.getParentFile(), "43.json").toPath(), "{dtcid:'43'}".getBytes(StandardCharsets.UTF_8));
            ask(j -> templet.fetchDesignTempletConfig(j, cb), "{dtcid:'43'}", "onFetchDesignTempletConfigFailed");
            GlobalHttpQueue queue = GlobalHttpQueue.getInstance();
            // With the queue's static instance cleared, the request that follows must end in the
            // failed callback; the finally block puts the same queue back for later requests and
            // tests.
            ReflectionHelpers.setStaticField(GlobalHttpQueue.class, "instance", null);
            try {
                ask(j -> templet.fetchDesignTempletConfig(j, cb), "{dtcid:'42'}", "onFetchDesignTempletConfigFailed");
            } finally {
                ReflectionHelpers.setStaticField(GlobalHttpQueue.class, "instance", queue);
            }
            NetProcesser.getInstance().setLanguadge(null); // the other header: no such file there
            // The failed reply's data carries the dtcid that was asked for.
            assertEquals("42", ask(j -> templet.fetchDesignTempletConfig(j, cb), "{dtcid:'42'}",
                    "onFetchDesignTempletConfigFailed").data.getString("dtcid"));
        } finally {
            // NetProcesser is a shared instance, so the language is reset even when an assertion
            // above fails.
            NetProcesser.getInstance().setLanguadge(null);
        }
    }

    @Test
    public void startActivityInitialisesTheNetwork() throws Exception {
        // The init done in startServer was made with the server stopped here, so the registration
        // at the end can only reach this new server through the setup of StartActivity.
        server.stop();
        server = new KernelServer();
        server.start();
        System.setProperty(BLNetwork.SERVER_PROPERTY, server.address());
        Robolectric.buildActivity(StartActivity.class).setup();
        // Both the network context and the global queue must exist after StartActivity's setup.
        assertNotNull(BLNetwork.getContext());
        assertNotNull(GlobalHttpQueue.getInstance());
        list(j -> new UserRegister().creatNewUser(j, replies.as(UserRegisterCallBack.class)), "{mail:'cy@mail.example'}",
                "onRegisterSuccess"); // reaches the server StartActivity's init read
    }
}
