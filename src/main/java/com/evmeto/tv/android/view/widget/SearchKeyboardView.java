/*
 * Turns presses on an on-screen TV keyboard into text in an EditText, and turns that text, once
 * typing pauses, into search requests whose results or errors go to a SearchCallback. initView
 * inflates the layout, makes this view the SkbContainer's focus, key and soft-keyboard listener,
 * and builds one Rx chain on the EditText's text changes. onKey hands remote-control key events to
 * the container, which calls back onCommitText, onDelete or onBack. The subscription lives from
 * construction until the view is detached, and the callback is read at each step, so it can be set
 * or cleared at any time.
 */
package com.evmeto.tv.android.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.SearchBean;
import com.evmeto.tv.tvframe.log.Logger;
import com.evmeto.tv.android.utils.JsonParser;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.open.androidtvwidget.keyboard.SkbContainer;
import com.open.androidtvwidget.keyboard.SoftKey;
import com.open.androidtvwidget.keyboard.SoftKeyBoardListener;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import tv.douyu.android.rxvolleylibrary.rx.Result;

/**
 * 搜索界面输入键盘
 */
public class SearchKeyboardView extends LinearLayout implements View.OnFocusChangeListener, View.OnKeyListener, SoftKeyBoardListener {
    /**
     * How long the text must stay unchanged before a search fires: typing "a" and then "ab" 300 ms
     * later gives one request, for "ab".
     */
    private static final int DEBOUNCE_MILLIS = 500;

    private EditText searchText;

    /**
     * Kept so onDetachedFromWindow can stop the text watch and any request in flight; it is made
     * once in initView and not rebuilt on a later attach.
     */
    private Subscription searchSubscription;

    private SkbContainer keyboardContainer;

    private SearchCallback searchCallback;

    /**
     * The key that was selected when the container last lost focus, put back when focus returns;
     * null until the first loss of focus.
     */
    private SoftKey lastSelectedKey;

    /**
     * Optional; told after each focus change of the keyboard container.
     */
    private FocusListener focusListener;

    public SearchKeyboardView(Context context) {
        super(context);
        initView();
    }

    public SearchKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public String getSearchText() {
        return searchText.getText().toString();
    }

