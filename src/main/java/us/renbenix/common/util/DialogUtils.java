/*
 * Builds and shows throwaway popup menus from plain string lists.
 */
package us.renbenix.common.util;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;

import java.util.List;

public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * A popup menu at anchor with one entry per text; each entry's item id is its position.
     */
    public static void showSimpleMenu(Context context, List<String> items, View anchor,
                                      PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        for (int i = 0; i < items.size(); i++) {
            // Each entry's id and its order are both its index, so the listener can map
            // getItemId() straight back into items. No group is set.
            popupMenu.getMenu().add(Menu.NONE, i, i, items.get(i));
        }
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
    }
}
