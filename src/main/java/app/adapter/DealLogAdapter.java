/*
 * Renders a cursor of account transaction records as list rows. newView inflates the row layout
 * once and keeps its child views in a DealLogViewHolder stored as the view's tag. bindView wraps
 * the current cursor row in a DealItem and first resets the visibilities that some branches
 * change. It then uses the record's type code to choose the icon, the signed and coloured amount,
 * the tag and the route cities, and falls back to a generic block filled by bindCommonView for
 * unknown codes. Shared rules then set the name, goods info, time, call button and not-evaluated
 * icon. The signed-in user's profile and the city lookup are fetched once in the constructor and
 * reused for every row.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableImageView;
import com.fentadex.logistics.consignor.common.ui.widget.UserAvatarImageView;

import app.model.AppPrefs;
import app.model.DealItem;
import app.model.UserProfile;
import app.provider.AccountStore;
import app.region.CityRepository;
import app.util4.AppDirs;
import app.util4.ChineseCurrencyFormatter;
import app.util4.DateTimeHelper;
import app.util4.ValidationUtil;

public class DealLogAdapter extends CursorAdapter {

    private Context context;
    /**
     * City lookup that turns a record's start and end numbers into the city names shown in the
     * route tag.
     */
    private CityRepository typeResolver;
    /**
     * Profile of the user whose id AppPrefs held at construction. Rows of type 2, 21 and 22 read
     * its user name, and type 2 also reads its company name, so a different signed-in user needs a
     * new adapter.
     */
    private UserProfile dataManager;

    public DealLogAdapter(Context context, Cursor cursor) {
        // Passing false means the adapter does not requery the cursor itself when its content
        // changes.
        super(context, cursor, false);
        this.context = context;
        this.dataManager = AccountStore.getInstance().queryById(context, AppPrefs.getUserId());
        this.typeResolver = CityRepository.getInstance(context);
    }

    @Override
    public Object getItem(int position) {
        // super.getItem moves the cursor to the position and returns it, so the DealItem built
        // here reads that row; each call returns a new DealItem instead of the shared cursor.
        Cursor cursor = (Cursor) super.getItem(position);
        return new DealItem(cursor);
    }

    private Uri buildDrawableUri(String resourceName) {
        // Builds an android.resource URI for a drawable in this package, for example the
        // img_charge icon, which the avatar view then loads like any other URL.
        return Uri.parse("android.resource://" + context.getPackageName()
                + "/drawable/" + resourceName);
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        // The row is read once here, and every branch below works from this DealItem instead of
        // the cursor.
        DealItem data = new DealItem(cursor);
        DealLogViewHolder holder = (DealLogViewHolder) view.getTag();
        // A view whose tag is not a holder is left untouched; views made by newView always carry
        // one.
        if (holder != null) {
            // Rows are recycled, so each bind first restores the money text and the visibilities
            // that branches below change. Without this, a view last used for type 7 would keep its
            // tag hidden, and one last used for type 13 would keep its length and load views
            // hidden.
            holder.moneyView.setVisibility(View.VISIBLE);
            holder.moneyView.setText("");
            holder.notSupportView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.notEvaluateView.setVisibility(View.GONE);
            holder.typeTagView.setVisibility(View.VISIBLE);
            holder.lengthView.setVisibility(View.VISIBLE);
            holder.loadView.setVisibility(View.VISIBLE);
            // The type code chooses the layout. Amounts are stored in hundredths: a change count
            // of 12345 is divided by 100.00 to give 123.45, which is then formatted and prefixed
            // with + or -.
            switch (data.getType()) {
                case 1: // 充值
                    // Recharge: a fixed drawable icon and an added amount in #ff3f9721, with no
                    // company or route. The call button is INVISIBLE, so it keeps its space in the
                    // row.
                    holder.avatarView.setUrl(buildDrawableUri("img_charge").toString());
                    holder.nameView.setText(data.getUserName());
                    holder.moneyView.setText(buildColoredAmount("+" + ChineseCurrencyFormatter.formatNumber(data.getChangeCount() / 100.00), context.getString(R.string.yuan),
                            "#ff3f9721"));
                    holder.typeTagView.setText(context.getString(R.string.recharge));
                    holder.callView.setVisibility(View.INVISIBLE);
                    holder.companyView.setVisibility(View.GONE);
                    holder.cityTagLayout.setVisibility(View.GONE);
                    break;
                case 2: // 提现
                    // Withdrawal: the company comes from the signed-in user's profile, and the
                    // amount is shown with a minus sign in #fff68113.
                    holder.avatarView.setUrl(buildDrawableUri("img_withdrew").toString());
                    holder.nameView.setText(dataManager.getUserName());
                    holder.moneyView.setText(buildColoredAmount("-" + ChineseCurrencyFormatter.formatNumber(data.getChangeCount() / 100.00), context.getString(R.string.yuan),
                            "#fff68113"));
                    holder.typeTagView.setText(R.string.withdrew);
                    holder.callView.setVisibility(View.INVISIBLE);
                    holder.companyView.setVisibility(View.VISIBLE);
                    holder.companyView.setText(dataManager.getCompanyName());
                    holder.cityTagLayout.setVisibility(View.GONE);
                    break;
                case 3: // 支付订单
                    // Order payment: the avatar comes from the record's picture path, the route
                    // tag is filled from the start and end city numbers, and the call button is
                    // shown.
                    holder.avatarView.setUrl(AppDirs.joinPath(data.getPicture()));
                    holder.moneyView.setText(buildColoredAmount("-" + ChineseCurrencyFormatter.formatNumber(data.getChangeCount() / 100.00), context.getString(R.string.yuan),
                            "#fff68113"));
                    holder.companyView.setVisibility(View.GONE);
                    holder.cityTagLayout.setVisibility(View.VISIBLE);
                    holder.startView.setText(typeResolver.queryCityByNumber(data.getStart()).getName());
                    holder.endView.setText(typeResolver.queryCityByNumber(data.getEnd()).getName());
                    holder.typeTagView.setText(R.string.pay_order);
                    holder.callView.setVisibility(View.VISIBLE);
                    break;
                case 4: // 订单收入
                    // Order income uses the same layout as type 3 with a plus amount; types 5 and
                    // 6 below differ only in sign, colour and tag string.
                    holder.avatarView.setUrl(AppDirs.joinPath(data.getPicture()));
                    holder.moneyView.setText(buildColoredAmount("+" + ChineseCurrencyFormatter.formatNumber(data.getChangeCount() / 100.00), context.getString(R.string.yuan),
                            "#ff3f9721"));
                    holder.companyView.setVisibility(View.GONE);
                    holder.cityTagLayout.setVisibility(View.VISIBLE);
                    holder.startView.setText(typeResolver.queryCityByNumber(data.getStart()).getName());
                    holder.endView.setText(typeResolver.queryCityByNumber(data.getEnd()).getName());
                    holder.typeTagView.setText(R.string.order_income);
                    holder.callView.setVisibility(View.VISIBLE);
                    break;
                case 5: // 退款收入
                    holder.avatarView.setUrl(AppDirs.joinPath(data.getPicture()));
                    holder.moneyView.setText(buildColoredAmount("+" + ChineseCurrencyFormatter.formatNumber(data.getChangeCount() / 100.00), context.getString(R.string.yuan),
                            "#ff3f9721"));
                    holder.companyView.setVisibility(View.GONE);
                    holder.cityTagLayout.setVisibility(View.VISIBLE);
                    holder.startView.setText(typeResolver.queryCityByNumber(data.getStart()).getName());
                    holder.endView.setText(typeResolver.queryCityByNumber(data.getEnd()).getName());
                    holder.typeTagView.setText(R.string.refund_income);
                    holder.callView.setVisibility(View.VISIBLE);
                    break;
                case 6: // 退款
                    holder.avatarView.setUrl(AppDirs.joinPath(data.getPicture()));
                    holder.moneyView.setText(buildColoredAmount("-" + ChineseCurrencyFormatter.formatNumber(data.getChangeCount() / 100.00), context.getString(R.string.yuan),
                            "#fff68113"));
                    holder.companyView.setVisibility(View.GONE);
                    holder.cityTagLayout.setVisibility(View.VISIBLE);
                    holder.startView.setText(typeResolver.queryCityByNumber(data.getStart()).getName());
                    holder.endView.setText(typeResolver.queryCityByNumber(data.getEnd()).getName());
                    holder.typeTagView.setText(R.string.refund);
                    holder.callView.setVisibility(View.VISIBLE);
                    break;
                case 7: {
                    // 交易状态
                    holder.avatarView.setUrl(AppDirs.joinPath(data.getPicture()));
                    // Trade status shows a word instead of an amount: status 6 and status 5 each
                    // have their own text. Any other status leaves the money view empty from the
                    // reset above, and the type tag is hidden.
                    if (data.getOrderStatus() == 6) {
                        holder.moneyView.setText("已完成");
                    } else if (data.getOrderStatus() == 5) {
                        holder.moneyView.setText("待付款");
                    }
                    holder.typeTagView.setVisibility(View.GONE);
                    holder.companyView.setVisibility(View.GONE);
                    holder.cityTagLayout.setVisibility(View.VISIBLE);
                    holder.startView.setText(typeResolver.queryCityByNumber(data.getStart()).getName());
                    holder.endView.setText(typeResolver.queryCityByNumber(data.getEnd()).getName());
                    holder.callView.setVisibility(View.VISIBLE);
                }
                break;
                case 8: {
                    // 奖励
                    holder.avatarView.setUrl(buildDrawableUri("img_reward").toString());
                    // Pending reward: the amount has no sign and no colour span, and the call
                    // button is hidden.
                    holder.moneyView.setText(ChineseCurrencyFormatter.formatNumber(data.getChangeCount() / 100.00) + context.getString(R.string.yuan));
                    holder.companyView.setVisibility(View.GONE);
                    holder.cityTagLayout.setVisibility(View.VISIBLE);
                    holder.startView.setText(typeResolver.queryCityByNumber(data.getStart()).getName());
                    holder.endView.setText(typeResolver.queryCityByNumber(data.getEnd()).getName());
                    holder.typeTagView.setText("奖励确认中");
                    holder.callView.setVisibility(View.INVISIBLE);
                }
                break;
                case 9: {
                    // 奖励
                    holder.avatarView.setUrl(buildDrawableUri("img_reward").toString());
                    holder.moneyView.setText(buildColoredAmount("+" + ChineseCurrencyFormatter.formatNumber(data.getChangeCount() / 100.00), context.getString(R.string.yuan),
                            "#ff3f9721"));
                    holder.companyView.setVisibility(View.GONE);
                    holder.cityTagLayout.setVisibility(View.VISIBLE);
                    holder.startView.setText(typeResolver.queryCityByNumber(data.getStart()).getName());
                    holder.endView.setText(typeResolver.queryCityByNumber(data.getEnd()).getName());
                    holder.typeTagView.setText("奖励");
                    holder.callView.setVisibility(View.INVISIBLE);
                }
                break;
                case 10: {
                    // 奖励
                    holder.avatarView.setUrl(buildDrawableUri("img_reward").toString());
                    // Expired reward: the amount has no sign but still gets the #fff68113 colour
                    // span.
                    holder.moneyView.setText(buildColoredAmount("" + ChineseCurrencyFormatter.formatNumber(data.getChangeCount() / 100.00), context.getString(R.string.yuan),
                            "#fff68113"));
                    holder.companyView.setVisibility(View.GONE);
                    holder.cityTagLayout.setVisibility(View.VISIBLE);
                    holder.startView.setText(typeResolver.queryCityByNumber(data.getStart()).getName());
                    holder.endView.setText(typeResolver.queryCityByNumber(data.getEnd()).getName());
                    holder.typeTagView.setText("奖励失效");
                    holder.callView.setVisibility(View.INVISIBLE);
                }
                break;
                case 11: {
                    // 支付宝充值
                    holder.avatarView.setUrl(AppDirs.joinPath(data.getPicture()));
                    // Types 11, 12 and 14 share the order layout with a minus amount in #fff68113;
                    // only the tag string differs between them.
                    holder.moneyView.setText(buildColoredAmount("-" + ChineseCurrencyFormatter.formatNumber(data.getChangeCount()
                            / 100.00), context.getString(R.string.yuan), "#fff68113"));
                    holder.companyView.setVisibility(View.GONE);
                    holder.cityTagLayout.setVisibility(View.VISIBLE);
                    holder.startView.setText(typeResolver.queryCityByNumber(data.getStart()).getName());
                    holder.endView.setText(typeResolver.queryCityByNumber(data.getEnd()).getName());
                    holder.typeTagView.setText(R.string.recharge_by_ali);
                    holder.callView.setVisibility(View.VISIBLE);
                }
                break;
                case 12: {
                    // 银联充值
                    holder.avatarView.setUrl(AppDirs.joinPath(data.getPicture()));
                    holder.moneyView.setText(buildColoredAmount("-" + ChineseCurrencyFormatter.formatNumber(data.getChangeCount()
                            / 100.00), context.getString(R.string.yuan), "#fff68113"));
                    holder.companyView.setVisibility(View.GONE);
                    holder.cityTagLayout.setVisibility(View.VISIBLE);
                    holder.startView.setText(typeResolver.queryCityByNumber(data.getStart()).getName());
                    holder.endView.setText(typeResolver.queryCityByNumber(data.getEnd()).getName());
                    holder.typeTagView.setText(R.string.recharge_by_union);
                    holder.callView.setVisibility(View.VISIBLE);
                }
                break;
                case 13: {
                    // 推广奖励
                    holder.avatarView.setUrl(buildDrawableUri("img_spread").toString());
                    // Promotion reward: the record's telephone appears in the company view, and
                    // the route, length and load views are hidden.
                    holder.moneyView.setText(buildColoredAmount("+" + ChineseCurrencyFormatter.formatNumber(data.getChangeCount()
                            / 100.00), context.getString(R.string.yuan), "#fff68113"));
                    holder.companyView.setVisibility(View.VISIBLE);
                    holder.companyView.setText(data.getTelephone());
                    holder.lengthView.setVisibility(View.GONE);
                    holder.loadView.setVisibility(View.GONE);
                    holder.cityTagLayout.setVisibility(View.GONE);
                    holder.typeTagView.setText("推广奖励");
                    holder.callView.setVisibility(View.INVISIBLE);
                }
                break;
                case 14: {
                    // 微信充值
                    holder.avatarView.setUrl(AppDirs.joinPath(data.getPicture()));
                    holder.moneyView.setText(buildColoredAmount("-" + ChineseCurrencyFormatter.formatNumber(data.getChangeCount()
                            / 100.00), context.getString(R.string.yuan), "#fff68113"));
                    holder.companyView.setVisibility(View.GONE);
                    holder.cityTagLayout.setVisibility(View.VISIBLE);
                    holder.startView.setText(typeResolver.queryCityByNumber(data.getStart()).getName());
                    holder.endView.setText(typeResolver.queryCityByNumber(data.getEnd()).getName());
                    holder.typeTagView.setText(R.string.recharge_by_wechat);
                    holder.callView.setVisibility(View.VISIBLE);
                }
                break;
                case 21: {
                    // 购买运费险
                    holder.avatarView.setUrl(buildDrawableUri("img_policy").toString());
                    holder.nameView.setText(dataManager.getUserName());
                    // Insurance purchase: the tag names the payment channel, with codes 1 to 4
                    // mapped below. For any other code typeId stays 0, setText is skipped, and the
                    // tag keeps whatever text it had before.
                    String strPrice = "" + ChineseCurrencyFormatter.formatNumber(data.getChangeCount() / 100.00);
                    int typeId = 0;
                    int payMethod = data.getPayMethod();
                    switch (payMethod) {
                        case 1:
                            typeId = R.string.recharge_by_wechat;
                            break;
                        case 2:
                            typeId = R.string.recharge_by_ali;
                            break;
                        case 3:
                            typeId = R.string.recharge_by_union;
                            break;
                        case 4:
                            typeId = R.string.recharge_by_account;
                            break;
                    }
                    // Only payment from the account balance (code 4) is drawn as a coloured minus
                    // amount. Other channels show the plain amount, for example 1500 gives 15.00
                    // followed by the yuan unit, with no sign.
                    if (payMethod == 4) {
                        holder.moneyView.setText(buildColoredAmount("-" + strPrice, context.getString(R.string.yuan),
                                "#fff68113"));
                    } else {
                        holder.moneyView.setText(strPrice + context.getString(R.string.yuan));
                    }
                    if (typeId > 0)
                        holder.typeTagView.setText(typeId);
                    holder.callView.setVisibility(View.INVISIBLE);
                    holder.companyView.setVisibility(View.VISIBLE);
                    holder.companyView.setText(R.string.policy_buy);
                    holder.cityTagLayout.setVisibility(View.GONE);
                    holder.lengthView.setVisibility(View.GONE);
                    holder.loadView.setVisibility(View.GONE);
                }
                break;
                case 22: {
                    // 运费回款
                    holder.avatarView.setUrl(buildDrawableUri("img_policy").toString());
                    holder.nameView.setText(dataManager.getUserName());
                    // Freight payment returned to the account: a plus amount in #ff3f9721, with
                    // the route, length and load views hidden.
                    holder.moneyView.setText(buildColoredAmount("+" + ChineseCurrencyFormatter.formatNumber(
                            data.getChangeCount() / 100.00), context.getString(R.string.yuan), "#ff3f9721"));
                    holder.typeTagView.setText(R.string.policy_back_2_account);
                    holder.callView.setVisibility(View.INVISIBLE);
                    holder.companyView.setVisibility(View.VISIBLE);
                    holder.companyView.setText(R.string.policy_back);
                    holder.cityTagLayout.setVisibility(View.GONE);
                    holder.lengthView.setVisibility(View.GONE);
                    holder.loadView.setVisibility(View.GONE);
                }
                break;
                default: {
                    // 通用视图
                    holder.notSupportView.setVisibility(View.VISIBLE);
                    bindCommonView(context, holder, data);
                }
                break;
            }
            // The number travels in the view's tag, so the listener reads the number of whichever
            // record the view shows when it is clicked; a new listener is attached on every bind.
            holder.callView.setTag(data.getTelephone());
            holder.callView.setOnClickListener(new PhoneClickListener(this, context));
            // Name rules by type: 21 and 22 hide the name, so the name set in their branches is
            // never seen. Types 1 and 2 show the record's user name, which replaces the profile
            // name set for type 2, and hide the goods block. All other types show the goods block.
            if (data.getType() == 21
                    || data.getType() == 22) {
                holder.nameView.setVisibility(View.GONE);
            } else if (data.getType() == 1
                    || data.getType() == 2) {
                holder.nameView.setText(data.getUserName());
                holder.goodsInfoLayout.setVisibility(View.GONE);
            } else {
                // Users who are not drivers see the truck number after the name when one is
                // present, for example Name(ABC123).
                if (!AppPrefs.isDriverUser() && !TextUtils.isEmpty(data.getTruckNumber())) {
                    holder.nameView.setText(data.getUserName() + "(" + data.getTruckNumber() + ")");
                } else {
                    holder.nameView.setText(data.getUserName());
                }
                holder.goodsInfoLayout.setVisibility(View.VISIBLE);
                // A weight or length of zero or less counts as unknown and shows the matching
                // unknown string; positive values are cast to float and formatted into the
                // resource templates.
                if (data.getWeight() > 0) {
                    String strName = ValidationUtil.formatFloat((float) data.getWeight());
                    holder.loadView.setText(this.context.getString(R.string.truck_load_weight3, strName));
                } else {
                    holder.loadView.setText(this.context.getString(R.string.truck_load_weight_unknown));
                }
                if (data.getTruckLength() > 0) {
                    String strName = ValidationUtil.formatFloat((float) data.getTruckLength());
                    holder.lengthView.setText(this.context.getString(R.string.car_length_format2, strName));
                } else {
                    holder.lengthView.setText(this.context.getString(R.string.car_length_format_unknown));
                }
            }
            // 奖励类不显示名称
            if (data.getType() == 8
                    || data.getType() == 10
                    || data.getType() == 9) {
                // This runs after the name rules, so reward types 8, 9 and 10 end with the name
                // hidden even though the reset at the top made it visible.
                holder.nameView.setVisibility(View.GONE);
            }
            // 创建时间
            holder.timeView.setText(DateTimeHelper.getInstance(context).formatSmartDate(data.getCreateTime()));
            // 显示未评论图标
            if ((data.getOrderStatus() == 1
                    || data.getOrderStatus() == 5)
                    && (data.getType() == 4
                    || data.getType() == 7)
                    && AppPrefs.getUserType() == 2) {
                // The not-evaluated icon is hidden by the reset and shows only for order status 1
                // or 5 on types 4 or 7, when the user type in AppPrefs is 2.
                holder.notEvaluateView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindCommonView(Context context, DealLogViewHolder holder, DealItem item) {
        holder.commonPicView.setUrl("");
        holder.commonPicView.setUrl(AppDirs.joinPath(item.getPicPath()));
        // The money text depends on the record's sign string. A sign that is not +, - or empty,
        // including null, leaves the money view with its previous text.
        if ("+".equals(item.getChangeSign())) {
            // Multiplying by 1.00 and then dividing by 100 gives the same value as dividing by
            // 100.00, so a count of 250 becomes 2.5 before formatting.
            holder.commonMoneyView.setText(buildColoredAmount("+" + ChineseCurrencyFormatter.formatNumber(item.getChangeCount() * 1.00 / 100), context.getString(R.string.yuan),
                    "#ff3f9721"));
        } else if ("-".equals(item.getChangeSign())) {
            holder.commonMoneyView.setText(buildColoredAmount("-" + ChineseCurrencyFormatter.formatNumber(item.getChangeCount() / 100.00), context.getString(R.string.yuan),
                    "#fff68113"));
        } else if ("".equals(item.getChangeSign())) {
            // An empty sign gives an unsigned amount coloured #ff333333.
            holder.commonMoneyView.setText(buildColoredAmount("" + ChineseCurrencyFormatter.formatNumber(item.getChangeCount() / 100.00), context.getString(R.string.yuan),
                    "#ff333333"));
        }
        holder.commonContentView.setText(item.getContent());
        holder.commonTitleView.setText(item.getTitle());
        holder.commonTypeView.setText(item.getTypeDesc());
        holder.commonTimeView.setText(DateTimeHelper.getInstance(context).formatSmartDate(item.getCreateTime()));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with a null parent, so layout parameters on the root of list_item_deal_log are
        // not applied.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.list_item_deal_log, null);

        if (view != null) {
            // Each child lookup happens once per created view; bindView reads the views back from
            // the tag instead of calling findViewById on every bind.
            DealLogViewHolder holder = new DealLogViewHolder();
            holder.callView = (ImageView) view.findViewById(R.id.img_call);
            holder.avatarView = (UserAvatarImageView) view
                    .findViewById(R.id.user_avatar);
            holder.moneyView = (TextView) view
                    .findViewById(R.id.tv_money);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.typeTagView = (TextView) view
                    .findViewById(R.id.tv_type_tag);
            holder.cityTagLayout = (ViewGroup) view.findViewById(R.id.ll_tag_city);
            holder.companyView = (TextView) view
                    .findViewById(R.id.tv_company_name);
            holder.startView = (TextView) view.findViewById(R.id.tv_start);
            holder.endView = (TextView) view.findViewById(R.id.tv_end);
            holder.notEvaluateView = (ImageView) view.findViewById(R.id.img_not_evaluate);
            holder.goodsInfoLayout = (ViewGroup) view.findViewById(R.id.layout_goods_info);
            holder.lengthView = (TextView) view.findViewById(R.id.tv_length);
            holder.loadView = (TextView) view.findViewById(R.id.tv_load);
            holder.notSupportView = view.findViewById(R.id.not_support_view);
            holder.commonPicView = (LoadableImageView) view.findViewById(R.id.img_common_pic);
            holder.commonTitleView = (TextView) view.findViewById(R.id.tv_common_title);
            holder.commonContentView = (TextView) view.findViewById(R.id.tv_common_content);
            holder.commonTypeView = (TextView) view.findViewById(R.id.tv_common_type_desc);
            holder.commonMoneyView = (TextView) view.findViewById(R.id.tv_common_money);
            holder.commonTimeView = (TextView) view.findViewById(R.id.tv_common_time);
            view.setTag(holder);
        }
        return view;
    }

    /**
     * 构建变色字符串
     *
     * @param number 需要变色的数字字符
     * @param unit   不需要变色的字符
     * @param color  需要变色的数字的颜色
     */
    private SpannableString buildColoredAmount(String number, String unit, String color) {
        // Only the number part is coloured. For number +12.50 the span covers indices 0 to 5, and
        // the unit after it keeps the default colour. With INCLUSIVE_EXCLUSIVE, text inserted at
        // the start of the span takes the colour but text inserted at its end does not.
        // Color.parseColor throws on a malformed colour string; every literal used here has the
        // #AARRGGBB form.
        int len = number.length();
        SpannableString amount = new SpannableString(number + unit);
        amount.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0,
                len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return amount;
    }

    /**
     * Cached child views of one row: the common-prefixed fields belong to the generic block used
     * for unknown types, and the rest to the typed layouts.
     */
    class DealLogViewHolder {
        TextView nameView;
        TextView moneyView;
        TextView timeView;
        TextView typeTagView;
        TextView companyView;
        TextView startView;
        TextView endView;
        TextView lengthView;
        TextView loadView;
        UserAvatarImageView avatarView;
        ImageView callView;
        ViewGroup cityTagLayout;
        ImageView notEvaluateView;
        ViewGroup goodsInfoLayout;
        View notSupportView;
        LoadableImageView commonPicView;
        TextView commonTitleView;
        TextView commonContentView;
        TextView commonTypeView;
        TextView commonMoneyView;
        TextView commonTimeView;
    }
}
