/*
 * Keeps one AiDelObjectBean in a static field and fills it from three sources in order of
 * preference: a download, a Base64 copy cached in a file, and a JSON resource bundled with the
 * app. downJson starts the chain only while no bean is loaded. A usable download is parsed and
 * written to the cache, and a failed download falls back to readJson. readJson in turn falls back
 * to setDefaultBean when the cache is empty or unreadable. Each load finishes asynchronously, so
 * getBean can return null until one of them has set the field.
 */
package com.ralbenex.photoretouch.utils;

import android.util.Base64;
import android.util.Log;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.RetrofitFactory;
import com.ralbenex.photoretouch.bean.AiDelObjectBean;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.utils.net.NetWorkUtils;
import com.ralbenex.photoretouch.utils.net.ProgressListener;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AiDelObjectUtils {

    /**
     * Written from background callbacks; downJson and setDefaultBean do nothing once it is set.
     */
    private static AiDelObjectBean bean = null;

    /**
     * The cache file is named by the md5 of this string, so saveJson and readJson find the same
     * file through it.
     */
    private static String fileName = "AiDelObjectJson";

    public static void downJson() {
        if (bean == null) {
            if (NetWorkUtils.isNetworkConnected(BaseApp.getContext(), false)) {
                RetrofitFactory.downAiJson(new ProgressListener() {
                            @Override
                            public void onProgress(float progress) {
                                Log.e("test_", "-------------downAiJson下载进度： " + progress);
                            }
                        }
                        , new Consumer<String>() {
                            @Override
                            public void accept(String json) throws Exception {
                                // A response without the text "name" is not taken as the bean's
                                // JSON, and the cache is tried instead; parsing comes before
                                // saving, so a response Gson rejects is never written to the
                                // cache.
                                if (json == null || !json.contains("name")) {
                                    readJson();
                                } else {
                                    bean = new Gson().fromJson(json, AiDelObjectBean.class);
                                    saveJson(json);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e("test_", "-------------AiJson下载失败 :" + throwable.toString());
                                readJson();
                            }
                        }
                );
            } else {
                readJson();
            }
        }
    }

    private static void readJson() {
        Observable.create(new ObservableOnSubscribe<AiDelObjectBean>() {

            @Override
            public void subscribe(ObservableEmitter<AiDelObjectBean> emitter) throws Exception {
                String res = FileUtils.readFile(Constants.CATCH_JSON, OtherUtils.md5(fileName));
                // An empty result is treated as having no cache; the bundled default is loaded
                // instead, and nothing is emitted, so the success consumer below does not run.
                if ("".equals(res)) {
                    setDefaultBean();
                    Log.e("test_", "-------------AiJson read 失败: ");
                    return;
                }
                // Undoes saveJson: the Base64 text is decoded back to the JSON bytes, then parsed
                // into the bean.
                String lastStr = new String(Base64.decode(res.getBytes(), Base64.DEFAULT));
                AiDelObjectBean bean = new Gson().fromJson(lastStr, AiDelObjectBean.class);
                emitter.onNext(bean);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<AiDelObjectBean>() {
            @Override
            public void accept(AiDelObjectBean objectBean) throws Exception {
                // Nothing switches threads after subscribeOn, so this assignment runs on the io
                // thread that read the file.
                bean = objectBean;
                Log.e("test_", "-------------AiJson read 成功: " + bean.getString());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A cached copy that is not Base64 or not the bean's JSON falls back to the default.
                Log.e("test_", "-------------AiJson read 失败: " + throwable.toString());
                setDefaultBean();
            }
        });
    }

    private static void saveJson(String json) {
        String saveJson = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(FileUtils.saveFile(Constants.CATCH_JSON, OtherUtils.md5(fileName), saveJson));
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSave) throws Exception {
                Log.e("test_", "-------------AiJson save 成功: " + isSave);
            }
        });
    }

    private static void setDefaultBean() {
        // The check is made only when the method is called; the assignment below does not test
        // bean again.
        if (null == bean) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    BufferedReader is;
                    String line;
                    StringBuilder result = new StringBuilder();
                    // Without an application context nothing is emitted and bean stays null.
                    if (BaseApp.getContext() == null) {
                        return;
                    }
                    is = new BufferedReader(new InputStreamReader(BaseApp.getContext().getResources().openRawResource(R.raw.aidelobject)));
                    try {
                        // Lines are joined without separators, and reading stops at the first
                        // empty line, so a blank line inside the resource cuts off everything
                        // after it.
                        while ((line = is.readLine()) != null && !"".equals(line)) {
                            result.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    emitter.onNext(result.toString());
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String json) throws Exception {
                    if (json != null) {
                        bean = new Gson().fromJson(json, AiDelObjectBean.class);
                        Log.e("Test_", "----------------DefaultBean:  " + bean.getString());
                    }
                }
            });
        }
    }

    public static AiDelObjectBean getBean() {
        // getBean returns at once. When bean is null it starts the default load but still returns
        // null, so callers must handle null.
        if (bean == null) {
            setDefaultBean();
        }
        return bean;
    }

}
