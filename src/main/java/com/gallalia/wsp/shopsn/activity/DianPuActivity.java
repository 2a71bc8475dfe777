/*
 * Shows a shop directory. afterInitView requests the shop list, and each shop in the response
 * becomes a Contact row under the uppercase pinyin or Latin initial of its name; rows are grouped
 * by sorted initial and shown in rvContacts. A WaveSideBar jumps to the first row of a chosen
 * letter. A second RecyclerView, rv_contacts_two, shows search results taken from the parsed
 * response kept in dataBean, and the sort_message_iv button switches between the two lists.
 * Tapping a row in either list opens BrandDetailActivity with that shop's id and name, found by
 * position in the list behind that adapter.
 */
package com.gallalia.wsp.shopsn.activity;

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
import com.gallalia.wsp.shopsn.adapter.ContactsAdapter1;
import com.gallalia.wsp.shopsn.bean.Contact;
import com.gallalia.wsp.shopsn.bean.DianPuBean1;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import okhttp3.Call;

/**
 * show() displays nothing while loadingWindow is null, so setContentLayout must have run before
 * getBrandData is called.
 */
public class DianPuActivity extends BaseActivity {


    private RecyclerView rvContacts;
    private WaveSideBar sideBar;
    private TextView sort_message_iv;
    private EditText searchEt;
    private RelativeLayout dianpu_linear_load;
    private LoadingWindow loadingWindow;
    /**
     * Parsed response; stays null until a response arrives, and the search loop checks for that
     * before reading it.
     */
    private DianPuBean1 dataBean;
    private ImageView title_left_logo;
    /**
     * One Contact per shop in response order, tagged with its initial; it is only the source from
     * which ContactList is built.
     */
    private ArrayList<Contact> contacts = new ArrayList<>();
    /**
     * Search results; this same list object is handed to the ContactsAdapter1 in initView, so it
     * is cleared and refilled rather than replaced.
     */
    private List<DianPuBean1.DataBeanX.NiuReponseBean.DataBean> sList = new ArrayList<>();
    /**
     * Initial of every shop; after loading it is deduplicated and sorted, and it sets the group
     * order of ContactList.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Rows behind rvContacts, grouped by sorted initial; both the sidebar scroll and
     * contactsItemListener index into it by position.
     */
    private List<Contact> ContactList = new ArrayList<>();
    private RecyclerView rv_contacts_two;