    public void setSearchCallback(SearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    /**
     * Every stage of the search chain checks for null before a call, so once the callback is
     * cleared, events are simply dropped.
     */
    public void clearSearchCallback(){
        this.searchCallback = null;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_keyboard_view, this);
        searchText = (EditText) findViewById(R.id.keyboard_text);
        keyboardContainer = (SkbContainer) findViewById(R.id.keyboard_container);
        keyboardContainer.setSkbLayout(R.xml.search_keboard);

        keyboardContainer.setFocusable(true);
        keyboardContainer.setFocusableInTouchMode(true);
        keyboardContainer.setOnFocusChangeListener(this);
        keyboardContainer.setOnKeyListener(this);
        keyboardContainer.setOnSoftKeyBoardListener(this);
        keyboardContainer.setKeySelected(null);//不设置默认KEY

        // The debounce is timed on the main thread, so the filter and its onTextChanged call run
        // there too; RxTextView also sends the current text as soon as the subscription starts.
        searchSubscription = RxTextView.textChanges(searchText)
                .debounce(DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        // Every value reaches onTextChanged, empty text included. Every value is
                        // passed on, so empty text also replaces any pending request below.
                        if (searchCallback != null) {
                            searchCallback.onTextChanged(charSequence.toString());
                        }
                        return true;
                    }
                })
                .switchMap(new Func1<CharSequence, Observable<Result>>() {
                    // switchMap drops any request still pending when newer text arrives, so only
                    // the latest text's result reaches onNext; a reply for "ab" that lands after
                    // "abc" has passed the debounce is thrown away.
                    @Override
                    public Observable<Result> call(CharSequence charSequence) {
                        if (charSequence.length() == 0) {
                            // For empty text nothing is requested and setLoading is not called.
                            return Observable.<Result>empty();
                        }
                        if (searchCallback != null) {
                            searchCallback.setLoading(true);
                        }
                        // Records an analytics point that carries the query before the request
                        // goes out.
                        String ext = PointManager.getExtString("kv",charSequence.toString());
                        Logger.debug("serach_ext",ext);
                        PointManager.getInstance().addDot("click_search_search|page_search",ext);
                        // Request errors become onSearchError plus an empty stream here, so a
                        // failed request does not end the outer subscription and later typing
                        // still searches.
                        return DyAdApi.getInstance().search(charSequence.toString(), 1, 0, 20)
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorResumeNext(new Func1<Throwable, Observable<Result>>() {
                                    @Override
                                    public Observable<Result> call(Throwable e) {
                                        if (searchCallback != null) {
                                            searchCallback.onSearchError();
                                        }
                                        return Observable.<Result>empty();
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only if the outer chain itself fails, since request errors are
                        // absorbed above; after this the subscription has ended and no more
                        // searches run.
                        if (searchCallback != null) {
                            searchCallback.onSearchError();
                        }
                    }

                    @Override
                    public void onNext(Result resultBytes) {
                        try {
                            // Decodes the body with the platform's default charset.
                            String data = new String(resultBytes.data);
                            Logger.debug("tag", "数据 from 服务器:" + data);
                            JSONObject resultJson = new JSONObject(data);
                            if (null == resultJson && searchCallback != null) {
                                searchCallback.onSearchError();
                            }

                            // Success only when the "error" field is the string "0"; any other
                            // value logs the "data" field and reports onSearchError. A missing key
                            // makes getString throw JSONException, which is handled below. Loading
                            // is turned off here only on success.
                            if (TextUtils.equals(resultJson.getString("error"), "0")) {
                                if (searchCallback != null) {
                                    searchCallback.setLoading(false);
                                }
                                // A null bean is still handed to onSearchResult, so the callback
                                // must cope with null.
                                SearchBean bean = JsonParser.getInstance().fromJson(resultJson.getString("data"), SearchBean.class);
                                if (null == bean) {
                                    Logger.debug("sword", "json转换为空");
                                } else {
                                    Logger.debug("sword", "json转换成功 " + bean.toString());
                                }
                                if (searchCallback != null) {
                                    searchCallback.onSearchResult(bean);
                                }
                            } else {
                                Logger.error("tag", "数据 from 服务器:返回错误" + resultJson.getString("data"));
                                if (searchCallback != null) {
                                    searchCallback.onSearchError();
                                }
                            }
                        } catch (JSONException e) {
                            if (searchCallback != null) {
                                searchCallback.onSearchError();
                            }
                        } catch (Exception e) {
                            // Any other failure, such as a null data array, also becomes
                            // onSearchError, so onNext never throws into the chain.
                            if (searchCallback != null) {
                                searchCallback.onSearchError();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != searchSubscription && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (null != lastSelectedKey) {
                keyboardContainer.setKeySelected(lastSelectedKey);
            } else
                keyboardContainer.setDefualtSelectKey(0, 0);
        } else {
            lastSelectedKey = keyboardContainer.getSelectKey();
            keyboardContainer.setKeySelected(null);//不设置默认KEY
        }

        if (null != focusListener) {
            focusListener.onViewFocusChange(view,hasFocus);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean result = false;
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            switch (keyEvent.getAction()) {
                // 按下拿到焦点.
                case KeyEvent.ACTION_DOWN:
                    result = keyboardContainer.onSoftKeyDown(keyCode, keyEvent);
                    break;
                // 松开输入.
                case KeyEvent.ACTION_UP:
                    result = keyboardContainer.onSoftKeyUp(keyCode, keyEvent);
                    break;
            }
        }
        return result;
    }

    @Override
    public void onCommitText(SoftKey softKey) {
        switch (softKey.getKeyCode()) {
            case KeyEvent.KEYCODE_CLEAR: {//清空
                // The text is reset only when it is non-empty; the clear analytics point is
                // recorded either way.
                if (!TextUtils.isEmpty(searchText.getText().toString()))
                    searchText.setText("");
                Logger.debug("clear", "clear");
                PointManager.getInstance().addDot("click_search_clear|page_search");
                break;
            }
            case KeyEvent.KEYCODE_DEL: {//删除
                deleteLastChar();
                break;
            }
            default: {//其他字符串
                String label = softKey.getKeyLabel();
                if (!TextUtils.isEmpty(label)) {
                    searchText.append(label);
                    // Keeps the cursor at the end so the next append or deletion acts on the last
                    // character.
                    searchText.setSelection(searchText.length());

                }
                break;
            }
        }
    }

    @Override
    public void onDelete(SoftKey softKey) {
        //找到了 TextView EditText 删除按键的处理.
        deleteLastChar();
    }

    @Override
    public void onBack(SoftKey softKey) {

    }

    /**
     * 删除最后一个字符.
     */
    private void deleteLastChar() {
        // Removes one char from the end, so "abc" becomes "ab"; empty text is left alone. Each
        // setText is a new text change, so the debounced search runs again for the shorter text.
        String text = searchText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            searchText.setText(text.substring(0, text.length() - 1));
            searchText.setSelection(searchText.length());
        }
    }

    /**
     * Called on the main thread: onTextChanged for each debounced text, setLoading(true) before
     * each request, setLoading(false) then onSearchResult on success, and onSearchError on any
     * failure.
     */
    public interface SearchCallback {
        void onSearchResult(SearchBean searchBean);

        void onTextChanged(String text);

        /** Told under the name the search screen takes it by. */
        default void setLoading(boolean loading) {
            onLoadingChanged(loading);
        }

        void onLoadingChanged(boolean loading);

        void onSearchError();
    }

    /**
     * Holds one listener; a second call replaces the first.
     */
    public void setViewFoucseListener(FocusListener listener) {
        focusListener = listener;
    }

    public interface FocusListener{
        void onViewFocusChange(View v, boolean hasFocus);
    }
}
