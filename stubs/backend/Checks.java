// Stand-in for the app's backend (not servable here): format checks for ID card and bank card numbers, shared by several modules.
package backend;

/** Format checks used by bankcard, partner, cooperation and shop. */
public class Checks {

    /** An 18-character mainland ID number whose last character is the right check code. */
    public static boolean isIdNumber(String s) {
        if (s == null || !s.matches("[0-9]{17}[0-9Xx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
    }

    /** A 16 to 19 digit card number that passes the Luhn check. */
    public static boolean isCardNumber(String s) {
        if (s == null || !s.matches("[0-9]{16,19}")) return false;
        int sum = 0;
        boolean twice = false;
        for (int i = s.length() - 1; i >= 0; i--) {
            int d = s.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    /** The bank of a card number by its first digits, or null. */
    public static ExtraSeed.Bank bankOf(ExtraSeed seed, String cardNo) {
        for (ExtraSeed.Bank b : seed.banks) {
            if (cardNo.startsWith(b.bin)) return b;
        }
        return null;
    }

    /** 13800000001 gives 138****0001. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 11) return phone == null ? "" : phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
