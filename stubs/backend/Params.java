// Stand-in for the app's backend (not servable here): the form fields of one call.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Form fields of one call. Missing fields read as "". */
public class Params {
    private final Map<String, String> fields;

    public Params(Map<String, String> fields) {
        this.fields = fields;
    }

    public String get(String key) {
        String v = fields.get(key);
        return v == null ? "" : v.trim();
    }

    public boolean has(String key) {
        return get(key).length() > 0;
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double getDouble(String key, double def) {
        try {
            return Double.parseDouble(get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The comma list in key, without empty items: "3,,5" gives [3, 5]. */
    public List<String> list(String key) {
        List<String> out = new ArrayList<String>();
        for (String s : get(key).split(",")) {
            if (s.trim().length() > 0) out.add(s.trim());
        }
        return out;
    }

    /** The slice for the page/limit fields (page from 1, limit 10 by default); all items without a page field. */
    public <T> List<T> page(List<T> all) {
        if (!has("page")) return all;
        int page = Math.max(1, getInt("page", 1));
        int limit = Math.max(1, getInt("limit", 10));
        int from = (page - 1) * limit;
        if (from >= all.size()) return new ArrayList<T>();
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + limit)));
    }
}
