// Stand-in for the app's backend (not servable here): friends, friend requests, remarks and chat groups (module friends).
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Module "friends". Friendship is mutual and made by a request (join) the other user agrees to
 * (agreejoin agree=1; 2 refuses). Each side keeps its own remark for the other. Groups are the
 * IM groups the app creates itself: the app sends the IM group id as group_id (hx_group_id); the
 * owner may rename, add, remove and dissolve, a member may leave (remove with only their own id).
 */
public class FriendsModule implements Module {

    private static class Request {
        String from;
        String to;
        int status;                          // 0 waiting, 1 agreed, 2 refused
    }

    private static class Group {
        String id;
        String hx_group_id;
        String name;
        String owner;
        List<String> members = new ArrayList<String>();   // user ids, owner first
    }

    /** user id -> (friend id -> remark). */
    private final Map<String, Map<String, String>> friends = new LinkedHashMap<String, Map<String, String>>();
    private final List<Request> requests = new ArrayList<Request>();
    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();

    public String[] names() {
        return new String[]{"friends"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return Reply.fail(p.has("user_id") ? "用户不存在" : "请先登录");
        switch (act) {
            case "search": {
                Store.User x = store.userByPhone(p.get("phone"));
                if (x == null) return Reply.fail("没有找到该用户");
                return Reply.ok(Reply.map("info", Reply.map("user_id", x.id, "user_name", x.user_name,
                        "head_img", store.url(x.avatar), "hx_username", x.hx_username, "phone", x.phone)));
            }
            case "join":
                return join(p, store, u);
            case "getaddlist": {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (int i = requests.size() - 1; i >= 0; i--) {
                    Request r = requests.get(i);
                    Store.User x = store.user(r.from);
                    if (!r.to.equals(u.id) || x == null) continue;
                    rows.add(Reply.map("user_id", x.id, "user_name", x.user_name, "head_img", store.url(x.avatar),
                            "join_status", r.status));
                }
                return Reply.ok(Reply.map("add_list", rows));
            }
            case "agreejoin":
                return agree(p, u);
            case "getlist": {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (String id : friendsOf(u.id).keySet()) {
                    Store.User x = store.user(id);
                    if (x != null) rows.add(contact(store, u, x, 0));
                }
                return Reply.ok(Reply.map("add_list", rows));
            }
            case "updateremarks": {
                if (!friendsOf(u.id).containsKey(p.get("friend_id"))) return Reply.fail("对方不是您的好友");
                if (p.get("remarks").length() > 20) return Reply.fail("备注不能超过20个字");
                friendsOf(u.id).put(p.get("friend_id"), p.get("remarks"));
                return Reply.ok("备注修改成功", null);
            }
            case "getusergroupinfo": {
                Store.User x = null;
                for (Store.User y : store.users.values()) {
                    if (y.hx_username.equals(p.get("group_id")) || y.id.equals(p.get("group_id"))) x = y;
                }
                if (x == null) return Reply.fail("用户不存在");
                boolean friend = friendsOf(u.id).containsKey(x.id);
                return Reply.ok(Reply.map("info", Reply.map("user_id", x.id, "user_name", x.user_name,
                        "head_img", store.url(x.avatar), "phone", x.phone,
                        "remarks", friend ? friendsOf(u.id).get(x.id) : "", "is_friendship", friend ? 1 : 0)));
            }
            case "remove":
                return p.has("group_id") ? removeMembers(p, u) : removeFriends(p, u);
            case "addgroup":
                return addGroup(p, store, u);
            case "getgrouplist": {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Group g : groups.values()) {
                    if (!g.members.contains(u.id)) continue;
                    Store.User owner = store.user(g.owner);
                    rows.add(Reply.map("group_id", g.id, "hx_group_id", g.hx_group_id, "group_name", g.name,
                            "avatar", owner == null ? "" : store.url(owner.avatar)));
                }
                return Reply.ok(Reply.map("add_list", rows));
            }
        }
        // the calls below act on one group the user belongs to
        Group g = group(p.get("group_id"));
        if (g == null || !g.members.contains(u.id)) return Reply.fail("群组不存在");
        switch (act) {
            case "groupinfo": {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (String id : g.members) {
                    Store.User x = store.user(id);
                    if (x == null) continue;
                    String remark = friendsOf(u.id).get(id);
                    // every member gets a picture: the app's grid tells members from its +/- tiles by it
                    list.add(Reply.map("user_name", x.user_name,
                            "nickname", remark == null || remark.length() == 0 ? x.user_name : remark,
                            "head_img", store.url(x.avatar.length() == 0 ? "/uploads/avatar_default.png" : x.avatar),
                            "hx_username", x.hx_username));
                }
                return Reply.ok(Reply.map("info", Reply.map("id", g.id, "group_name", g.name,
                        "is_owner", g.owner.equals(u.id) ? 1 : 0, "user_list", list)));
            }
            case "getgroupfriends": {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (String id : g.members) {
                    Store.User x = store.user(id);
                    if (x != null && !id.equals(u.id)) rows.add(contact(store, u, x, g.owner.equals(id) ? 1 : 0));
                }
                return Reply.ok(Reply.map("add_list", rows));
            }
            case "addgroupfriend": {
                if (!g.owner.equals(u.id)) return Reply.fail("只有群主可以添加成员");
                List<String> ids = p.list("friend_ids");
                if (ids.isEmpty()) return Reply.fail("请选择要添加的好友");
                for (String id : ids) {
                    if (!friendsOf(u.id).containsKey(id)) return Reply.fail("只能添加您的好友");
                }
                int added = 0;
                for (String id : ids) {
                    if (!g.members.contains(id)) {
                        g.members.add(id);
                        added++;
                    }
                }
                if (added == 0) return Reply.fail("成员已在群中");
                return Reply.ok("添加成功", null);
            }
            case "deletegroup": {
                if (!g.owner.equals(u.id)) return Reply.fail("只有群主可以解散本群");
                groups.remove(g.id);
                return Reply.ok("群已解散", null);
            }
            case "updategroupname": {
                if (!g.owner.equals(u.id)) return Reply.fail("只有群主可以修改群名称");
                if (!p.has("group_name")) return Reply.fail("请输入群名称");
                if (p.get("group_name").length() > 20) return Reply.fail("群名称不能超过20个字");
                g.name = p.get("group_name");
                return Reply.ok("群名称修改成功", null);
            }
        }
        return null;
    }

