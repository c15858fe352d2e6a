// Stand-in for the app's backend (not servable here): the reply envelope {errcode, msg, data}.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** The envelope every call answers with; Gson writes it as {"errcode":..,"msg":..,"data":..}. */
public class Reply {
    public final String errcode;
    public final String msg;
    public final Object data;

    public Reply(String errcode, String msg, Object data) {
        this.errcode = errcode;
        this.msg = msg;
        this.data = data;
    }

    public static Reply ok(Object data) {
        return new Reply("200", "操作成功", data);
    }

    public static Reply ok(String msg, Object data) {
        return new Reply("200", msg, data);
    }

    /** A refused call: errcode "400" with the reason in msg. */
    public static Reply fail(String msg) {
        return new Reply("400", msg, null);
    }

    /** An ordered JSON object from key/value pairs: map("a", 1, "b", "x"). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
