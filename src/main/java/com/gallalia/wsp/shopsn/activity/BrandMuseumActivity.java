/*
 * Shows every brand in a list grouped under its initial, with a wave side bar that jumps to a
 * group, plus a second list of search results that replaces it while the search field has text.
 * afterInitView loads all brands once through getBrandData, which keeps the raw response in
 * dataBean and builds ContactList sorted by initial. Pressing Enter asks the server through
 * getBrandSearchData, while the sort_message_iv button filters dataBean locally by first
 * character; both fill BrandList for rv_contacts_two. The button's own text, 搜索 or 取消, decides
 * what its next click does, and a TextWatcher switches between the two lists.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.ContactsAdapter;
import com.gallalia.wsp.shopsn.adapter.ContactsAdapter2;
import com.gallalia.wsp.shopsn.bean.BrandSearchBean1;
import com.gallalia.wsp.shopsn.bean.Contact;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

public class BrandMuseumActivity extends BaseActivity {
    private ImageView title_left_logo;
    private RelativeLayout title_search_rl;
    private RecyclerView rvContacts;

    /**
     * Flat list of every brand in server order; it is only read to build ContactList.
     */
    private ArrayList<Contact> contacts = new ArrayList<>();
    private EditText searchEt;
    private WaveSideBar sideBar;
    /**
     * Brand initials from the full load, deduplicated and sorted in getBrandData to give the group
     * order; the search button also clears it.
     */
    private List<String> sList = new ArrayList<>();
    /**
     * Rows of the main list, grouped by sorted initial; contactsItemListener and the side bar both
     * index into it by position, so it must stay in the adapter's order.
     */
    private List<Contact> ContactList = new ArrayList<>();
    private TextView sort_message_iv;
    private RecyclerView rv_contacts_two;
    private LoadingWindow loadingWindow;
    private RelativeLayout brand_relate_load;
    /**
     * Full brand response, kept so the 搜索 button can filter without a new request; it stays null
     * until getBrandData's response arrives.
     */
    private BrandSearchBean1 dataBean;
    /**
     * Rows of the search list; searchItemListener reads brand_id from it by click position, so
     * both search paths rebuild the adapter over this same list.
     */
    private List<BrandSearchBean1.DataBeanX.NiuReponseBean.DataBean> BrandList = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.brand_museum_layout);
        loadingWindow = new LoadingWindow();

    }

    public void show() {
        // Posting defers the popup until brand_relate_load is attached to the window, so the
        // loading window has an anchor even when called as the screen starts; brand_relate_load
        // must already have been found in initView.
        brand_relate_load.post(new Runnable() {
            @Override
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(brand_relate_load, BrandMuseumActivity.this);
                    loadingWindow.backgroundAlpha(0.7f, BrandMuseumActivity.this);
                }
            }
        });
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        Log.e("TAG", "执行了这里BrandMuseumActivity-81");
        brand_relate_load = (RelativeLayout) findViewById(R.id.brand_relate_load);
        rv_contacts_two = (RecyclerView) findViewById(R.id.rv_contacts_two);
        rvContacts = (RecyclerView) findViewById(R.id.rv_contacts);
        sideBar = (WaveSideBar) findViewById(R.id.side_bar);
        title_left_logo = (ImageView) findViewById(R.id.title_left_logo);
        title_search_rl = (RelativeLayout) findViewById(R.id.title_search_rl);
        searchEt = (EditText) findViewById(R.id.brand_search);
        sort_message_iv = (TextView) findViewById(R.id.sort_message_iv);
//        新的EditText的监听
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
//搜索功能函数
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    getBrandSearchData(searchEt.getText().toString().trim());
                }
                return false;
            }
        });
        searchEt = (EditText) findViewById(R.id.brand_search);
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
//搜索功能函数
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    /***
                     * 根据文本地提供参数去搜索
                     */
                    getBrandSearchData(searchEt.getText().toString().trim());

                }
                return false;
            }
        });
//        文本框的监听
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or blank text brings back the full list and side bar and resets the button
                // to 搜索; any other text shows the search list, whatever results it currently
                // holds, because typing alone never refreshes them.
                if (s.toString().trim().equals("")) {
                    rvContacts.setVisibility(View.VISIBLE);
                    rv_contacts_two.setVisibility(View.GONE);
                    sideBar.setVisibility(View.VISIBLE);
                    sort_message_iv.setText("搜索");
                } else {
                    rvContacts.setVisibility(View.GONE);
                    rv_contacts_two.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.GONE);
                }
            }
        };
        searchEt.addTextChangedListener(textWatcher);