    private Map<String, String> friendsOf(String userId) {
        Map<String, String> m = friends.get(userId);
        if (m == null) {
            m = new LinkedHashMap<String, String>();
            friends.put(userId, m);
        }
        return m;
    }

    /** One add_list row of the contact list: x as seen by u. */
    private Map<String, Object> contact(Store store, Store.User u, Store.User x, int isOwner) {
        String remark = friendsOf(u.id).get(x.id);
        return Reply.map("user_id", x.id, "user_name", x.user_name, "head_img", store.url(x.avatar),
                "hx_username", x.hx_username, "phone", x.phone, "remarks", remark == null ? "" : remark,
                "is_owner", isOwner);
    }

    private Group group(String id) {
        for (Group g : groups.values()) {
            if (g.hx_group_id.equals(id) || g.id.equals(id)) return g;
        }
        return null;
    }

    private Reply join(Params p, Store store, Store.User u) {
        Store.User x = store.user(p.get("friend_id"));
        if (x == null) return Reply.fail("用户不存在");
        if (x.id.equals(u.id)) return Reply.fail("不能添加自己为好友");
        if (friendsOf(u.id).containsKey(x.id)) return Reply.fail("你们已经是好友了");
        for (Request r : requests) {
            if (r.status == 0 && r.from.equals(u.id) && r.to.equals(x.id)) return Reply.fail("已发送过好友申请，请等待对方同意");
        }
        Request r = new Request();
        r.from = u.id;
        r.to = x.id;
        requests.add(r);
        return Reply.ok("好友申请已发送", null);
    }

    private Reply agree(Params p, Store.User u) {
        String agree = p.get("agree");
        if (!"1".equals(agree) && !"2".equals(agree)) return Reply.fail("参数错误");
        Request found = null;
        for (Request r : requests) {
            if (r.status == 0 && r.from.equals(p.get("friend_id")) && r.to.equals(u.id)) found = r;
        }
        if (found == null) return Reply.fail("好友申请不存在或已处理");
        found.status = Integer.parseInt(agree);
        if (found.status == 2) return Reply.ok("已拒绝好友申请", null);
        friendsOf(u.id).put(found.from, "");
        friendsOf(found.from).put(u.id, "");
        return Reply.ok("已添加为好友", null);
    }

    private Reply removeFriends(Params p, Store.User u) {
        List<String> ids = p.list("friend_ids");
        if (ids.isEmpty()) return Reply.fail("请选择要删除的好友");
        for (String id : ids) {
            if (!friendsOf(u.id).containsKey(id)) return Reply.fail("对方不是您的好友");
        }
        for (String id : ids) {
            friendsOf(u.id).remove(id);
            friendsOf(id).remove(u.id);
        }
        return Reply.ok("删除成功", null);
    }

    private Reply removeMembers(Params p, Store.User u) {
        Group g = group(p.get("group_id"));
        if (g == null || !g.members.contains(u.id)) return Reply.fail("群组不存在");
        List<String> ids = p.list("friend_ids");
        if (ids.isEmpty()) return Reply.fail("请选择要移除的成员");
        if (ids.size() == 1 && ids.get(0).equals(u.id)) {
            if (g.owner.equals(u.id)) return Reply.fail("群主不能退出群，请解散本群");
            g.members.remove(u.id);
            return Reply.ok("已退出该群", null);
        }
        if (!g.owner.equals(u.id)) return Reply.fail("只有群主可以移除成员");
        for (String id : ids) {
            if (id.equals(g.owner)) return Reply.fail("不能移除群主");
            if (!g.members.contains(id)) return Reply.fail("该用户不在群中");
        }
        g.members.removeAll(ids);
        return Reply.ok("移除成功", null);
    }

    private Reply addGroup(Params p, Store store, Store.User u) {
        if (!p.has("hx_group_id")) return Reply.fail("缺少群组编号");
        if (!p.has("group_name")) return Reply.fail("请输入群名称");
        List<String> ids = p.list("friend_ids");
        if (ids.isEmpty()) return Reply.fail("请选择群成员");
        for (String id : ids) {
            // the app lists the creator first
            if (!id.equals(u.id) && !friendsOf(u.id).containsKey(id)) return Reply.fail("只能邀请您的好友入群");
        }
        HashSet<String> want = new HashSet<String>(ids);
        want.add(u.id);
        for (Group g : groups.values()) {
            if (g.owner.equals(u.id) && new HashSet<String>(g.members).equals(want)) {
                // the app then drops the IM group it just made and opens this one
                return new Reply("400", "相同成员的群已存在", Reply.map("info", g.hx_group_id));
            }
        }
        if (group(p.get("hx_group_id")) != null) return Reply.fail("群组编号重复");
        Group g = new Group();
        g.id = store.newId();
        g.hx_group_id = p.get("hx_group_id");
        g.name = p.get("group_name");
        g.owner = u.id;
        g.members.add(u.id);
        for (String id : ids) {
            if (!g.members.contains(id)) g.members.add(id);
        }
        groups.put(g.id, g);
        return Reply.ok("创建成功", Reply.map("info", g.hx_group_id));
    }
}
