/*
 * Wraps DynamoDB access for the app behind one lazily created shared instance. The constructor
 * starts the AWS mobile client and builds a DynamoDBMapper from its credentials and configuration,
 * and the data methods all share that mapper. User lookups, registration and saves wrap a single
 * mapper call in an RxJava chain that subscribes on a background scheduler and passes the result
 * or error to the caller's consumers. Activation-code checking uses AsyncTasks instead; on success
 * it grants save rights, upgrades the logged-in user through save and deletes the used code. Price
 * and guide-switch reads fetch fixed configuration rows.
 */
package com.ralbenex.photoretouch.nosql;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.AWSStartupHandler;
import com.amazonaws.mobile.client.AWSStartupResult;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.PaginatedQueryList;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.cache.disk.DiskLruCacheHelper;
import com.ralbenex.photoretouch.event.CloudEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.L;
import com.ralbenex.photoretouch.utils.OtherUtils;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.utils.net.NetWorkUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class AWSProvider {

    /**
     * Shared instance, created by the first getInstance call of either overload and never reset by
     * this class.
     */
    private static AWSProvider instance;

    /**
     * Range-key value used together with the first six characters of an activation code to load
     * its TokenCodeDO row.
     */
    private static final String AppType = "photoretouch";
    private AmazonDynamoDBClient dbClient = null;
    private DynamoDBMapper dbMapper = null;
    private AWSConfiguration awsConfiguration;
    private Context context;


    public AWSProvider(Context context) {
        // initialize(...).execute() only starts client setup. The credentials provider and
        // configuration are read right after it returns, and onComplete merely logs.
        AWSMobileClient.getInstance().initialize(context, new AWSStartupHandler() {
            @Override
            public void onComplete(AWSStartupResult awsStartupResult) {
                Log.i("test_", "AWSMobileClient is instantiated and you are connected to AWS!");
            }
        }).execute();
        AWSCredentialsProvider credentialsProvider = AWSMobileClient.getInstance().getCredentialsProvider();
        awsConfiguration = AWSMobileClient.getInstance().getConfiguration();
        dbClient = new AmazonDynamoDBClient(credentialsProvider);
        // Every read, write and delete in this class goes through this mapper, which is built once
        // per instance.
        dbMapper = DynamoDBMapper.builder().dynamoDBClient(dbClient).awsConfiguration(awsConfiguration).build();
    }

    /**
     * Creates the instance with double-checked locking, using the application context from
     * BaseApp. Every later call returns the same object.
     */
    public static AWSProvider getInstance() {
        if (instance == null) {
            synchronized (AWSProvider.class) {
                if (instance == null) {
                    instance = new AWSProvider(BaseApp.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * The given context is used only if no instance exists yet. Once the instance exists, later
     * calls ignore the context and return the existing object.
     */
    public static AWSProvider getInstance(Context c) {
        if (instance == null) {
            synchronized (AWSProvider.class) {
                if (instance == null) {
                    instance = new AWSProvider(c);
                }
            }
        }
        return instance;
    }

    public DynamoDBMapper getDbMapper() {
        return dbMapper;
    }

    /**
     * 通过邮箱查找用户信息
     * successConsumer中是用户信息，如果不存在返回一个空对象
     *
     * @param successConsumer
     * @param errorConsumer
     */
    public void findEmail(final String email, Consumer<PhotoRetouchUserTabelDO> successConsumer,
                          Consumer<Throwable> errorConsumer) {
        // Without a mapper, the error consumer is called at once on the caller's thread with a
        // Throwable whose message is "dbmapper".
        if (dbMapper != null) {
            // The source emits the address once and never completes. The load in map runs on the
            // I/O scheduler, and with no observeOn both consumers run there too.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    e.onNext(email);
                }
            }).subscribeOn(Schedulers.io())
                    .map(new Function<String, PhotoRetouchUserTabelDO>() {
                        @Override
                        public PhotoRetouchUserTabelDO apply(String s) throws Exception {
                            // The mail is the table's hash key, so this is a single-item read. The
                            // captured email is the same value as s.
                            PhotoRetouchUserTabelDO userTabelDO = dbMapper.load(PhotoRetouchUserTabelDO.class, email);
                            if(userTabelDO != null){
                                return userTabelDO;
                            }else{
                                // A miss becomes a new empty record, so successConsumer never
                                // receives null from this path.
                                return new PhotoRetouchUserTabelDO();
                            }
                        }
                    })
                    .subscribe(successConsumer,errorConsumer);
        } else {
            try {
                errorConsumer.accept(new Throwable("dbmapper"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Resolves a user for an external id in two steps: first by the MD5 of the id as the primary
     * key, then by the raw id through a secondary index.
     */
    public void findHw(final String HWid, Consumer<PhotoRetouchUserTabelDO> successConsumer
            , Consumer<Throwable> errorConsumer){
        if (dbMapper != null) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    e.onNext(HWid);
                }
            }).subscribeOn(Schedulers.io()).map(new Function<String, PhotoRetouchUserTabelDO>() {
                @Override
                public PhotoRetouchUserTabelDO apply(String hwId) throws Exception {
                    try {
                        // The stored key is the MD5 digest of the id computed by OtherUtils.md5,
                        // not the raw id.
                        PhotoRetouchUserTabelDO userTabelDO= dbMapper.load(PhotoRetouchUserTabelDO.class,OtherUtils.md5(hwId));
                        L.e(hwId+"   md5:"+OtherUtils.md5(hwId));
                        L.e("dbMapper.load 拉取是否成功？" + (userTabelDO != null));
                        if (userTabelDO != null)
                            L.e("userTabelDO  " + userTabelDO.toString());
                        if(userTabelDO == null){
                            // Fallback lookup that queries the hwId-index secondary index by the
                            // raw id. The read is eventually consistent, and if several rows share
                            // the id only the first match is taken.
                            DynamoDBQueryExpression queryExpression = new DynamoDBQueryExpression();
                            PhotoRetouchUserTabelDO queryDO = new PhotoRetouchUserTabelDO();
                            queryDO.setHwId(hwId);
                            queryExpression.withIndexName("hwId-index").withConsistentRead(false).withHashKeyValues(queryDO);
                            PaginatedQueryList queryList = dbMapper.query(PhotoRetouchUserTabelDO.class, queryExpression);
                            if(queryList != null && queryList.size()>0){
                                userTabelDO = (PhotoRetouchUserTabelDO) queryList.get(0);
                            }
                        }

                        if(userTabelDO != null){
                            return userTabelDO;
                        }
                    }catch (Exception e){
                        // Any exception in either lookup is only printed, so such failures reach
                        // successConsumer as an empty record rather than reaching errorConsumer.
                        e.printStackTrace();
                    }
                    return new PhotoRetouchUserTabelDO();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(successConsumer,errorConsumer);

        } else {
            try {
                errorConsumer.accept(new Throwable("dbmapper"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册
     * successConsumer 注册成功与否的返回
     *
     * @param userTabelDO
     * @param successConsumer
     */
    public void register(final PhotoRetouchUserTabelDO userTabelDO, final boolean isfind, Consumer<Boolean> successConsumer
            , Consumer<Throwable> errorConsumer) {
        // toString() is called before the mapper check, so a null record throws here instead of
        // reaching errorConsumer.
        AnalyticsHelper.logError("register_", "--------------aws 开始注册  " + userTabelDO.toString());
        if (dbMapper != null) {
            Observable.create(new ObservableOnSubscribe<PhotoRetouchUserTabelDO>() {
                @Override
                public void subscribe(ObservableEmitter<PhotoRetouchUserTabelDO> e) throws Exception {
                    e.onNext(userTabelDO);
                }
            }).subscribeOn(Schedulers.io())
                    .map(new Function<PhotoRetouchUserTabelDO, Boolean>() {
                        @Override
                        public Boolean apply(PhotoRetouchUserTabelDO photoRetouchUserTabelDO) throws Exception {
                            // With isfind true, an existing row under the same mail ends the call
                            // with false and nothing is written. With isfind false the save goes
                            // ahead unchecked.
                            if (isfind) {
                                PhotoRetouchUserTabelDO findUser = dbMapper.load(PhotoRetouchUserTabelDO.class, photoRetouchUserTabelDO.getMail());
                                if (findUser != null) {
                                    AnalyticsHelper.logError("register_", "--------------findUser 找到了一个相同的帐号");
                                    return false;
                                }
                            }
                            AnalyticsHelper.logError("register_", "--------------开始保存");
                            // save writes the whole record under its key, so the same call serves
                            // both new accounts and updates such as a changed password.
                            dbMapper.save(photoRetouchUserTabelDO);
                            return true;
                        }
                    }).subscribe(successConsumer, errorConsumer);
        } else {
            try {
                errorConsumer.accept(new Throwable("dbmapper"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Convenience overload. On success it posts the UPDATE_UI cloud event and a UI refresh;
     * failures are only logged.
     */
    public void save(PhotoRetouchUserTabelDO userTabelDO){
        save(userTabelDO, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                Log.e("test_","-------------------升级成功");
                EventBusUtil.post(new CloudEvent(CloudEvent.UPDATE_UI));
                EventBusUtil.postUpdateUI();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Log.e("Test_","---------------失败： "+throwable.getMessage());

            }
        });

    }

    /**
     * 更新aws上的用户信息，并缓存到本地
     * @param userTabelDO
     * @param successConsumer
     * @param errorConsumer
     */
    public void save(final PhotoRetouchUserTabelDO userTabelDO, Consumer<Boolean> successConsumer
            , Consumer<Throwable> errorConsumer) {
        AnalyticsHelper.logError("save_", "--------------aws 开始升级账号  " + userTabelDO.toString());

        if (dbMapper != null) {
            // fromArray emits the single record and completes. The map step and both consumers run
            // on the I/O scheduler.
            Observable.fromArray(userTabelDO).subscribeOn(Schedulers.io())
                    .map(new Function<PhotoRetouchUserTabelDO, Boolean>() {
                        @Override
                        public Boolean apply(PhotoRetouchUserTabelDO photoRetouchUserTabelDO) throws Exception {
                            // The local cache is written before the cloud save, and an IOException
                            // here is swallowed so it does not stop the upload. A failing
                            // dbMapper.save still reaches errorConsumer, but the local copy has
                            // already been updated.
                            try {
                                new DiskLruCacheHelper(Constants.DIR_DISK_USER)
                                        .put(Constants.DISK_KEY_USER_INFO, new Gson().toJson(photoRetouchUserTabelDO));
                            }catch (IOException e){
                                e.printStackTrace();
                            }
                            AnalyticsHelper.logError("register_", "--------------开始保存");
                            dbMapper.save(photoRetouchUserTabelDO);
                            return true;
                        }
                    }).subscribe(successConsumer, errorConsumer);

        } else {
            try {
                errorConsumer.accept(new Throwable("dbmapper"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the price row keyed photo_retouch. There is no mapper check here, so any failure,
     * including a missing mapper, surfaces through errorConsumer from the map step.
     */
    public void getNetworkPrice(Consumer<AndroidProductPriceDO> successConsumer, Consumer<Throwable> errorConsumer){
        final PrefHelper prefHelper = new PrefHelper();
        Observable.fromArray("photo_retouch").subscribeOn(Schedulers.io())
                .map(new Function<String, AndroidProductPriceDO>() {
                    @Override
                    public AndroidProductPriceDO apply(String s) throws Exception {
                        AndroidProductPriceDO androidProductPriceDO = dbMapper.load(AndroidProductPriceDO.class,s);
                        if(androidProductPriceDO != null){
                            // A fetched price is stored in preferences; a missing row falls back
                            // to PrefHelper's default price.
                            prefHelper.setNetWorkPrice(androidProductPriceDO).commit();
                            return androidProductPriceDO;
                        }else{
                            return prefHelper.getDefaultPrice();
                        }
                    }
                }).subscribe(successConsumer,errorConsumer);
    }

    /**
     * Nothing happens without a network connection. Otherwise the dialog's progress bar is shown
     * and the check runs in an AsyncTask.
     */
    public void validationCode(Dialog dialog,String code){
        if(NetWorkUtils.isNetworkConnected(BaseApp.getContext(),true)){
            dialog.findViewById(R.id.dialog_bar).setVisibility(View.VISIBLE);
            Log.e("test_","-------------------validationCode");
            new ValidationCodeAsync(dialog,code).execute();
        }
    }
    public void delCode(TokenCodeDO tokenCodeDO){
        new DelCodeAsync(tokenCodeDO).execute();
    }
    /**
     * Checks an activation code: its first six characters select the token row, and the rest of
     * the code must equal that row's tokenid.
     */
    class ValidationCodeAsync extends AsyncTask<Void,Void,TokenCodeDO>{
        Dialog dialog;
        String code;

        public ValidationCodeAsync(Dialog dialog, String code){
            this.code = code;
            this.dialog = dialog;
            Log.e("test_","-------------------ValidationCodeAsync");
        }

        @Override
        protected TokenCodeDO doInBackground(Void... voids) {
            Log.e("test_","-------------------doInBackground："+(dbMapper != null));
            // The code must have at least six characters. For example, "ABC123XYZ" loads hash key
            // "ABC123" with range key AppType, and onPostExecute later compares "XYZ" with the
            // stored tokenid.
            TokenCodeDO tokenCodeDO = dbMapper.load(TokenCodeDO.class, code.substring(0,6), AppType);
            Log.e("test_","-------------------TokenCodeDO： ");
            return tokenCodeDO;
        }

        @Override
        protected void onPostExecute(TokenCodeDO tokenCodeDO) {
            Log.e("test_","-------------------onPostExecute");
            // A missing row, a row without a tokenid, or a suffix that does not match all go to
            // the error branch.
            if(tokenCodeDO != null && tokenCodeDO.getTokenid() != null
                    && TextUtils.equals(tokenCodeDO.getTokenid(),code.substring(6))){
                //激活成功
                EventBusUtil.postPurchase(4);
                // Save rights are granted locally first. The cloud record is upgraded only for a
                // logged-in user, using the VIP form of the current user's record.
                new PrefHelper().setCanSaveVideo().setCanSavePhoto().commit();
                if (UserInstance.getInstance().isLogin()) {
                PhotoRetouchUserTabelDO userTabelDO = UserInstance.getInstance().getVipUserTabelDO();
                AWSProvider.this.save(userTabelDO, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.e("test_","-------------------升级成功");
                        EventBusUtil.post(new CloudEvent(1006));
                        EventBusUtil.postUpdateUI();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Log.e("Test_","---------------失败： "+throwable.getMessage());

                    }
                });
                }
                // The dialog closes only on success. The token row is deleted afterwards, so a
                // later attempt with the same code finds no row and is rejected.
                dialog.dismiss();
                EventBusUtil.postToast(1004,R.string.label_activation_success);
                //删除token数据
                delCode(tokenCodeDO);
            }else{
                // On failure the dialog stays open with its progress bar hidden.
                dialog.findViewById(R.id.dialog_bar).setVisibility(View.INVISIBLE);
                EventBusUtil.postToast(1002,R.string.label_activation_error);
            }
        }
    }
    /**
     * Deletes the used token row on a background thread; the null result is not used.
     */
    class DelCodeAsync extends AsyncTask<Void,Void,TokenCodeDO>{
        TokenCodeDO TokenCodeDO;
        public DelCodeAsync(TokenCodeDO tokenCodeDO) {
            TokenCodeDO = tokenCodeDO;
        }

        @Override
        protected TokenCodeDO doInBackground(Void... voids) {
            if (dbMapper != null) {
                dbMapper.delete(TokenCodeDO);
            }
            return null;
        }
    }

    /**
     * Cold Observable: each subscription loads the retouch_show_guide_sub switch row on a new
     * thread and emits it once without completing. Subscribers that need the UI thread must add
     * observeOn themselves.
     */
    public Observable<AndroidConfigSwitchDO> getShowGuide(){
        return Observable.create(new ObservableOnSubscribe<AndroidConfigSwitchDO>() {
            @Override
            public void subscribe(ObservableEmitter<AndroidConfigSwitchDO> e) throws Exception {
                AndroidConfigSwitchDO configSwitchDO = dbMapper.load(AndroidConfigSwitchDO.class,"retouch_show_guide_sub");
                e.onNext(configSwitchDO);
            }
        }).subscribeOn(Schedulers.newThread());
    }
}
