/*
 * Shows a user's orders, one row per order: status label, action button text, goods preview,
 * count, total price, the first item's attributes and creation time. onBindViewHolder first runs
 * initOrderType, which writes the shared typeStr and buttonName fields, and the same bind then
 * reads them, so these fields hold the last bound row's values and are read right after that call.
 * Orders with one goods entry use the single-item block. Orders with more switch to a block of up
 * to three thumbnails filled by initLayoutView. Taps on the shop area reach the OrderRecyclerClick
 * registered through onOrderClick.
 */
package com.gallalia.wsp.shopsn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.bean.MyOrderListBean;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.ToolUtils;

import java.util.List;

/**
 * 我的订单列表
 */

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    /**
     * Caller-owned orders. Each must contain at least one goods entry, since binding always reads
     * the first.
     */
    private List<MyOrderListBean.MyOrderData> list;
    private Context context;
    private int type;
    private OrderRecyclerClick click;
    private String typeStr;
    /**
     * One loader serves every row and every thumbnail slot. It is built once in the constructor
     * rather than per bind.
     */
    private GlideImageLoader imageLoader;
    //按钮
    private String buttonName = "1";

    public OrderListAdapter(Context context, List<MyOrderListBean.MyOrderData> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
        imageLoader = new GlideImageLoader();
    }

    /**
     * Registers the receiver of shop-area taps. The click handler calls it directly, so it has to
     * be set before any row is tapped.
     */
    public void onOrderClick(OrderRecyclerClick click){
        this.click = click;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row take RecyclerView layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlv_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        //初始化订单状态
        initOrderType(list.get(position).getOrder_status());
        // typeStr and buttonName are read right after initOrderType sets them. A buttonName equal
        // to the marker "1" makes the button fall back to its details label. So statuses 1 and 5
        // to 9 share that label, while status 0 gets its own text.
        holder.tv_order_status.setText(typeStr);

        //初始化按钮
        if (buttonName.equals("1"))holder.button.setText("查看详情");
        else holder.button.setText(buttonName);

        //初始化多选数据或者单选数据
        if (list.get(position).getGoods().size() > 1) {
            // More than one goods entry switches to the thumbnail block. Both blocks are set each
            // time because a recycled holder may still show the other one.
            holder.ll_order_shop_more.setVisibility(View.VISIBLE);
            holder.ll_order_shop_single.setVisibility(View.GONE);
            initLayoutView(holder, list.get(position).getGoods().size(), position);
        } else {
            holder.ll_order_shop_single.setVisibility(View.VISIBLE);
            holder.ll_order_shop_more.setVisibility(View.GONE);

        }

        // The listener receives the position from this bind along with the tapped view.
        holder.tv_my_shop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onclick(v,position);
            }
        });

        // Title, attributes and the single image always come from the first goods entry, even when
        // the thumbnail block is showing.
        holder.tv_order_shop_title.setText(list.get(position).getGoods().get(0).getTitle());
        // Appending an empty string yields a String, so setText shows the count as text rather
        // than taking an int as a resource id.
        holder.tv_order_shop_number.setText(list.get(position).getCount() + "");
        holder.tv_order_shop_price.setText(list.get(position).getPrice_sum());
        String type_text = "";
        // Each attribute appends name:item directly after the previous one. For color/red then
        // size/L the text becomes color:redsize:L, and with no attributes it stays empty.
        for (MyOrderListBean.MyOrderData.SelfAttrBean bean : list.get(position).getGoods().get(0).getSelfAttr()) {
            type_text = type_text + bean.getName() + ":" +
                    bean.getItem();
        }
        holder.tv_order_shop_casing.setText(type_text);
        // The raw create_time value is turned into a display date by ToolUtils.timeStampToDate.
        holder.tv_order_time.setText(ToolUtils.timeStampToDate(list.get(position).getCreate_time()));
        // The single-item image is loaded for every order, built from the fixed base address plus
        // the first entry's selfImg path.
        imageLoader.displayImage(context, "http://shop.example/" + list.get(position).getGoods().get(0).getSelfImg(), holder.iv_order_shop_img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 初始化订单状态
     *
     * @param status
     */
    private void initOrderType(String status) {
        // Maps each status code from -1 to 9 to a label and button text. The marker "1" is stored
        // for codes 1 and 5 to 9 so the button keeps its default label. A switch on a String
        // compares with equals, so a null status throws NullPointerException.
        switch (status) {
            case "-1":
                typeStr = "取消订单";
                buttonName = "再次购买";
                break;
            case "0":
                typeStr = "未支付";
                buttonName = "马上付款";
                break;
            case "1":
                typeStr = "已支付";
                buttonName = "1";
                break;
            case "2":
                typeStr = "发货中";
                buttonName = "查看订单";
                break;
            case "3":
                typeStr = "已发货";
                buttonName = "查看物流";
                break;
            case "4":
                typeStr = "已收货";
                buttonName = "再次购买";
                break;
            case "5":
                typeStr = "退货审核中";
                buttonName = "1";
                break;
            case "6":
                typeStr = "审核失败";
                buttonName = "1";
                break;
            case "7":
                typeStr = "审核成功";
                buttonName = "1";
                break;
            case "8":
                typeStr = "退款中";
                buttonName = "1";
                break;
            case "9":
                typeStr = "退款成功";
                buttonName = "1";
                break;
        }
    }


    /**
     * 初始化多个布局
     *
     * @param number
     */
    private void initLayoutView(ViewHolder holder, int number, int position) {
        // Only called for orders with more than one goods entry, so case 2 fills two thumbnails
        // and the default covers three or more. With five goods, slots 1 to 3 show entries 0 to 2
        // and rl_order_more becomes visible.
        switch (number) {
            case 2:
                holder.ll_order_shop_layout1.setVisibility(View.VISIBLE);
                holder.ll_order_shop_layout2.setVisibility(View.VISIBLE);
                holder.ll_order_shop_layout3.setVisibility(View.GONE);
                // The third slot and the more indicator are hidden explicitly, because a recycled
                // holder may have shown them for a larger order.
                holder.rl_order_more.setVisibility(View.GONE);
                imageLoader.displayImage(context, "http://shop.example/" + list.get(position).getGoods().get(0).getSelfImg(), holder.ll_order_shop_iamge1);
                imageLoader.displayImage(context, "http://shop.example/" + list.get(position).getGoods().get(1).getSelfImg(), holder.ll_order_shop_iamge2);
                break;
            default:
                holder.ll_order_shop_layout1.setVisibility(View.VISIBLE);
                holder.ll_order_shop_layout2.setVisibility(View.VISIBLE);
                holder.ll_order_shop_layout3.setVisibility(View.VISIBLE);
                holder.rl_order_more.setVisibility(View.VISIBLE);
                imageLoader.displayImage(context, "http://shop.example/" + list.get(position).getGoods().get(0).getSelfImg(), holder.ll_order_shop_iamge1);
                imageLoader.displayImage(context, "http://shop.example/" +  list.get(position).getGoods().get(1).getSelfImg(), holder.ll_order_shop_iamge2);
                imageLoader.displayImage(context, "http://shop.example/" + list.get(position).getGoods().get(2).getSelfImg(), holder.ll_order_shop_iamge3);
                break;
        }
    }


    /**
     * Holds every view of an item_rlv_order row, both the single-goods block and the three-slot
     * thumbnail block, looked up once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        //进入店铺
        private LinearLayout tv_my_shop_layout;
        private TextView tv_my_shop_name;
        private TextView tv_order_status;
        //单件商品
        private TextView tv_order_shop_title;
        private TextView tv_order_shop_casing;
        private TextView tv_order_shop_number;
        private TextView tv_order_shop_price;
        private TextView tv_order_time;
        private LinearLayout ll_order_shop_single;
        private LinearLayout ll_order_shop_more;
        private ImageView iv_order_shop_img;
        //多件商品
        private RelativeLayout ll_order_shop_layout1;
        private RelativeLayout ll_order_shop_layout2;
        private RelativeLayout ll_order_shop_layout3;
        private ImageView ll_order_shop_iamge1;
        private ImageView ll_order_shop_iamge2;
        private ImageView ll_order_shop_iamge3;
        private RelativeLayout rl_order_more;
        private TextView button;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_my_shop_layout = (LinearLayout) itemView.findViewById(R.id.tv_my_shop_layout);
            tv_my_shop_name = (TextView) itemView.findViewById(R.id.tv_my_shop_name);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
            //单件商品
            tv_order_shop_title = (TextView) itemView.findViewById(R.id.tv_order_shop_title);
            tv_order_shop_casing = (TextView) itemView.findViewById(R.id.tv_order_shop_casing);
            tv_order_shop_number = (TextView) itemView.findViewById(R.id.tv_order_shop_number);
            tv_order_shop_price = (TextView) itemView.findViewById(R.id.tv_order_shop_price);
            tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);
            ll_order_shop_single = (LinearLayout) itemView.findViewById(R.id.ll_order_shop_single);
            ll_order_shop_more = (LinearLayout) itemView.findViewById(R.id.ll_order_shop_more);
            iv_order_shop_img = (ImageView) itemView.findViewById(R.id.iv_order_shop_img);
            //多个图片布局
            ll_order_shop_layout1 = (RelativeLayout) itemView.findViewById(R.id.ll_order_shop_layout1);
            ll_order_shop_layout2 = (RelativeLayout) itemView.findViewById(R.id.ll_order_shop_layout2);
            ll_order_shop_layout3 = (RelativeLayout) itemView.findViewById(R.id.ll_order_shop_layout3);
            ll_order_shop_iamge1 = (ImageView) itemView.findViewById(R.id.ll_order_shop_image1);
            ll_order_shop_iamge2 = (ImageView) itemView.findViewById(R.id.ll_order_shop_image2);
            ll_order_shop_iamge3 = (ImageView) itemView.findViewById(R.id.ll_order_shop_image3);
            rl_order_more = (RelativeLayout) itemView.findViewById(R.id.rl_order_more);
            // The action button is the text view with id tv_order_write_number. Its text comes
            // from buttonName on each bind.
            button = (TextView) itemView.findViewById(R.id.tv_order_write_number);

        }
    }

    /**
     * Callback for taps on a row's shop area, given the tapped view and the row position from its
     * last bind.
     */
    public interface OrderRecyclerClick{
        void onclick(View v, int position);
    }
}