    /**
     * The adapter this listener is attached to is built over sList, so the clicked position
     * indexes sList directly.
     */
    ContactsAdapter1.ContactsItemListener searchItemListener = new ContactsAdapter1.ContactsItemListener() {
        @Override
        public void onItemClick(int positon, View view) {
            Intent intent = new Intent(DianPuActivity.this, BrandDetailActivity.class);
            intent.putExtra("id", sList.get(positon).getShop_id());
            intent.putExtra("title", sList.get(positon).getShop_name());
            startActivity(intent);
        }
    };
    /**
     * Attached to the adapter built over ContactList, so positions index ContactList, not the
     * unsorted contacts list.
     */
    ContactsAdapter.ContactsItemListener contactsItemListener = new ContactsAdapter.ContactsItemListener() {
        @Override
        public void onItemClick(int positon, View view) {
            Intent intent = new Intent(DianPuActivity.this, BrandDetailActivity.class);
            intent.putExtra("id", ContactList.get(positon).getId());
            intent.putExtra("title", ContactList.get(positon).getName());
            startActivity(intent);
        }
    };

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.dianpu);
        loadingWindow = new LoadingWindow();
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void beforeInitView() {

    }

    public void show() {

        // Posting runs the block on the UI thread once dianpu_linear_load is attached, so that
        // view is ready when passed to showLoadingWindow; the background is then dimmed to 0.7
        // alpha.
        dianpu_linear_load.post(new Runnable() {

            @Override
            public void run() {
                if (loadingWindow != null) {
                    loadingWindow.showLoadingWindow(
                            dianpu_linear_load, DianPuActivity.this);
                    loadingWindow.backgroundAlpha(0.7f, DianPuActivity.this);

                }
            }
        });
    }

    @Override
    public void initView() {

        dianpu_linear_load = findViewById(R.id.dianpu_linear_load);
        rv_contacts_two = findViewById(R.id.rv_contacts_two);
        rvContacts = findViewById(R.id.rv_contacts);
        title_left_logo = findViewById(R.id.title_left_logo);
        sideBar = findViewById(R.id.side_bar);
        sort_message_iv = findViewById(R.id.sort_message_iv);
        searchEt = findViewById(R.id.brand_search);
        // Returns false so the key event still reaches the EditText; on Enter the soft keyboard is
        // hidden without running a search.
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing never filters live; only an emptied field is handled here, resetting to
                // the full list and the label to 搜索, which also covers the setText("") done by
                // cancel.
                if (searchEt.getText().toString().trim().equals("")) {
                    rvContacts.setVisibility(View.VISIBLE);
                    rv_contacts_two.setVisibility(View.GONE);
                    sideBar.setVisibility(View.VISIBLE);
                    sort_message_iv.setText("搜索");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        searchEt.addTextChangedListener(textWatcher);

        rv_contacts_two.setLayoutManager(new LinearLayoutManager(this));
        ContactsAdapter1 adapter = new ContactsAdapter1(sList, R.layout.item_contacts_two, this);
        rv_contacts_two.setAdapter(adapter);
        adapter.setOnContactsItemListener(searchItemListener);


        // The button label doubles as the mode: 搜索 runs a search and switches to 取消, while 取消
        // clears the field and returns to the full list. With an empty field, either label just
        // shows the full list and keeps its text.
        sort_message_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchEt.getText().toString().trim() != null && !searchEt.getText().toString().trim().equals("")) {
                    sList.clear();
                    if (sort_message_iv.getText().toString().equals("搜索")) {
                        sort_message_iv.setText("取消");
                        sList.clear();
                        String keyword = searchEt.getText().toString().trim();
                        // Matching uses only the first character: a query "星巴克" keeps every shop
                        // whose name starts with "星". sList is refilled in place because the
                        // adapter holds that same list. Before the shops have loaded, or when that
                        // failed, nothing is found.
                        for (int i = 0; dataBean != null && dataBean.getCode() == 0 && i < dataBean.getData().getNiu_reponse().getData().size(); i++) {
                            String shopInitial = dataBean.getData().getNiu_reponse().getData().get(i).getShop_name().substring(0, 1);
                            String keywordInitial = keyword.substring(0, 1);
                            if (shopInitial.equals(keywordInitial)) {
                                sList.add(dataBean.getData().getNiu_reponse().getData().get(i));
                            }
                        }
                        adapter.notifyDataSetChanged();

                        rvContacts.setVisibility(View.GONE);
                        sideBar.setVisibility(View.GONE);
                        rv_contacts_two.setVisibility(View.VISIBLE);
                    } else if (sort_message_iv.getText().toString().equals("取消")) {
                        // Clearing the field also fires onTextChanged, which repeats this same
                        // reset.
                        searchEt.setText("");
                        sort_message_iv.setText("搜索");
                        rvContacts.setVisibility(View.VISIBLE);
                        sideBar.setVisibility(View.VISIBLE);
                        rv_contacts_two.setVisibility(View.GONE);

                    }


                } else {

                    rvContacts.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.VISIBLE);
                    rv_contacts_two.setVisibility(View.GONE);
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

    @Override
    public void afterInitView() {
        getBrandData();
    }

    /**
     * Lists are only appended to here, so they are expected to be empty when this runs; on error
     * only the overlay is closed, and both lists stay empty.
     */
    private void getBrandData() {
        show();
        HttpHome.getDianpuListData("", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingWindow.closeLoadingWindow();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingWindow.closeLoadingWindow();
                // dataBean is stored before the code check, so a non-zero code leaves it set; the
                // search loop then skips it because of its own code check.
                dataBean = new Gson().fromJson(response, DianPuBean1.class);
                if (dataBean.getCode() == 0) {
                    for (int i = 0; i < dataBean.getData().getNiu_reponse().getData().size(); i++) {
                        // Example: a shop named 星巴克 gets initial X, and one named apple gets A.
                        String initial = converterToFirstSpell(dataBean.getData().getNiu_reponse().getData().get(i).getShop_name()
                        );
                        stringList.add(initial);
                        contacts.add(new Contact(initial, dataBean.getData().getNiu_reponse().getData().get(i).getShop_name(),
                                "http://mall.example/" + dataBean.getData().getNiu_reponse().getData().get(i).getShop_logo(),
                                dataBean.getData().getNiu_reponse().getData().get(i).getShop_id()));

                    }

                    // Edits stringList in place, so the return value is unused; for example, [X,
                    // A, X] becomes [X, A], and sorting then gives [A, X].
                    removeDuplicate(stringList);
                    Collections.sort(stringList); //排序
                    // For each sorted initial, every contact with that initial is appended in
                    // response order, so all rows of a letter end up adjacent, which the sidebar
                    // scroll relies on.
                    for (int i = 0; i < stringList.size(); i++) {
                        String initial = stringList.get(i);
                        for (int j = 0; j < contacts.size(); j++) {
                            if (contacts.get(j).getIndex().equals(initial)) {
                                ContactList.add(new Contact(initial, contacts.get(j).getName(), contacts.get(j).getImgUrl(),
                                        contacts.get(j).getId()));

                            }
                        }

                    }

                    // Drops rows that repeat the name of row i; j walks down from the end, so a
                    // removal never shifts a position that is still to be visited.
                    for (int i = 0; i < ContactList.size(); i++) {
                        for (int j = ContactList.size() - 1; j > i; j--) {
                            if (ContactList.get(i).getName().equals(ContactList.get(j).getName())) {
                                ContactList.remove(ContactList.get(j));
                            }
                        }
                    }

                    // This adapter is created only once the data is ready, unlike the search
                    // adapter, which initView sets up over a list that starts empty.
                    rvContacts.setLayoutManager(new LinearLayoutManager(DianPuActivity.this));
                    ContactsAdapter adapter = new ContactsAdapter(ContactList, R.layout.item_contacts, DianPuActivity.this);
                    rvContacts.setAdapter(adapter);
                    adapter.setOnContactsItemListener(contactsItemListener);

                    // 设置颜色
                    sideBar.setTextColor(Color.BLACK);
// 设置位置
                    sideBar.setMaxOffset(100);
                    sideBar.setPosition(0);
                    sideBar.setTextAlign(0);

                    sideBar.setLazyRespond(true);


                    sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
                        @Override
                        public void onSelectIndexItem(String index) {
                            Log.e("aa", "第几个：" + index);
                            // Scrolls so that the first row with the chosen letter sits at the
                            // top; a letter with no shops leaves the list where it is.
                            for (int i = 0; i < ContactList.size(); i++) {
                                if ((ContactList.get(i).getIndex()).equals(index)) {
                                    ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                                    break;
                                }
                            }
                        }
                    });
                } else {
                    // A non-zero code is only logged; the overlay was already closed above, and
                    // the full list stays empty.
                    Log.e("aa", "解析错误");
                }
            }
        });
    }

    /**
     * 返回首个字符的汉语拼音首字母（大写），英文字符不变
     *
     * @param chines 汉字
     * @return 大写首字母
     */
    public static String converterToFirstSpell(String chines) {
        // Every character is converted and only the first letter of the result is kept; for
        // example, 星巴克 gives xbk and then X, and Apple stays Apple and gives A.
        String pinyinName = "";
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            // Characters up to 128 are copied as they are, so an initial can also be a digit or
            // symbol, which toUpperCase leaves unchanged, as with 7天 giving 7.
            if (nameChar[i] > 128) {
                try {
                    // Index 0 takes the first listed reading of a character with several readings,
                    // and charAt(0) takes its first letter. A character with no reading (an
                    // accented or full-width letter, a full-width bracket) is copied unchanged.
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    pinyinName += pinyin == null || pinyin.length == 0 ? nameChar[i] : pinyin[0].charAt(0);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        String c = pinyinName.charAt(0) + "";
        return c.toUpperCase();

    }


    /**
     * 去重
     */
    public static List<String> removeDuplicate(List<String> list) {
        // A LinkedHashSet keeps each value's first occurrence in its original order; the list
        // passed in is refilled in place, and that same list is returned.
        Set set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

}
