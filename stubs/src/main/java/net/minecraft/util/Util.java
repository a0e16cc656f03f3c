// Stand-in for Minecraft's Util: stepping through a list of values, wrapping at its ends.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

public class Util {
    /** The element after the given one, wrapping to the first; the first if the given one is absent. */
    public static <T> T findNextInIterable(Iterable<T> iterable, T current) {
        List<T> list = new ArrayList<>();
        iterable.forEach(list::add);
        return list.get((list.indexOf(current) + 1) % list.size());
    }

    /** The element before the given one, wrapping to the last; the last if the given one is absent. */
    public static <T> T findPreviousInIterable(Iterable<T> iterable, T current) {
        List<T> list = new ArrayList<>();
        iterable.forEach(list::add);
        int index = list.indexOf(current);
        return list.get(index <= 0 ? list.size() - 1 : index - 1);
    }
}
