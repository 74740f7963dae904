/*
 * Groups names by an initial letter. GroupedList is an inner class, so each add calls the owning
 * index's getFirstChar for the key. Keys and name lists are kept in two parallel lists at the same
 * index, and sortKeys reorders both together.
 */
package pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Names grouped under their first letter: the pinyin initial of a Chinese name, the letter (without
 * accent) of a Latin one, "#" for anything else.
 */
public class PinyinIndex {

    private final GroupedList groupedList = new GroupedList();

    public GroupedList getGroupedList() {
        return groupedList;
    }

    public String getFirstChar(String value) {
        if (value == null || value.isEmpty()) {
            return "#";
        }
        char first = value.charAt(0);
        // pinyin4j gives null for a character that is not Chinese. For a Chinese one with several
        // readings the first is used, so "张" yields "zhang1" and the key Z.
        String[] readings = PinyinHelper.toHanyuPinyinStringArray(first);
        // Otherwise NFD splits off an accent, so "É" starts with "E"; a digit or symbol stays as
        // it is and falls to "#".
        String letter = readings != null && readings.length > 0 ? readings[0]
                : Normalizer.normalize(String.valueOf(first), Normalizer.Form.NFD);
        char c = Character.toUpperCase(letter.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** The keys in their order, each with its list of names. */
    public class GroupedList {

        private final List<String> keys = new ArrayList<>();

        private final List<List<String>> values = new ArrayList<>();

        public void add(String value) {
            String key = getFirstChar(value);
            int index = keys.indexOf(key);
            if (index == -1) {
                keys.add(key);
                values.add(new ArrayList<>());
                index = keys.size() - 1;
            }
            values.get(index).add(value);
        }

        /** Orders the keys; each key keeps its names. */
        public void sortKeys(Comparator<String> comparator) {
            List<String> sorted = new ArrayList<>(keys);
            sorted.sort(comparator);
            List<List<String>> lists = new ArrayList<>();
            for (String key : sorted) {
                // Each list is looked up by the key's old index, which must happen before keys is
                // cleared.
                lists.add(values.get(keys.indexOf(key)));
            }
            keys.clear();
            keys.addAll(sorted);
            values.clear();
            values.addAll(lists);
        }

        public int size() {
            return keys.size();
        }

        public List<String> getValueList(int index) {
            return values.get(index);
        }

        /**
         * Throws IndexOutOfBoundsException for a group or position out of range.
         */
        public Object getValue(int index, int position) {
            return values.get(index).get(position);
        }

        public int indexOfKey(String key) {
            return keys.indexOf(key);
        }
    }
}