//        设置取消按钮
        sort_message_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing while the field is empty or blank.
                if (searchEt.getText().toString().trim() != null && !searchEt.getText().toString().trim().equals("")) {
                    sList.clear();
                    // 搜索 filters locally and flips the label to 取消; 取消 empties the field, which
                    // also makes the TextWatcher restore the full list and side bar.
                    if (sort_message_iv.getText().toString().equals("搜索")) {
                        BrandList.clear();
                        sort_message_iv.setText("取消");
                        String keyword = searchEt.getText().toString().trim();
                        // dataBean is assigned only in getBrandData's response: before it has
                        // loaded, or when it failed, nothing is found.
                        if (dataBean != null && dataBean.getCode() == 0 && dataBean.getData().getNiu_reponse().getData().size() > 0) {
                            // 按首字与输入首字相同筛选品牌
                            for (int i = 0; i < dataBean.getData().getNiu_reponse().getData().size(); i++) {
                                // Only the first character is compared, e.g. input "耐克" matches
                                // every brand whose name starts with "耐". keyword is non-empty
                                // because of the check above; brand names must be non-empty too.
                                String brandInitial = dataBean.getData().getNiu_reponse().getData().get(i).getBrand_name().substring(0, 1);
                                String keywordInitial = keyword.substring(0, 1);
                                if (brandInitial.equals(keywordInitial)) {
                                    BrandList.add(dataBean.getData().getNiu_reponse().getData().get(i));
                                }
                            }
                            // A new adapter is set on each search over BrandList and paired with
                            // searchItemListener, which looks up clicked rows in that same list.
                            rv_contacts_two.setLayoutManager(new LinearLayoutManager(BrandMuseumActivity.this));
                            ContactsAdapter2 adapter = new ContactsAdapter2(BrandList, R.layout.item_contacts_two, BrandMuseumActivity.this);
                            adapter.setOnContactsItemListener(searchItemListener);
                            rv_contacts_two.setAdapter(adapter);
                        }
                        // The search list is shown even when dataBean is not ready; in that case
                        // BrandList has just been cleared and nothing was added.
                        rvContacts.setVisibility(View.GONE);
                        sideBar.setVisibility(View.GONE);
                        rv_contacts_two.setVisibility(View.VISIBLE);
                    } else if (sort_message_iv.getText().toString().equals("取消")) {
                        searchEt.setText("");
                        sort_message_iv.setText("搜索");
                    }
                }

            }
        });

        title_left_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Server-side name search; a successful result fills the search results list, as the 搜索
     * button does.
     */
    private void getBrandSearchData(String brandName) {

        Log.e("TAG", "执行了这里BrandMuseumActivity-195");
        // The loading window is closed in both callbacks, so it does not stay on screen after a
        // failed request.
        show();
        HttpHome.getBrandListData(brandName, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingWindow.closeLoadingWindow();
                BrandSearchBean1 data = new Gson().fromJson(response, BrandSearchBean1.class);
                // Only code 0 replaces BrandList; any other code leaves the previous results and
                // adapter as they were.
                if (data.getCode() == 0) {
                    BrandList.clear();
                    BrandList.addAll(data.getData().getNiu_reponse().getData());
                    rv_contacts_two.setLayoutManager(new LinearLayoutManager(BrandMuseumActivity.this));
                    ContactsAdapter2 adapter = new ContactsAdapter2(BrandList, R.layout.item_contacts_two, BrandMuseumActivity.this);
                    adapter.setOnContactsItemListener(searchItemListener);
                    rv_contacts_two.setAdapter(adapter);
                }


            }
        });
    }

    @Override
    public void afterInitView() {
        // Runs the full load after the views exist, since its response fills rvContacts and
        // sideBar found in initView.
        getBrandData();

    }

    private void getBrandData() {
        show();
        // An empty keyword is passed to the same call getBrandSearchData uses, to get the whole
        // brand list.
        HttpHome.getBrandListData("", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingWindow.closeLoadingWindow();
                // The parsed response is kept in dataBean even when its code is not 0; the 搜索
                // button checks the code again before filtering.
                dataBean = new Gson().fromJson(response, BrandSearchBean1.class);
                if (dataBean.getCode() == 0) {
                    for (int i = 0; i < dataBean.getData().getNiu_reponse().getData().size(); i++) {
                        sList.add(dataBean.getData().getNiu_reponse().getData().get(i).getBrand_initial());
                        // The picture path from the response is appended to a fixed host to form
                        // each image URL.
                        contacts.add(new Contact(dataBean.getData().getNiu_reponse().getData().get(i).getBrand_initial(), dataBean.getData().getNiu_reponse().getData().get(i).getBrand_name(), "http://shop.example/" + dataBean.getData().getNiu_reponse().getData().get(i).getBrand_pic(), dataBean.getData().getNiu_reponse().getData().get(i).getBrand_id()));
                    }
                    // removeDuplicate edits sList in place, so its return value is not needed.
                    // Example: initials B, A, B become B, A, then sorting gives A, B.
                    removeDuplicate(sList);
                    Collections.sort(sList);
                    // Each contact matches exactly one distinct initial, its own, so ContactList
                    // ends up with all A brands, then all B brands, each group in server order.
                    for (int i = 0; i < sList.size(); i++) {
                        String brand_initial = sList.get(i);
                        for (int j = 0; j < contacts.size(); j++) {
                            if (contacts.get(j).getIndex().equals(brand_initial)) {
                                ContactList.add(new Contact(brand_initial,  contacts.get(j).getName(), contacts.get(j).getImgUrl(), contacts.get(j).getId()));
                            }
                        }
                    }

                    // Later entries that share a brand name with an earlier one are removed; j
                    // walks down from the end so a removal does not shift positions still to be
                    // compared against i.
                    for (int i = 0; i < ContactList.size(); i++) {
                        for (int j = ContactList.size() - 1; j > i; j--) {
                            if (ContactList.get(i).getName().equals(ContactList.get(j).getName())) {
                                ContactList.remove(ContactList.get(j));
                            }
                        }
                    }
                    rvContacts.setLayoutManager(new LinearLayoutManager(BrandMuseumActivity.this));
                    ContactsAdapter adapter = new ContactsAdapter(ContactList, R.layout.item_contacts, BrandMuseumActivity.this);
                    rvContacts.setAdapter(adapter);
                    adapter.setOnContactsItemListener(contactsItemListener);
                    sideBar.setTextColor(Color.BLACK);
                    sideBar.setMaxOffset(100);
                    sideBar.setPosition(0);
                    sideBar.setTextAlign(0);
                    sideBar.setLazyRespond(true);
                    sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
                        @Override
                        public void onSelectIndexItem(String index) {
                            Log.e("aa", "第几个：" + index);
                            // ContactList is grouped, so the first row with the chosen initial is
                            // its group's start, and offset 0 puts it at the top; an initial with
                            // no rows leaves the list where it is.
                            for (int i = 0; i < ContactList.size(); i++) {
                                if (ContactList.get(i).getIndex().equals(index)) {
                                    ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                                    break;
                                }
                            }
                        }
                    });
                } else {
                    // With a non-zero code both lists stay empty and the side bar gets no
                    // selection listener.
                    Log.e("aa", "解析错误");
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {

    }

    ContactsAdapter2.ContactsItemListener searchItemListener = new ContactsAdapter2.ContactsItemListener() {
        @Override
        public void onItemClick(int positon, View view) {
            Log.e("TAG", "执行了这里BrandMuseumActivity-227");
            Intent intent = new Intent(BrandMuseumActivity.this, BrandListActivity.class);
            // The position is used as an index into BrandList, so it relies on the search adapter
            // showing BrandList in the same order.
            intent.putExtra("brand_id", BrandList.get(positon).getBrand_id());
            startActivity(intent);
        }
    };

    ContactsAdapter.ContactsItemListener contactsItemListener = new ContactsAdapter.ContactsItemListener() {
        @Override
        public void onItemClick(int positon, View v) {
            Intent intent = new Intent(BrandMuseumActivity.this, BrandListActivity.class);

            // Opens the brand page for the clicked main-list row, passing its id under brand_id,
            // the same extra the search list uses.
            intent.putExtra("brand_id", ContactList.get(positon).getId());
            Log.e("TAG", "执行了-241这里BrandMuseumActivity" + ContactList.get(positon).getName() + ContactList.get(positon).getId());
            startActivity(intent);

        }
    };

    /**
     * list 去重复
     *
     * @param list
     * @return
     */
    public static List<String> removeDuplicate(List<String> list) {
        // LinkedHashSet drops repeats but keeps first-occurrence order, e.g. B, A, B gives B, A;
        // the input list is refilled in place and returned itself.
        Set result = new LinkedHashSet();
        result.addAll(list);
        list.clear();
        list.addAll(result);
        return list;
    }


}
