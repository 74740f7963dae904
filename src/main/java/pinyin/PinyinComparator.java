package pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.text.Normalizer;
import java.util.Comparator;

/**
 * Orders names by their spelling, Chinese characters by their pinyin; names that do not start with
 * a letter (the "#" group) come last.
 */
public class PinyinComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        String sa = spell(a);
        String sb = spell(b);
        boolean letterA = !sa.isEmpty() && sa.charAt(0) >= 'a' && sa.charAt(0) <= 'z';
        boolean letterB = !sb.isEmpty() && sb.charAt(0) >= 'a' && sb.charAt(0) <= 'z';
        if (letterA != letterB) {
            return letterA ? -1 : 1;
        }
        return sa.compareTo(sb);
    }

    private static String spell(String value) {
        StringBuilder out = new StringBuilder();
        for (char c : value.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            out.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return Normalizer.normalize(out.toString(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }
}
