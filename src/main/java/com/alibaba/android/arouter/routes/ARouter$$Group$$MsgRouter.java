/*
 * Fills ARouter's map with the fifteen message and social routes: each key is the exact path a
 * caller builds and each value names the activity to start. ARouter$$Root$$app maps the group name
 * MsgRouter to this class, and the stored paths and group are the lower-cased forms of the keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brimetro.zuzifresh.msg.ChatActivity;
import com.brimetro.zuzifresh.msg.MsgActivity;
import com.brimetro.zuzifresh.msg.MsgNotifyListActivity;
import com.brimetro.zuzifresh.social.AddFirendsBySearchActivity;
import com.brimetro.zuzifresh.social.ContactListActivity;
import com.brimetro.zuzifresh.social.DeleteContactActivity;
import com.brimetro.zuzifresh.social.FirendsApplyActivity;
import com.brimetro.zuzifresh.social.GroupListActivity;
import com.brimetro.zuzifresh.social.GroupProfileActivity;
import com.brimetro.zuzifresh.social.InitiateChatActivity;
import com.brimetro.zuzifresh.social.SelectedContactsActivity;
import com.brimetro.zuzifresh.social.UpdateChatNickNameActivity;
import com.brimetro.zuzifresh.social.UpdateChatRemarkActivity;
import com.brimetro.zuzifresh.social.UserProfileActivity;
import com.brimetro.zuzifresh.social.UserProfile_OtherActivity;

import java.util.Map;

/**
 * Registers every route whose path begins with "/MsgRouter/": the message and social screens.
 * Written by hand in the layout ARouter's annotation processor generates from the @Route
 * annotations.
 */
public class ARouter$$Group$$MsgRouter implements IRouteGroup {
  /**
   * This method only adds entries. A key that matched one put by another group class would replace
   * that entry, because Map.put keeps the last value for a key.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Here, as on several lines below, the route key and the activity class name differ. Callers
    // depend only on the key, so a class can be renamed by changing its import and this value
    // without touching any navigation code.
    atlas.put("/MsgRouter/ADDFRIENDS", RouteMeta.build(RouteType.ACTIVITY, AddFirendsBySearchActivity.class, "/msgrouter/addfriends", "msgrouter", null, -1, -2147483648));
    atlas.put("/MsgRouter/CONTACTLIST", RouteMeta.build(RouteType.ACTIVITY, ContactListActivity.class, "/msgrouter/contactlist", "msgrouter", null, -1, -2147483648));
    // The key is plural while the stored path keeps that same plural form. Callers must build
    // "/MsgRouter/DELETECONTACTS" exactly, because lookups match the whole key.
    atlas.put("/MsgRouter/DELETECONTACTS", RouteMeta.build(RouteType.ACTIVITY, DeleteContactActivity.class, "/msgrouter/deletecontacts", "msgrouter", null, -1, -2147483648));
    atlas.put("/MsgRouter/FRIENDSAPPLY", RouteMeta.build(RouteType.ACTIVITY, FirendsApplyActivity.class, "/msgrouter/friendsapply", "msgrouter", null, -1, -2147483648));
    atlas.put("/MsgRouter/GROUPLIST", RouteMeta.build(RouteType.ACTIVITY, GroupListActivity.class, "/msgrouter/grouplist", "msgrouter", null, -1, -2147483648));
    atlas.put("/MsgRouter/GROUPPROFILE", RouteMeta.build(RouteType.ACTIVITY, GroupProfileActivity.class, "/msgrouter/groupprofile", "msgrouter", null, -1, -2147483648));
    atlas.put("/MsgRouter/INITIATECHAT", RouteMeta.build(RouteType.ACTIVITY, InitiateChatActivity.class, "/msgrouter/initiatechat", "msgrouter", null, -1, -2147483648));
    // This is the only key here with an underscore. It is lower-cased into the stored path as
    // /msgrouter/mr_msgchat with the underscore kept, and it opens ChatActivity.
    atlas.put("/MsgRouter/MR_MSGCHAT", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/msgrouter/mr_msgchat", "msgrouter", null, -1, -2147483648));
    // The message centre key opens MsgActivity, while MsgNotifyListActivity has its own key on the
    // next line. The two screens are reached by different paths even though their class names
    // share a prefix.
    atlas.put("/MsgRouter/MSGCENTER", RouteMeta.build(RouteType.ACTIVITY, MsgActivity.class, "/msgrouter/msgcenter", "msgrouter", null, -1, -2147483648));
    atlas.put("/MsgRouter/MSGNOTIFYLIST", RouteMeta.build(RouteType.ACTIVITY, MsgNotifyListActivity.class, "/msgrouter/msgnotifylist", "msgrouter", null, -1, -2147483648));
    atlas.put("/MsgRouter/SELECTEDCONTACTS", RouteMeta.build(RouteType.ACTIVITY, SelectedContactsActivity.class, "/msgrouter/selectedcontacts", "msgrouter", null, -1, -2147483648));
    atlas.put("/MsgRouter/UPDATECHATNICKNAME", RouteMeta.build(RouteType.ACTIVITY, UpdateChatNickNameActivity.class, "/msgrouter/updatechatnickname", "msgrouter", null, -1, -2147483648));
    atlas.put("/MsgRouter/UPDATECHATREMARK", RouteMeta.build(RouteType.ACTIVITY, UpdateChatRemarkActivity.class, "/msgrouter/updatechatremark", "msgrouter", null, -1, -2147483648));
    // USERPROFILE and USERPROFILEOTHER are distinct keys for two different activities. Keys match
    // exactly, so a caller asking for one never reaches the other despite the shared prefix.
    atlas.put("/MsgRouter/USERPROFILE", RouteMeta.build(RouteType.ACTIVITY, UserProfileActivity.class, "/msgrouter/userprofile", "msgrouter", null, -1, -2147483648));
    atlas.put("/MsgRouter/USERPROFILEOTHER", RouteMeta.build(RouteType.ACTIVITY, UserProfile_OtherActivity.class, "/msgrouter/userprofileother", "msgrouter", null, -1, -2147483648));
  }
}
