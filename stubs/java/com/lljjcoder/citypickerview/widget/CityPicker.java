// Stand-in for the citypickerview library: a dialog with province, city and district wheels over
// the small region list below. "确定" reports province, city, district and the district's
// division code to the OnCityItemClickListener; "取消" or back reports onCancel.
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CityPicker {

    /** Each row: province, city, then "district code" pairs. */
    private static final String[][] REGIONS = {
            {"北京市", "北京市", "东城区 110101", "西城区 110102", "朝阳区 110105", "海淀区 110108"},
            {"上海市", "上海市", "黄浦区 310101", "徐汇区 310104", "浦东新区 310115"},
            {"广东省", "广州市", "越秀区 440104", "海珠区 440105", "天河区 440106"},
            {"广东省", "深圳市", "罗湖区 440303", "福田区 440304", "南山区 440305"},
            {"浙江省", "杭州市", "上城区 330102", "西湖区 330106"},
    };

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private int textSize = 16;
        private String title = "";
        private String titleBackgroundColor = "#E9E9E9";
        private String confirmTextColor = "#000000";
        private String cancelTextColor = "#000000";
        private int textColor = Color.BLACK;
        private boolean provinceCyclic = true, cityCyclic = true, districtCyclic = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            cancelTextColor = color;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            districtCyclic = cyclic;
            return this;
        }

        /** The platform wheel always shows three rows. */
        public Builder visibleItemsCount(int count) {
            return this;
        }

        /** The platform wheel keeps its own row spacing. */
        public Builder itemPadding(int padding) {
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }

    private final Builder config;
    private OnCityItemClickListener listener;
    private final Map<String, List<String[]>> provinces = new LinkedHashMap<>();
    private NumberPicker provinceWheel, cityWheel, districtWheel;

    /**
     * The list holds five cities, whereas the library loads all of China's provinces, cities and
     * districts.
     */
    private CityPicker(Builder config) {
        this.config = config;
        for (String[] row : REGIONS) {
            List<String[]> cities = provinces.get(row[0]);
            if (cities == null) {
                cities = new ArrayList<>();
                provinces.put(row[0], cities);
            }
            cities.add(row);
        }
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context context = config.context;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        TextView cancel = barText(bar, "取消", config.cancelTextColor, 0);
        barText(bar, config.title, "#000000", 1).setGravity(Gravity.CENTER);
        TextView confirm = barText(bar, "确定", config.confirmTextColor, 0);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = wheel(wheels);
        cityWheel = wheel(wheels);
        districtWheel = wheel(wheels);
        root.addView(wheels);

        fill(provinceWheel, provinces.keySet().toArray(new String[0]), config.provinceCyclic);
        fillCities();
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities();
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String[] city = selectedCity();
                String[] district = city[districtWheel.getValue() + 2].split(" ");
                if (listener != null) {
                    listener.onSelected(city[0], city[1], district[0], district[1]);
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private String[] selectedCity() {
        return provinces.get(provinceWheel.getDisplayedValues()[provinceWheel.getValue()]).get(cityWheel.getValue());
    }

    private void fillCities() {
        List<String[]> cities = provinces.get(provinceWheel.getDisplayedValues()[provinceWheel.getValue()]);
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i)[1];
        }
        fill(cityWheel, names, config.cityCyclic);
        fillDistricts();
    }

    private void fillDistricts() {
        String[] city = selectedCity();
        String[] names = new String[city.length - 2];
        for (int i = 0; i < names.length; i++) {
            names[i] = city[i + 2].split(" ")[0];
        }
        fill(districtWheel, names, config.districtCyclic);
    }

    private static void fill(NumberPicker wheel, String[] values, boolean cyclic) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(cyclic);
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(config.context);
        // Below Android 10 the wheels keep the platform's text colour and size, so textColor and
        // textSize reach only the title bar there; the library applies them on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(config.textColor);
            wheel.setTextSize(config.textSize * config.context.getResources().getDisplayMetrics().scaledDensity);
        }
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private TextView barText(LinearLayout bar, String text, String color, float weight) {
        TextView tv = new TextView(config.context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(config.textSize);
        tv.setPadding(24, 24, 24, 24);
        bar.addView(tv, new LinearLayout.LayoutParams(weight == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : 0,
                LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }
}
