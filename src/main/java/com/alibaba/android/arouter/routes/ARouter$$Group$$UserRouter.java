/*
 * Fills a route table that maps "/UserRouter/..." strings to RouteMeta records, each naming an
 * Android activity class, so that a router can find a screen class from a path string. The one
 * method, loadInto, writes every entry into a map that the caller supplies. It keeps no state and
 * returns nothing, so its whole effect is on that map. All 78 entries share the same route type,
 * the group "userrouter", a null parameter map, priority -1 and the extra value -2147483648. Only
 * the key, the class and the lowercase path differ from entry to entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brimetro.zuzifresh.login.BindMobileActivity;
import com.brimetro.zuzifresh.login.FindPasswordActivity;
import com.brimetro.zuzifresh.login.LoginActivity;
import com.brimetro.zuzifresh.login.RegistActivity;
import com.brimetro.zuzifresh.navigation.LocationActivity;
import com.brimetro.zuzifresh.navigation.homeChild.FansFavourActivity;
import com.brimetro.zuzifresh.navigation.homeChild.InviteFavourActivity;
import com.brimetro.zuzifresh.navigation.homeChild.NewExclusiveActivity;
import com.brimetro.zuzifresh.user.address.AddAddressActivity;
import com.brimetro.zuzifresh.user.address.AddressLocationActivity;
import com.brimetro.zuzifresh.user.address.AddressLocationSearchActivity;
import com.brimetro.zuzifresh.user.address.AddressManageActivity;
import com.brimetro.zuzifresh.user.address.UpdateAddressActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialCardVerityActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialDepositActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialDepositRefundActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialInfoConfrimActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialJoinResultActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialPayOnLineActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialPayResultActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialProfileInputActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialProtocolActivity;
import com.brimetro.zuzifresh.user.commercialdisplay.CommerialRefundDetailActivity;
import com.brimetro.zuzifresh.user.invite.UserInviteActivity;
import com.brimetro.zuzifresh.user.invite.UserInviteDetailActivity;
import com.brimetro.zuzifresh.user.invite.UserShareImageActivity;
import com.brimetro.zuzifresh.user.invite.UserShareImageGenerateActivity;
import com.brimetro.zuzifresh.user.officialpartner.OfficialPartnerBJVIPActivity;
import com.brimetro.zuzifresh.user.officialpartner.OfficialPartnerCashBackActivity;
import com.brimetro.zuzifresh.user.officialpartner.OfficialPartnerPayOnLineActivity;
import com.brimetro.zuzifresh.user.officialpartner.OfficialPartnerPayResultActivity;
import com.brimetro.zuzifresh.user.officialpartner.OfficialPartnerProtocolActivity;
import com.brimetro.zuzifresh.user.order.AfterSaleServiceActivity;
import com.brimetro.zuzifresh.user.order.AfterSaleServiceDetailActivity;
import com.brimetro.zuzifresh.user.order.AfterSaleServiceListActivity;
import com.brimetro.zuzifresh.user.order.AfterSaleServiceTypeActivity;
import com.brimetro.zuzifresh.user.order.GoodsAppraiseActivity;
import com.brimetro.zuzifresh.user.order.GoodsLogisticsActivity;
import com.brimetro.zuzifresh.user.order.MyOrderActivity;
import com.brimetro.zuzifresh.user.partner.PartnerCatDynamicListActivity;
import com.brimetro.zuzifresh.user.profile.AccountInfoActivity;
import com.brimetro.zuzifresh.user.profile.PartnerInfoIDCardActivity;
import com.brimetro.zuzifresh.user.profile.PartnerInfoStoreActivity;
import com.brimetro.zuzifresh.user.profile.PartnerJoinActivity;
import com.brimetro.zuzifresh.user.profile.PartnerJoinResultActivity;
import com.brimetro.zuzifresh.user.profile.ResetPasswordActivity;
import com.brimetro.zuzifresh.user.profile.ResetPayPasswordActivity;
import com.brimetro.zuzifresh.user.profile.SetPayPasswordActivity;
import com.brimetro.zuzifresh.user.profile.UpdateMobileActivity;
import com.brimetro.zuzifresh.user.profile.UpdateNickNameActivity;
import com.brimetro.zuzifresh.user.profile.UpdatePayPasswordActivity;
import com.brimetro.zuzifresh.user.profile.UpdatePayPasswordWayActivity;
import com.brimetro.zuzifresh.user.publicsh.MyPublishActivity;
import com.brimetro.zuzifresh.user.publicsh.PublicshDeliveryActivity;
import com.brimetro.zuzifresh.user.publicsh.PublicshGoodsActivity;
import com.brimetro.zuzifresh.user.publicsh.PublicshSelectedAttrActivity;
import com.brimetro.zuzifresh.user.publicsh.PublicshSelectedTypeActivity;
import com.brimetro.zuzifresh.user.publicsh.PublishFragmentActivity;
import com.brimetro.zuzifresh.user.publicsh.PublishGoodsAttrActivity;
import com.brimetro.zuzifresh.user.setting.AboutUSActivity;
import com.brimetro.zuzifresh.user.setting.FeekbackActivity;
import com.brimetro.zuzifresh.user.setting.NotifySettingActivity;
import com.brimetro.zuzifresh.user.setting.SettingActivity;
import com.brimetro.zuzifresh.user.store.GoodsCollectionActivity;
import com.brimetro.zuzifresh.user.store.StoreCollectionActivity;
import com.brimetro.zuzifresh.user.wallet.BalanceDetailActivity;
import com.brimetro.zuzifresh.user.wallet.DistributionPromotionActivity;
import com.brimetro.zuzifresh.user.wallet.DrawPercentageActivity;
import com.brimetro.zuzifresh.user.wallet.DrawPercentageDetailActivity;
import com.brimetro.zuzifresh.user.wallet.RechargeActivity;
import com.brimetro.zuzifresh.user.wallet.WalletActivity;
import com.brimetro.zuzifresh.user.wallet.WalletDetailActivity;
import com.brimetro.zuzifresh.user.wallet.WithDrawDetailActivity;
import com.brimetro.zuzifresh.user.withdraw.WithDrawBankListActivity;
import com.brimetro.zuzifresh.user.withdraw.WithDrawBindCardResultActivity;
import com.brimetro.zuzifresh.user.withdraw.WithDrawBindCardStepFinalActivity;
import com.brimetro.zuzifresh.user.withdraw.WithDrawBindCardStepFirstActivity;
import com.brimetro.zuzifresh.user.withdraw.WithDrawCashActivity;

import java.util.Map;

/**
 * Implements ARouter's IRouteGroup: code holding an instance calls loadInto with its own map to
 * add the routes of this group. The class has no fields, so every instance behaves the same. A
 * second call on the same map rewrites the same keys with newly built RouteMeta objects.
 */
