/*
 * Lists a goods item's specifications, one TextView row per spec, with its value names after the
 * spec name. newInstance puts the whole Serializable GetGoodsDetailsModel into the arguments.
 * onCreateView reads spec_list from it and leaves the empty-state text showing when the list is
 * null or empty. Otherwise it hides that text and appends one row per spec to the LinearLayout.
 */
package com.gallalia.wsp.shopsn.fragment.shop_detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.model.GetGoodsDetailsModel;
import com.gallalia.wsp.shopsn.model.GetGoodsDetailsModel.DataBean.NiuReponseBean.SpecListBean;

import java.util.List;

/**
 * 商品详情-规格参数：每个规格一行，规格名后面列出它的各个值
 */
public class FragmentShopDetailNorms extends Fragment {

    public static FragmentShopDetailNorms newInstance(GetGoodsDetailsModel model) {
        FragmentShopDetailNorms fragment = new FragmentShopDetailNorms();
        Bundle args = new Bundle();
        args.putSerializable("goods", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_detail_norms, container, false);
        LinearLayout normsLl = (LinearLayout) view.findViewById(R.id.ll_shop_norms);
        // The chain below needs data and niu_reponse to be non-null in the stored model.
        GetGoodsDetailsModel model = (GetGoodsDetailsModel) getArguments().getSerializable("goods");
        List<SpecListBean> specs = model.getData().getNiu_reponse().getSpec_list();
        if (specs == null || specs.isEmpty()) {
            return view;
        }
        // The empty text is hidden only once at least one spec is known to exist.
        view.findViewById(R.id.tv_norms_empty).setVisibility(View.GONE);
        for (SpecListBean spec : specs) {
            StringBuilder values = new StringBuilder();
            for (SpecListBean.ValueBean value : spec.getValue()) {
                // Each value is followed by two spaces, and trim removes the trailing pair: spec
                // Color with values Red and Blue gives the row Color：Red  Blue.
                values.append(value.getSpec_value_name()).append("  ");
            }
            // Inflated with normsLl as parent but not attached, so the row gets LinearLayout
            // layout params before addView adds it.
            TextView row = (TextView) inflater.inflate(R.layout.item_shop_norms, normsLl, false);
            row.setText(spec.getSpec_name() + "：" + values.toString().trim());
            normsLl.addView(row);
        }
        return view;
    }
}
