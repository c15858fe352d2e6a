// Stand-in for the app's backend (not servable here): the extra seed data (banks, partner packages, publish specs, notices) read from extra_seed.json.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The shape of /backend/extra_seed.json; each module instance reads its own copy with load(). */
public class ExtraSeed {

    /** A bank known by the first digits of its card numbers. */
    public static class Bank {
        public String bin;
        public String bankname;
        public String bankimage = "";
    }

    public static class Package {
        public String label;
        public String price;
    }

    public static class SpecItem {
        public String spec_key;
        public String spec_key_name;
    }

    /** An attribute group a seller may give published goods (publishgoods). */
    public static class SpecGroup {
        public String id;
        public String name;
        public List<SpecItem> items = new ArrayList<SpecItem>();
    }

    /** A message for every user (jgpush). */
    public static class Notice {
        public String push_id;
        public String title;
        public String content;
        public String url = "";
        public String time;
    }

    public List<Bank> banks = new ArrayList<Bank>();
    public List<Package> partner_packages = new ArrayList<Package>();
    public double cooperation_deposit;
    public double share_reward_uxcoin;
    /** Commission of the inviter (level 1) and of the inviter's inviter (level 2), as fractions. */
    public double[] profit_rates = new double[]{0, 0};
    public List<SpecGroup> publish_specs = new ArrayList<SpecGroup>();
    public List<Notice> notices = new ArrayList<Notice>();

    public static ExtraSeed load() {
        Reader r = new InputStreamReader(ExtraSeed.class.getResourceAsStream("/backend/extra_seed.json"), StandardCharsets.UTF_8);
        try {
            return new Gson().fromJson(r, ExtraSeed.class);
        } finally {
            try {
                r.close();
            } catch (IOException ignored) {
            }
        }
    }
}