public class ARouter$$Group$$UserRouter implements IRouteGroup {
  /**
   * Each statement is a plain Map.put of a fixed key to a new RouteMeta, and nothing is read from
   * the map first. An entry already stored under one of these keys is therefore replaced, not
   * merged. A null atlas throws NullPointerException at the first put, before any entry is added.
   * Keys are written in ascending order, which only helps reading; a map lookup does not depend on
   * insertion order. After a normal return the map holds every key listed here.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The arguments to RouteMeta.build are, in order: route type, destination class, path, group,
    // parameter-type map, priority and extra. The key keeps the mixed-case "/UserRouter/" prefix,
    // while the path inside the meta is the same text fully lowercased, for example
    // "/UserRouter/ABOUTUS" against "/userrouter/aboutus". In an equals-based map such as HashMap,
    // a lookup must use the exact case of the key.
    atlas.put("/UserRouter/ABOUTUS", RouteMeta.build(RouteType.ACTIVITY, AboutUSActivity.class, "/userrouter/aboutus", "userrouter", null, -1, -2147483648));
    // The group argument "userrouter" equals the second segment of every lowercase path, for
    // example "/userrouter/accountinfo". -2147483648 is Integer.MIN_VALUE, the smallest int. Every
    // entry passes this value and priority -1, so no route here differs from another in priority
    // or extra.
    atlas.put("/UserRouter/ACCOUNTINFO", RouteMeta.build(RouteType.ACTIVITY, AccountInfoActivity.class, "/userrouter/accountinfo", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/ADDRESSADD", RouteMeta.build(RouteType.ACTIVITY, AddAddressActivity.class, "/userrouter/addressadd", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/ADDRESSLIST", RouteMeta.build(RouteType.ACTIVITY, AddressManageActivity.class, "/userrouter/addresslist", "userrouter", null, -1, -2147483648));
    // ADDRESSLOCAL points at LocationActivity from the navigation package, not at the user.address
    // package behind its neighbours ADDRESSLOCATION and ADDRESSLOCATIONSEARCH. A route's group
    // comes from the string argument, not from the package of its class.
    atlas.put("/UserRouter/ADDRESSLOCAL", RouteMeta.build(RouteType.ACTIVITY, LocationActivity.class, "/userrouter/addresslocal", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/ADDRESSLOCATION", RouteMeta.build(RouteType.ACTIVITY, AddressLocationActivity.class, "/userrouter/addresslocation", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/ADDRESSLOCATIONSEARCH", RouteMeta.build(RouteType.ACTIVITY, AddressLocationSearchActivity.class, "/userrouter/addresslocationsearch", "userrouter", null, -1, -2147483648));
    // The key text is set here and is not derived from the class name: "/UserRouter/ADDRESUPDATE"
    // reaches UpdateAddressActivity. Changing a key changes the string every caller must pass.
    // Renaming a class only needs this class literal kept in step.
    atlas.put("/UserRouter/ADDRESUPDATE", RouteMeta.build(RouteType.ACTIVITY, UpdateAddressActivity.class, "/userrouter/addresupdate", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/APPRAISE", RouteMeta.build(RouteType.ACTIVITY, GoodsAppraiseActivity.class, "/userrouter/appraise", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/BALANCEDETAIL", RouteMeta.build(RouteType.ACTIVITY, BalanceDetailActivity.class, "/userrouter/balancedetail", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/BANKLIST", RouteMeta.build(RouteType.ACTIVITY, WithDrawBankListActivity.class, "/userrouter/banklist", "userrouter", null, -1, -2147483648));
    // BIND1 and BIND2 lead to two different activity classes. The trailing digit is part of the
    // key, so each needs its own entry, and the two keys sort together with BINDMOBILE and
    // BINDRESULT.
    atlas.put("/UserRouter/BIND1", RouteMeta.build(RouteType.ACTIVITY, WithDrawBindCardStepFirstActivity.class, "/userrouter/bind1", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/BIND2", RouteMeta.build(RouteType.ACTIVITY, WithDrawBindCardStepFinalActivity.class, "/userrouter/bind2", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/BINDMOBILE", RouteMeta.build(RouteType.ACTIVITY, BindMobileActivity.class, "/userrouter/bindmobile", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/BINDRESULT", RouteMeta.build(RouteType.ACTIVITY, WithDrawBindCardResultActivity.class, "/userrouter/bindresult", "userrouter", null, -1, -2147483648));
    // The ten keys from CPCARDVETIRY through CPROTOCOL all point at classes in the
    // commercialdisplay package. A caller's string must match the key text exactly as written
    // here, because the key is stored as a literal.
    atlas.put("/UserRouter/CPCARDVETIRY", RouteMeta.build(RouteType.ACTIVITY, CommerialCardVerityActivity.class, "/userrouter/cpcardvetiry", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/CPDEPOSIT", RouteMeta.build(RouteType.ACTIVITY, CommerialDepositActivity.class, "/userrouter/cpdeposit", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/CPDEPOSITPAY", RouteMeta.build(RouteType.ACTIVITY, CommerialPayOnLineActivity.class, "/userrouter/cpdepositpay", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/CPDEPOSITPAYRESULT", RouteMeta.build(RouteType.ACTIVITY, CommerialPayResultActivity.class, "/userrouter/cpdepositpayresult", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/CPDEPOSITREFUND", RouteMeta.build(RouteType.ACTIVITY, CommerialDepositRefundActivity.class, "/userrouter/cpdepositrefund", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/CPDEPOSITREFUNDDETAIL", RouteMeta.build(RouteType.ACTIVITY, CommerialRefundDetailActivity.class, "/userrouter/cpdepositrefunddetail", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/CPINFOCONFIRM", RouteMeta.build(RouteType.ACTIVITY, CommerialInfoConfrimActivity.class, "/userrouter/cpinfoconfirm", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/CPJOINRESULT", RouteMeta.build(RouteType.ACTIVITY, CommerialJoinResultActivity.class, "/userrouter/cpjoinresult", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/CPROFILEINPUT", RouteMeta.build(RouteType.ACTIVITY, CommerialProfileInputActivity.class, "/userrouter/cprofileinput", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/CPROTOCOL", RouteMeta.build(RouteType.ACTIVITY, CommerialProtocolActivity.class, "/userrouter/cprotocol", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/DISTRIBUTIONPROMOTION", RouteMeta.build(RouteType.ACTIVITY, DistributionPromotionActivity.class, "/userrouter/distributionpromotion", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/DRAWPERCENTAGE", RouteMeta.build(RouteType.ACTIVITY, DrawPercentageActivity.class, "/userrouter/drawpercentage", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/DRAWPERCENTAGEDETAIL", RouteMeta.build(RouteType.ACTIVITY, DrawPercentageDetailActivity.class, "/userrouter/drawpercentagedetail", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/FEEKBACK", RouteMeta.build(RouteType.ACTIVITY, FeekbackActivity.class, "/userrouter/feekback", "userrouter", null, -1, -2147483648));
    // FENSIHUI, XINRENZHUANXIANG and YAOQINGYOULI route to classes in navigation.homeChild, yet
    // they are registered in this same "userrouter" group. Moving one to another group means
    // changing both its key prefix and the group and path arguments.
    atlas.put("/UserRouter/FENSIHUI", RouteMeta.build(RouteType.ACTIVITY, FansFavourActivity.class, "/userrouter/fensihui", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/FINDPWD", RouteMeta.build(RouteType.ACTIVITY, FindPasswordActivity.class, "/userrouter/findpwd", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/GOODSCOLLEC", RouteMeta.build(RouteType.ACTIVITY, GoodsCollectionActivity.class, "/userrouter/goodscollec", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/INVITE", RouteMeta.build(RouteType.ACTIVITY, UserInviteActivity.class, "/userrouter/invite", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/INVITEDETAIL", RouteMeta.build(RouteType.ACTIVITY, UserInviteDetailActivity.class, "/userrouter/invitedetail", "userrouter", null, -1, -2147483648));
    // LoginActivity, like RegistActivity, FindPasswordActivity and BindMobileActivity, comes from
    // the login package. All four are still registered here under the same group as the user
    // screens.
    atlas.put("/UserRouter/LOGIN", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/userrouter/login", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/LOGISTICS", RouteMeta.build(RouteType.ACTIVITY, GoodsLogisticsActivity.class, "/userrouter/logistics", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/MYORDER", RouteMeta.build(RouteType.ACTIVITY, MyOrderActivity.class, "/userrouter/myorder", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/MYPUBLISH", RouteMeta.build(RouteType.ACTIVITY, MyPublishActivity.class, "/userrouter/mypublish", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/MYSALEDETAIL", RouteMeta.build(RouteType.ACTIVITY, AfterSaleServiceDetailActivity.class, "/userrouter/mysaledetail", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/MYSALELIST", RouteMeta.build(RouteType.ACTIVITY, AfterSaleServiceListActivity.class, "/userrouter/mysalelist", "userrouter", null, -1, -2147483648));
    // The four after-sale keys MYSALEDETAIL, MYSALELIST, MYSALEORDER and MYSALETYPE map to four
    // distinct classes in the order package. MYSALEORDER reaches AfterSaleServiceActivity, whose
    // class name has no matching word, so search by class when editing.
    atlas.put("/UserRouter/MYSALEORDER", RouteMeta.build(RouteType.ACTIVITY, AfterSaleServiceActivity.class, "/userrouter/mysaleorder", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/MYSALETYPE", RouteMeta.build(RouteType.ACTIVITY, AfterSaleServiceTypeActivity.class, "/userrouter/mysaletype", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/NOTIFY", RouteMeta.build(RouteType.ACTIVITY, NotifySettingActivity.class, "/userrouter/notify", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/OPCASHBACK", RouteMeta.build(RouteType.ACTIVITY, OfficialPartnerCashBackActivity.class, "/userrouter/opcashback", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/OPDEPOSITPAY", RouteMeta.build(RouteType.ACTIVITY, OfficialPartnerPayOnLineActivity.class, "/userrouter/opdepositpay", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/OPDEPOSITPAYRESULT", RouteMeta.build(RouteType.ACTIVITY, OfficialPartnerPayResultActivity.class, "/userrouter/opdepositpayresult", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/OPPBJVIP", RouteMeta.build(RouteType.ACTIVITY, OfficialPartnerBJVIPActivity.class, "/userrouter/oppbjvip", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/OPPROTOCOL", RouteMeta.build(RouteType.ACTIVITY, OfficialPartnerProtocolActivity.class, "/userrouter/opprotocol", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/PARTNERCATDYNAMICLIST", RouteMeta.build(RouteType.ACTIVITY, PartnerCatDynamicListActivity.class, "/userrouter/partnercatdynamiclist", "userrouter", null, -1, -2147483648));
    // PARTNETINFOIDCARD, PARTNETJOIN and PARTNETJOINRESULT spell "PARTNET" in the key, while their
    // classes begin with "Partner". PartnerInfoStoreActivity from the same package is registered
    // further down under "UR_PARTNETINFOSTORE", so it sorts away from this set.
    atlas.put("/UserRouter/PARTNETINFOIDCARD", RouteMeta.build(RouteType.ACTIVITY, PartnerInfoIDCardActivity.class, "/userrouter/partnetinfoidcard", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/PARTNETJOIN", RouteMeta.build(RouteType.ACTIVITY, PartnerJoinActivity.class, "/userrouter/partnetjoin", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/PARTNETJOINRESULT", RouteMeta.build(RouteType.ACTIVITY, PartnerJoinResultActivity.class, "/userrouter/partnetjoinresult", "userrouter", null, -1, -2147483648));
    // Six keys start with the prefixes "PUBLIC", "PUBLICSH", "PUBLICST" or "PUBLISH" and point at
    // classes in the publicsh package. A seventh class from that package, MyPublishActivity, sits
    // earlier under MYPUBLISH. Each caller must use the exact prefix of its own key.
    atlas.put("/UserRouter/PUBLICSELECTATTR", RouteMeta.build(RouteType.ACTIVITY, PublicshSelectedAttrActivity.class, "/userrouter/publicselectattr", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/PUBLICSHGOODS", RouteMeta.build(RouteType.ACTIVITY, PublicshGoodsActivity.class, "/userrouter/publicshgoods", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/PUBLICSTDELIVERY", RouteMeta.build(RouteType.ACTIVITY, PublicshDeliveryActivity.class, "/userrouter/publicstdelivery", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/PUBLICSTTYPESELECT", RouteMeta.build(RouteType.ACTIVITY, PublicshSelectedTypeActivity.class, "/userrouter/publicsttypeselect", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/PUBLISHATTR", RouteMeta.build(RouteType.ACTIVITY, PublishGoodsAttrActivity.class, "/userrouter/publishattr", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/PUBLISHFRAGMENT", RouteMeta.build(RouteType.ACTIVITY, PublishFragmentActivity.class, "/userrouter/publishfragment", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/RECHARGE", RouteMeta.build(RouteType.ACTIVITY, RechargeActivity.class, "/userrouter/recharge", "userrouter", null, -1, -2147483648));
    // Both REGIST and RESETPASSWORD lead to password or account screens, but in different
    // packages, login and user.profile. The group treats them alike, and only the class literal
    // shows where each screen lives.
    atlas.put("/UserRouter/REGIST", RouteMeta.build(RouteType.ACTIVITY, RegistActivity.class, "/userrouter/regist", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/RESETPASSWORD", RouteMeta.build(RouteType.ACTIVITY, ResetPasswordActivity.class, "/userrouter/resetpassword", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/SETTING", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/userrouter/setting", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/SHAREIMAGE", RouteMeta.build(RouteType.ACTIVITY, UserShareImageActivity.class, "/userrouter/shareimage", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/SHAREIMAGEGEN", RouteMeta.build(RouteType.ACTIVITY, UserShareImageGenerateActivity.class, "/userrouter/shareimagegen", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/STORECOLLEC", RouteMeta.build(RouteType.ACTIVITY, StoreCollectionActivity.class, "/userrouter/storecollec", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/UPDATENICKNAME", RouteMeta.build(RouteType.ACTIVITY, UpdateNickNameActivity.class, "/userrouter/updatenickname", "userrouter", null, -1, -2147483648));
    // UPDATEPAYPWD, UPDATEPAYPWDWAY, UPRESETPAYPWD and UPSETPAYPWD map to four different profile
    // classes. Their keys differ only in short prefixes and suffixes, so one wrong letter in a
    // caller's string selects no route or a different one.
    atlas.put("/UserRouter/UPDATEPAYPWD", RouteMeta.build(RouteType.ACTIVITY, UpdatePayPasswordActivity.class, "/userrouter/updatepaypwd", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/UPDATEPAYPWDWAY", RouteMeta.build(RouteType.ACTIVITY, UpdatePayPasswordWayActivity.class, "/userrouter/updatepaypwdway", "userrouter", null, -1, -2147483648));
    // "/UserRouter/UPDATEUPDATE" reaches UpdateMobileActivity. Nothing in the key names that
    // screen, so find this entry by class name when changing it.
    atlas.put("/UserRouter/UPDATEUPDATE", RouteMeta.build(RouteType.ACTIVITY, UpdateMobileActivity.class, "/userrouter/updateupdate", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/UPRESETPAYPWD", RouteMeta.build(RouteType.ACTIVITY, ResetPayPasswordActivity.class, "/userrouter/upresetpaypwd", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/UPSETPAYPWD", RouteMeta.build(RouteType.ACTIVITY, SetPayPasswordActivity.class, "/userrouter/upsetpaypwd", "userrouter", null, -1, -2147483648));
    // UR_PARTNETINFOSTORE is the only key with an underscore and an extra "UR_" segment. Its path
    // keeps the underscore in lowercase form, "/userrouter/ur_partnetinfostore", and it sorts
    // after the UP... keys because "R" follows "P".
    atlas.put("/UserRouter/UR_PARTNETINFOSTORE", RouteMeta.build(RouteType.ACTIVITY, PartnerInfoStoreActivity.class, "/userrouter/ur_partnetinfostore", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/WALLET", RouteMeta.build(RouteType.ACTIVITY, WalletActivity.class, "/userrouter/wallet", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/WALLETDETAIL", RouteMeta.build(RouteType.ACTIVITY, WalletDetailActivity.class, "/userrouter/walletdetail", "userrouter", null, -1, -2147483648));
    // WITHDRAW points at WithDrawCashActivity from the withdraw package, while WITHDRAWDETAIL
    // points at WithDrawDetailActivity from the wallet package. Neighbouring keys do not imply the
    // same package.
    atlas.put("/UserRouter/WITHDRAW", RouteMeta.build(RouteType.ACTIVITY, WithDrawCashActivity.class, "/userrouter/withdraw", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/WITHDRAWDETAIL", RouteMeta.build(RouteType.ACTIVITY, WithDrawDetailActivity.class, "/userrouter/withdrawdetail", "userrouter", null, -1, -2147483648));
    atlas.put("/UserRouter/XINRENZHUANXIANG", RouteMeta.build(RouteType.ACTIVITY, NewExclusiveActivity.class, "/userrouter/xinrenzhuanxiang", "userrouter", null, -1, -2147483648));
    // This is the last entry. Every put is unconditional, so adding a route means adding one more
    // line of this shape with a new key. Reusing a key would replace the earlier entry without any
    // error when the map is filled.
    atlas.put("/UserRouter/YAOQINGYOULI", RouteMeta.build(RouteType.ACTIVITY, InviteFavourActivity.class, "/userrouter/yaoqingyouli", "userrouter", null, -1, -2147483648));
  }
}
